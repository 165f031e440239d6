/*
 * Data holder for one product item: its ids, stock and real counts, option values, image and
 * names, with accessors, equals, hashCode and toString generated by Lombok.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class ProductOptionItem {

    private Integer productIdx;
    private Integer productItemIdx;
    private Integer stockCount;
    private Integer realCount;
    private List<String> optionValues;
    private String imageUrl;
    private String brandName;
    private String productName;

    private Integer productImageIdx;
}
