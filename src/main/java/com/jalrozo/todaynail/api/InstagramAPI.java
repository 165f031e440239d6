/*
 * Declares the Graph API calls used to import a user's media. They exchange an authorization code
 * for an access token, page through the user's media, and read a carousel item or its children.
 * Http.instagram supplies the base URL, and paths starting with / resolve from that host's root.
 */
package com.jalrozo.todaynail.api;

import com.jalrozo.todaynail.api.model.InstaAccessToken;
import com.jalrozo.todaynail.api.model.InstaCarouselChild;
import com.jalrozo.todaynail.api.model.InstaCarouselChildList;
import com.jalrozo.todaynail.api.model.InstaMediaList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * facebook graph api
 */
public interface InstagramAPI {

    @FormUrlEncoded
    @POST("/oauth/access_token")
    Call<InstaAccessToken> getAccessToken(@Field("app_id") String app_id,
                                          @Field("app_secret") String app_secret,
                                          @Field("code") String code,
                                          @Field("grant_type") String grant_type,
                                          @Field("redirect_uri") String redirect_uri);

    /**
     * after is the paging cursor. Retrofit omits a null query value, so passing null requests the
     * first page.
     */
    @GET("/me/media")
    Call<InstaMediaList> getMediaList(@Query("fields") String fields, @Query("access_token") String access_token, @Query("after") String after);

    @GET("/{media_id}")
    Call<InstaCarouselChild> getCarouselChildDetail(@Path("media_id") String media_id, @Query("fields") String fields, @Query("access_token") String access_token);

    @GET("/{media_id}/children")
    Call<InstaCarouselChildList> getCarouselChildList(@Path("media_id") String media_id, @Query("fields") String fields, @Query("access_token") String access_token);
}
