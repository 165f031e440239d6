package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, so two shops are
 * equal only when all fields match, image list included.
 */
@Data
public class Shop {

    /**
     * Boxed keys stay null until assigned.
     */
    private Integer shopIdx;                    // 샵번호
    private Integer userIdx;                    // 유저번호
    private String shopName;                    // 샵명
    private String zipcode;                     // 우편번호
    private String address1;                     // 주소 (지번)
    private String address2;                     // 주소 (도로명)
    private String address;                     // 전체주소 (NEW주소 도로명+구 or 기존방식)
    private String addressDetail;                    // 상세주소 (NEW주소에만 해당)
    private String telNo;                        // 유선전화번호
    private String phone;                        // 휴대전화번호
    private String ownerName;                    // 점주명
    private String ownerPhone;                    // 점주전화번호
    /**
     * The Yn flags are plain strings; no set of allowed values is enforced here.
     */
    private String ownerYn;                        // 점주본인인증여부
    private String approvalYn;                    // 승인여부
    private String privacyAgreeYn;                    // 개인정보수집이용동의
    private String advertisementAgreeYn;                // 광고성정보동의
    private List<ShopImage> shopImgList;                // 샵이미지 목록
    private String openHour;                    // 오픈시간
    private String closeDays;                    // 휴무일
    private String shopInfo;                    // 샵소개
    private String addInfo;                        // 부가정보
}
