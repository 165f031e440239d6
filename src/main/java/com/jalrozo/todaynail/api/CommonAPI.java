/*
 * Declares the single call that fetches the event popup list.
 */
package com.jalrozo.todaynail.api;

import com.jalrozo.todaynail.api.model.APIData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CommonAPI {

    // System Manage API
    @GET("/api/event/popup")
    Call<APIData> popupList();
}
