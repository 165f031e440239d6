/*
 * Signs the user in through Kakao. The button opens the Kakao session, and its result comes back
 * through onActivityResult. SessionCallback then asks Kakao for the user profile, and on success
 * apiServerLogin sends the Kakao access token with device details to the app server. A known user
 * is saved to the "security" preferences and sent to the tab screen, while a server failure opens
 * Kakao join; the email buttons only start their own screens. The session callback is registered
 * in onCreate and removed in onDestroy.
 */
package com.jalrozo.todaynail.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Certification;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.util.DeviceInfo;
import com.jalrozo.todaynail.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sign-in hub: Kakao login, email login and email join.
 */
public class CertificationActivity extends AppCompatActivity {
    /**
     * Kept in a field so onDestroy removes the same instance that onCreate added to the shared
     * Kakao session.
     */
    private SessionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);

        callback = new SessionCallback();
        Session.getCurrentSession().addCallback(callback);
    }

    @OnClick(R.id.kakao_login)
    public void clickKakaoLogin() {
        // Starts Kakao login with every login type the SDK offers; the outcome arrives later
        // through SessionCallback, not as a return value.
        Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, this);
    }

    @OnClick(R.id.email_login)
    public void clickEmailLogin() {
        startActivity(new Intent(this, EmailLoginActivity.class));
    }

    @OnClick(R.id.email_join)
    public void clickEmailJoin() {
        startActivity(new Intent(this, EmailJoinActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Kakao login screen returns here. If the session recognises the result, it consumes
        // it and the session callbacks fire, so the default handling is skipped.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            Logger.debug("onActivityResult");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * SplashActivity 의 카카오 로그인과 같다. 서버가 모르는 사용자는 카카오 회원가입으로 이동한다.
     */
    private void apiServerLogin() {
        Certification certification = new Certification();
        // Uses the access token of the now-open Kakao session, so this only works after
        // onSessionOpened.
        certification.setToken(Session.getCurrentSession().getTokenInfo().getAccessToken());
        certification.setPlatformTypeCode("KAKAO");
        certification.setDeviceTypeCode("ANDROID");
        certification.setDeviceCode(DeviceInfo.getDeviceId(this));
        certification.setAppVersion(DeviceInfo.getAppVersion(this));
        certification.setModel(DeviceInfo.getDeviceName());
        certification.setOsVersion(DeviceInfo.getOSVersion());

        SharedPreferences prefs = getSharedPreferences("security", MODE_PRIVATE);

        // The push key is read from the same private "security" file and stays null if none was
        // saved.
        certification.setPushKey(prefs.getString("push_key", null));

        Logger.debug(certification);

        Http http = new Http();
        UserAPI userAPI = http.create(this, UserAPI.class);

        Call<APIData> api = userAPI.userLogin(certification);
        api.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                User user = response.body().getUser();

                SharedPreferences.Editor editor = getSharedPreferences("security", MODE_PRIVATE).edit();

                Logger.debug(user);

                // The server's user record is copied field by field into the "security"
                // preferences, with loginType marking this as a Kakao login.
                editor.putString("loginType", "KAKAO");
                editor.putInt("userIdx", user.getUserIdx());
                editor.putString("email", user.getEmail());
                editor.putString("username", user.getUserName());
                editor.putString("nickname", user.getNickname());
                editor.putString("phone", user.getPhone());
                editor.putString("accessToken", user.getUserToken().getAccessToken());
                editor.putString("refreshToken", user.getUserToken().getRefreshToken());
                editor.putString("marketingAgreeYn", user.getMarketingAgreeYn());
                editor.putString("pushYn", user.getPushYn());
                editor.putString("nightPushYn", user.getNightPushYn());

                // commit writes synchronously, so the values are stored before the tab screen
                // starts and this one finishes.
                editor.commit();

                Logger.debug("카카오 로그인 성공~!!");

                startActivity(new Intent(CertificationActivity.this, BottomTabBarActivity.class));
                // Finishing removes the sign-in screen from the back stack, so Back from the tab
                // screen does not return here.
                finish();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                // 가입되지 않은 사용자 -> 카카오 회원가입
                startActivity(new Intent(CertificationActivity.this, KakaoJoinActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 카카오 세션 콜백 삭제
        Session.getCurrentSession().removeCallback(callback);
    }

    /**
     * Receives the outcome of Session.open. On an open session it requests the Kakao profile with
     * the listed property keys rather than logging in to the server directly.
     */
    private class SessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {    // 로그인에 성공한 상태
            Logger.debug("SessionCallback -> onSessionOpened");

            List<String> propertyKeys = new ArrayList<>();
            propertyKeys.add("properties.nickname");
            propertyKeys.add("properties.profile_image");
            propertyKeys.add("properties.thumbnail_image");
            propertyKeys.add("kakao_account.email");
            propertyKeys.add("kakao_account.age_range");
            propertyKeys.add("kakao_account.birthday");
            propertyKeys.add("kakao_account.gender");

            UserManagement.getInstance().me(propertyKeys, new KakaoUserInfoCallback());
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {  // 로그인에 실패한 상태
            Logger.debug("SessionCallback -> onSessionOpenFailed");
            if (exception != null) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Result of the profile request. Only success continues to the server login, and the returned
     * profile itself is not used; failure and a closed session only log, leaving the user on this
     * screen.
     */
    private class KakaoUserInfoCallback extends MeV2ResponseCallback {
        @Override
        public void onFailure(ErrorResult errorResult) {
            Logger.debug("KakaoUserInfoCallback -> onFailure");
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            Logger.debug("KakaoUserInfoCallback -> onSessionClosed");
        }

        @Override
        public void onSuccess(MeV2Response result) {
            Logger.debug("KakaoUserInfoCallback -> onSuccess");
            apiServerLogin();
        }
    }
}
