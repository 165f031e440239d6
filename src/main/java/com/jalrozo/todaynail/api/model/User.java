package com.jalrozo.todaynail.api.model;

import lombok.Data;

/**
 * Lombok equals, hashCode and toString cover every field, including the nested token, shop and
 * designer.
 */
@Data
public class User {
    private Integer userIdx; // 유저인덱스(PK)
    private String userId; // 유저아이디
    private String userType; // 유저타입(고객/디자이너)
    private String userName;
    private String nickname;
    private String email;
    private String birthday;
    private String phone;
    private String imageUrl;
    private String platformTypeCode;
    private String socialId;
    /**
     * Primitive counts read 0 when unset, unlike the nullable Integer userIdx.
     */
    private int designCount; // 디자인 개수
    private int taggingCount; // 태깅 개수
    private int followerCount; // 팔로워 개수
    private int followingCount; // 팔로잉 개수
    private String followYn; // 해당 유저 팔로잉 여부
    private UserToken userToken; // 유저 토큰
    private Shop shop; // 샵 정보
    private Designer designer; // 디자이너 정보
    private int couponCount; // 보유중인 쿠폰 개수
    private int point; // 잔여 포인트
    private int orderCount; // 주문 개수
    private String marketingAgreeYn; // 앱 마케팅 알림 수신 동의여부
    private String pushYn; // 푸시알림 수신 동의여부
    private String nightPushYn; // 야간 푸시 수신 동의여부
}
