/*
 * Declares store-home calls for popular products, adding cart items and new tag products.
 */
package com.jalrozo.todaynail.api;

import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.CartItemList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface StoreAPI {

    @GET("/api/store/home/products/popular")
    Call<APIData> getPapularProductList(); // 인기 상품 리스트

    @POST("/api/carts")
    Call<APIData> addCart(@Body CartItemList cartItems); // 장바구니 추가

    /**
     * Ordering, page and size are fixed in the path, so every call asks for page 1 with size 9.
     */
    @GET("/api/products?orderType=TAG_NEW&page=1&size=9")
    Call<APIData> getNewTagProductList(); // 신규 태그 상품 리스트
}
