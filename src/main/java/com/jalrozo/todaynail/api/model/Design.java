/*
 * Holds one design post as a Lombok bean: author details, content, counters, per-viewer like and
 * scrap flags, and nested images, slides, tags and filters, with helpers that change the viewer's
 * flags and the like count in place.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class Design {
    private Integer designIdx;
    private Integer userIdx;
    private String nickname;
    private String userType;
    private Integer shopIdx;
    private String userImageUrl;

    private String designTypeCode;
    private String title;
    private String content;
    private String simpleContent;
    private boolean contentExpand;
    private String imageUrl;
    private Integer designHitsCount;
    private Integer designLikeCount;
    private Integer designCommentCount;
    private Integer completeImageCount;
    private Integer slideImageCount;
    private String likeYn;

    private String scrapYn;
    private Long createDt;
    private String createDtName;
    private String status;
    private boolean auth;
    private String refuseReason;

    private List<DesignCompleteImage> designCompleteImgList;
    private List<DesignSlide> designSlideList;
    private List<DesignTag> designSlideTagList;
    private List<Integer> designFilterDetailIdxList;
    private List<DesignFilterDetail> designFilterList;
    private List<DesignFilterDetail> designFilterDetailList;

    private DesignCommentFeed designCommentFeed;
    private List<DesignFilterDetail> designFilterDetailFeedList;

    private String videoYn;
    private Integer slideCnt;

    private Design leftCard;
    private Design rightCard;

    /**
     * Any value other than "Y", including null, becomes "Y", so an unset flag counts as not liked.
     */
    public void setLikeReverse() {
        if ("Y".equals(this.likeYn)) {
            this.likeYn = "N";
        } else {
            this.likeYn = "Y";
        }
    }

    /**
     * Works the same way as setLikeReverse, but on scrapYn.
     */
    public void setScrapReverse() {
        if ("Y".equals(this.scrapYn)) {
            this.scrapYn = "N";
        } else {
            this.scrapYn = "Y";
        }
    }

    /**
     * Adds num to the count, so 5 with num -1 gives 4; a null designLikeCount throws
     * NullPointerException on unboxing.
     */
    public void calcLikeCnt(int num) {
        this.designLikeCount += num;
    }
}
