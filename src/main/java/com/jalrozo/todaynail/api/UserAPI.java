package com.jalrozo.todaynail.api;

import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.Certification;
import com.jalrozo.todaynail.api.model.Designer;
import com.jalrozo.todaynail.api.model.Follow;
import com.jalrozo.todaynail.api.model.Inquire;
import com.jalrozo.todaynail.api.model.Shop;
import com.jalrozo.todaynail.api.model.ShopAdjustmentList;
import com.jalrozo.todaynail.api.model.User;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * userInfo and myInfo share GET /api/users, and myInfo differs only by sending no userIdx.
 * requestCertNum and confirmCertNum share /api/users/sms: POST asks for a code and PUT checks it,
 * both with a Designer body. Every int query value is always sent, so page and size cannot be
 * omitted. portfolioList shares its path with DesignAPI.portfolioList, but this one also sends
 * page, size and viewType. Follow, shop and profile calls reuse the same base URL, so the auth
 * headers from Http.create apply to all of them.
 */
public interface UserAPI {

    // 카트 갯수
    @GET("/api/carts/count")
    Call<APIData> cartCount();

    // 회원 팔레트 Pro 신청
    @POST("/api/designers")
    Call<APIData> registDesigner(@Body Designer designer);

    // 회원 탈퇴
    @POST("/api/users/leave")
    Call<APIData> paletteLeave();

    // 팔레트 Pro 신청을 위한 샵 정보 검색
    @GET("/api/shops")
    Call<APIData> searchShop(@Query("shopName") String shopName);

    // 팔레트 Pro 신청을 위한 샵 정보 등록
    @POST("/api/shops")
    Call<APIData> registShop(@Body Shop shop);

    // 유저 정보 조회
    @GET("/api/users")
    Call<APIData> userInfo(@Query("userIdx") int userIdx);

    // 유저 정보 조회(My Info)
    @GET("/api/users")
    Call<APIData> myInfo();

    // 포트폴리오 정보 조회
    @GET("/api/users/portfolio/feed")
    Call<APIData> portfolioFeedList(@Query("userIdx") int userIdx, @Query("page") int page, @Query("size") int size);

    // 포트폴리오 정보 조회( designList)
    @GET("/api/users/portfolio")
    Call<APIData> portfolioList(@Query("userIdx") int userIdx, @Query("page") int page, @Query("size") int size, @Query("viewType") String viewType);

    // 회원 팔레트 태깅 상품 정보 조회
    @GET("/api/products/tagging/{userIdx}")
    Call<APIData> userTaggingList(@Path("userIdx") int userIdx , @Query("userType") String userType, @Query("page") int page, @Query("size") int size);

    // 회원 팔레트 지갑 포인트 정보 조회
    @GET("/api/user/points")
    Call<APIData> pointHistory(@Query("page") int page, @Query("size") int size);

    // 팔레트 팔로우 등록
    @POST("/api/follows")
    Call<APIData> updateFollow(@Body Follow follow);

    // 프로필 이미지 업로드
    @Multipart
    @POST("/api/images/user")
    Call<APIData> uploadUserProfileIamge(@Part MultipartBody.Part filename);

    // 회원 정보 수정 - 닉네임
    @PUT("/api/users/nickname")
    Call<APIData> submitUserNickname(@Body User user);

    // 회원 정보 수정 - 프로필 이미지 URL
    @POST("/api/users/photo")
    Call<APIData> submitUserProfileImageUrl(@Body User user);

    // 회원 팔레트 팔로워 정보 조회
    @GET("/api/follows/follower")
    Call<APIData> followerList(@Query("searchUserIdx") int searchUserIdx, @Query("page") int page, @Query("size") int size);

    // 회원 팔레트 팔로잉 정보 조회
    @GET("/api/follows/following")
    Call<APIData> followingList(@Query("searchUserIdx") int searchUserIdx, @Query("page") int page, @Query("size") int size);

    // 회원 알림 리스트 조회
    @GET("/api/fcmMsgs")
    Call<APIData> notificationList(@Query("page") int page, @Query("size") int size);

    // 회원 팔레트 푸쉬 설정 변경
    @PUT("/api/users/setting/push ")
    Call<APIData> pushConfig(@Body User user);

    // 회원 팔레트 야간 푸쉬 설정 변경
    @PUT("/api/users/setting/night-push")
    Call<APIData> nightPushConfig(@Body User user);

    // 회원 팔레트 마케팅 푸쉬 설정 변경
    @PUT("/api/users/setting/marketing-agree")
    Call<APIData> marketingAgreeConfig(@Body User user);

    // Palette InQuire
    @POST("/api/palette/inquires")
    Call<APIData> submitPaletteInquire(@Body Inquire inquire);

    // Palette Adjustment
    @GET("/api/shops/adjustments")
    Call<ShopAdjustmentList> shopAdjustments();

    // Palette Shop Information;
    @GET("/api/shops/{userIdx}")
    Call<Shop> shopInformation(@Path("userIdx") int userIdx);

    // 사용자 인증 번호 요청
    @POST("/api/users/sms")
    Call<APIData> requestCertNum(@Body Designer designer);

    // 사용자 인증 번호 검증 요청
    @PUT("/api/users/sms")
    Call<APIData> confirmCertNum(@Body Designer designer);

    // 이메일 중복체크
    @GET("/api/users/email")
    Call<APIData> validEmail(@Query("email") String email);

    // 닉네임 중복체크
    @GET("/api/users/nickname")
    Call<APIData> validNickname(@Query("nickname") String nickname);

    // 회원가입 요청
    @POST("/api/users/regist")
    Call<APIData> userRegist(@Body Certification certification);

    // 직접 로그인 요청
    @POST("/api/users/login")
    Call<APIData> userLogin(@Body Certification certification);

    // 버전체크
    @GET("/api/version")
    Call<APIData> checkVersion(@Query("deviceType") String deviceType, @Query("appVersion") String appVersion);

}
