/*
 * Holds product data shown as a tag on a design slide, with display order, prices and discount
 * rate; Lombok generates the accessors.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class DesignTag {
    private Integer productIdx;
    private Integer productItemIdx;
    private Integer viewSeq;
    private String imageUrl;
    private Integer productImageIdx;
    private String brandName;
    private String productName;
    private String storeYn;
    private Integer buyCount;
    private Integer orgPrice;
    private Integer sellPrice;
    private Integer discountRate;
}
