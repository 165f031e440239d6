package com.jalrozo.todaynail.api;

import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignComment;
import com.jalrozo.todaynail.api.model.DesignList;
import com.jalrozo.todaynail.api.model.DesignSlideList;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.YoutubeVideo;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path starts with "/" and resolves from the host root of the base URL.
 */
public interface DesignAPI {

    // Design API

    @POST("/api/designs/slides")
    Call<DesignSlideList> designSlideList(@Body Page page); // 메인 디자인 슬라이드리스트

    /**
     * The slides, feed and card lists page through a Page body sent by POST. The other lists take
     * page and size as query parameters.
     */
    @POST("/api/designs/feed")
    Call<DesignList> designFeedList(@Body Page page); // 메인 하단 디자인 리스트

    @GET("/api/designs/today")
    Call<DesignList> todayDesignList(); //  Today's Design 리스트

    @GET("/api/design/filters")
    Call<APIData> filterList(@Query("viewType") String viewType); // 필터 리스트

    @POST("/api/designs/card")
    Call<DesignList> designCardList(@Body Page page); // 디자인 카드 전체 리스트

    /**
     * The part keeps whatever form name and filename the caller set when building it.
     */
    @Multipart
    @POST("/api/images/design")
    Call<APIData> imagesUpload(@Part MultipartBody.Part filename); // 디자인 게시물 작성위한 이미지 업로드

    /**
     * This returns APIData under /api/designs. selectDesignForModify uses /api/user/designs and
     * returns a Design directly.
     */
    @GET("/api/designs/{designIdx}")
    Call<APIData> designDetail(@Path("designIdx") int designIdx); // 디자인 디테일

    /**
     * One endpoint serves both like and cancel, as its comment says. The Design body goes along
     * with the path index.
     */
    @POST("/api/design/{designIdx}/like")
    Call<APIData> designLike(@Path("designIdx") int designIdx, @Body Design design); // 디자인 좋아요 , 좋아요 취소

    @POST("/api/design/{designIdx}/scrap")
    Call<APIData> designScrap(@Path("designIdx") int designIdx, @Body Design design); // 디자인 스크랩 , 스크랩 삭제

    /**
     * page and size are int, so they are always sent and cannot be left out.
     */
    @GET("/api/design/{designIdx}/comments")
    Call<APIData> designCommentList(@Path("designIdx") int designIdx, @Query("page") int page, @Query("size") int size); // 디자인 개시물의 댓글 리스트

    @POST("/api/design/{designIdx}/comments")
    Call<APIData> newDesignComment(@Path("designIdx") int designIdx, @Body DesignComment designComment); // 디자인 게시물의 신규 댓글 작성

    /**
     * Editing and deleting a comment are addressed by the comment index alone, without the design
     * index.
     */
    @PUT("/api/design/comments/{designCommentIdx}")
    Call<APIData> modifyDesignComment(@Path("designCommentIdx") int designCommentIdx, @Body DesignComment designComment); // 디자인 게시물의 댓글 수정

    @DELETE("/api/design/comments/{designCommentIdx}")
    Call<APIData> deleteDesignComment(@Path("designCommentIdx") int designCommentIdx); // 디자인 게시물의 댓글 삭제

    /**
     * A reply names both the design and the parent comment.
     */
    @POST("/api/design/{designIdx}/comments/{designCommentIdx}")
    Call<APIData> subDesignComment(@Path("designIdx") int designIdx, @Path("designCommentIdx") int designCommentIdx, @Body DesignComment designComment); // 해당 댓글의 답글 작성

    @GET("/api/user/designs/{designIdx}")
    Call<Design> selectDesignForModify(@Path("designIdx") int designIdx); // 디자인 수정을 위한 디자인 데이터 가져오기

    @POST("/api/user/designs")
    Call<Design> submitNewDesign(@Body Design design); // 디자인 등록

    @PUT("/api/user/designs/{designIdx}")
    Call<Design> submitModifyDesign(@Path("designIdx") int designIdx, @Body Design design); // 디자인 수정

    @DELETE("/api/user/designs/{designIdx}")
    Call<APIData> deleteDesign(@Path("designIdx") int designIdx); // 디자인 삭제

    @GET("/api/designs/{designIdx}/like/users")
    Call<APIData> likeUserList(@Path("designIdx") int designIdx, @Query("page") int page, @Query("size") int size); // 해당 디자인에 좋아요를 누른 USER 리스트

    // Palette Pick API

    @GET("/api/palette-picks")
    Call<APIData> pickList(@Query("page") int page, @Query("size") int size); // Palette Pick 리스트

    /**
     * palettePickIdx picks the entry, and page and size page through its items.
     */
    @GET("/api/palette-picks/{palettePickIdx}")
    Call<APIData> pickDetailList(@Path("palettePickIdx") int palettePickIdx, @Query("page") int page, @Query("size") int size); // Palette Pick 상세 리스트

    // Nail Lab API

    @GET("/api/youtube-videos")
    Call<APIData> nailLabList(@Query("page") int page, @Query("size") int size); // 네일 ( 기본동작 ) 영상 리스트

    /**
     * Returns YoutubeVideo directly, not wrapped in APIData.
     */
    @GET("/api/youtube-videos/{youtubeVideoIdx}")
    Call<YoutubeVideo> nailLabDetail(@Path("youtubeVideoIdx") int youtubeVideoIdx); // 네일 ( 기본동작 ) 영상 상세

    // 북마크 API
    @GET("/api/users/scrap/designs/feed")
    Call<APIData> scrapFeedList(@Query("page") int page, @Query("size") int size); // 디자인 게시물 스크랩 피드 리스트

    @GET("/api/users/scrap/designs")
    Call<APIData> scrapList(@Query("page") int page, @Query("size") int size); // 디자인 게시물 스크랩 리스트

    @GET("/api/users/like/designs/feed")
    Call<APIData> likeFeedList(@Query("page") int page, @Query("size") int size); // 디자인 게시물 좋아요 피드 리스트

    @GET("/api/users/like/designs")
    Call<APIData> likeList(@Query("page") int page, @Query("size") int size); // 디자인 게시물 좋아요 리스트

    /**
     * Same path as UserAPI.portfolioList, but sent with userIdx only, without page, size or
     * viewType.
     */
    @GET("/api/users/portfolio")
    Call<APIData> portfolioList(@Query("userIdx") int userIdx); // 포트폴리오 홈, 디자이너 포트폴리오
}
