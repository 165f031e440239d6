/*
 * Response envelope for the API that carries user, design, shop, product, point and paging data in
 * one object. Lombok generates getters, setters, equals, hashCode and toString for every field.
 * Any field left unset stays null, apart from the two primitives.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class APIData {
    //User
    private User user;

    //Design
    private Design design;
    private List<Design> userPortfolioList;
    private List<Design> userLikeDesignList;
    private List<DesignComment> designCommentList;
    private List<Follow> followList;
    private List<Follow> designLikeUserList;

    private List<Shop> shopList;

    //Product
    private List<Product> productList;
    private List<DesignFilter> designFilterList;
    /**
     * Being a primitive boolean, this reads false when unset rather than null.
     */
    private boolean data;

    //common
    private Page page;

    //Upload
    private List<String> imageList;
    private OrderSatus userOrderStatusInfo;

    //code message
    private Integer code;
    private String message;

    //fcm List
    private List<FcmMessage> fcmMsgList;

    //eventpopup List
    private List<EventPopup> eventPopupList;

    //cart
    private Integer cartCount;

    //PalettePick
    private List<PalettePick> palettePickList;
    private List<PalettePickDetail> palettePickDetailList;

    //YoutubeVideo
    private List<YoutubeVideo> youtubeVideoList;
    private List<Design> userScrapDesignList;

    //Brand
    private List<Brand> brandList;

    /**
     * Also primitive, so an unset point total reads as 0, not null.
     */
    private int point;

    private List<PointHistory> userPointList;

    private List<Design> designList;

    private List<UserQna> userQnaList;
}
