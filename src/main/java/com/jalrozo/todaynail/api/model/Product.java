/*
 * Mutable data holder for a product: its ids, image, names, option value, prices, option and
 * filter lists and video-related fields, with accessors, equals, hashCode and toString generated
 * by Lombok @Data.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class Product {

    private Integer productIdx;
    private Integer productItemIdx;
    private Integer productImageIdx;
    private String imageUrl;

    // Design Product Detail
    private String brandName;
    private String productName;
    private String optionValue;

    private Integer discountRate;
    private Integer orgPrice;
    private Integer sellPrice;

    private String storeYn;

    private List<ProductOption> productOptionList;
    private List<ProductOptionItem> productOptionItemList;
    private List<DesignFilterDetail> filterList;

    /**
     * Lombok drops the is prefix for this primitive boolean, so the accessors are isShowOption()
     * and setShowOption(); it starts as false.
     */
    private boolean isShowOption = false; //상세 상품 옵션의 오픈 여부 체크값

    private List<String> firstOptionList;
    private Map<String, List<ProductOptionItem>> optionItemMap;

    /* YoutubeVideoProduct */
    private Integer youtubeVideoProductMapIdx;

    private Integer playTime; // 방송 송출 시작 시간
    private Integer shopIdx; // 상점 seq
}
