package com.jalrozo.todaynail.api;

import com.jalrozo.todaynail.api.model.APIData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * brandIdx, page and size are int and always sent. Only searchText can be left out, by passing
 * null.
 */
public interface ProductsAPI {

    // Products API

    @GET("/api/products/tagging")
    Call<APIData> searchProductForTagging(@Query("searchText") String searchText, @Query("brandIdx") int brandIdx,  @Query("page") int page,  @Query("size") int size); // 상품 검색

    @GET("/api/brands")
    Call<APIData> selectBrandList(); // 브랜드 Select Box List

    @GET("/api/users/orderStatus")
    Call<APIData> selectUserOrderStatus(); // 유저 주문상태 카운트 리스트
}
