/*
 * Wraps a Retrofit callback so that screens only implement done and fail. Successful responses go
 * straight to done. Error bodies are parsed into ApiError, and two server status codes are handled
 * here instead of reaching fail. Status 999 shows a dialog that opens the store page and closes
 * the app's activities. Status 530 shows a dialog that signs the user out, clears stored login
 * data and restarts at CertificationActivity. Transport failures reach fail with a null response
 * and a default message, unless the call was cancelled.
 */
package com.jalrozo.todaynail.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.GsonBuilder;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.jalrozo.todaynail.activity.login.CertificationActivity;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API 콜백 결과와 에러처리를 한다.
 * 결과에 대해서는 자식 클래스에서 정의된다.
 */
public abstract class CallbackListener<T> implements Callback<T> {
    /**
     * Activity that hosts every dialog and supplies the preferences and navigation for each error
     * path.
     */
    private Activity activity;
    public CallbackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Logger.debug(response);
        if (response.isSuccessful()) {
            done(call, response);
        } else {
            ApiError error;
            try {
                // Reading errorBody().string() consumes the body, so it can be read only once. A
                // parse error, an I/O error or a null error body all land in the catch and become
                // the default network message.
                error = new GsonBuilder().create().fromJson(response.errorBody().string(), ApiError.class);
                if(error != null) {
                    Logger.debug(error.toString());
                }
            } catch (Exception e) {
                error = new ApiError();
                error.setMessage("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.");
            }
            // 에러 본문이 비어 있으면 기본 에러로 처리
            if(error == null) {
                error = new ApiError();
                error.setMessage("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.");
            }
            // Status is a boxed Integer, so it is checked for null before the == comparisons unbox
            // it. An error without a status goes to fail.
            if(error.getStatus() != null) {
                if (error.getStatus() == 999) {
                    // 버전체크 api 리턴
                    new CustomAlertDialog(activity)
                            .hideTitle()
                            .setContents(error.getMessage())
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the store listing through a market: URI. Then
                                    // finishAffinity finishes this activity and those below it in
                                    // the task. fail is not called for this status.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrozo.todaynail")));
                                    activity.finishAffinity();
                                }
                            })
                            .show();
                } else if(error.getStatus() == 530) {
                    // 세션만료
                    new CustomAlertDialog(activity)
                            .hideTitle()
                            .setContents(error.getMessage())
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The stored loginType picks the sign-out path. Any other
                                    // value, or none, signs nothing out and leaves the login data
                                    // in place.
                                    SharedPreferences security = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
                                    String loginType = security.getString("loginType", null);
                                    Logger.debug("loginType -> " + loginType);
                                    if("KAKAO".equals(loginType)) {
                                        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                                            @Override
                                            public void onCompleteLogout() {
                                                // Kakao logout is asynchronous, so clearing and
                                                // restarting wait for its completion callback.
                                                loginDataClear();
                                            }
                                        });
                                    } else if("EMAIL".equals(loginType)) {
                                        FirebaseAuth.getInstance().signOut();
                                        loginDataClear();
                                    }
                                }
                            })
                            .show();
                } else {
                    fail(response, error);
                }
            } else {
                fail(response, error);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A call that the app cancelled (a newer one replaced it) did not fail: fail is not called.
        if (call.isCanceled()) {
            return;
        }
        ApiError apiError = new ApiError();
        apiError.setMessage("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.");
        // Because the response is null here, every fail implementation must accept a null
        // response.
        fail(null, apiError);
        t.printStackTrace();
    }

    private void loginDataClear() {
        // Removes the six login keys, including both tokens that Http.create reads for its
        // headers. commit writes synchronously, so the next screen starts without them.
        SharedPreferences security = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
        SharedPreferences.Editor securityEditor = security.edit();
        securityEditor.remove("loginType");
        securityEditor.remove("userIdx");
        securityEditor.remove("email");
        securityEditor.remove("nickname");
        securityEditor.remove("accessToken");
        securityEditor.remove("refreshToken");
        securityEditor.commit();

        Intent intent = new Intent(activity, CertificationActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so Back cannot return to
        // signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public abstract void done(Call<T> call, Response<T> response);
    /**
     * Receives errors other than 999 and 530, and network failures, where response is null.
     */
    public abstract void fail(Response<T> response, ApiError error);
}
