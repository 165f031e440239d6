/*
 * Decides at startup which login path to run and then routes to the main tabs or the certification
 * screen. It logs the launch source, registers a Kakao session callback and asks the server to
 * check the app version. Only when that check succeeds does it fetch the Firebase instance ID
 * token, store it as "push_key", and add a one-shot Firebase auth listener. A signed-in Firebase
 * user leads to an EMAIL server login through GetTokenResultListener. Otherwise an implicit Kakao
 * session open runs SessionCallback, then KakaoUserInfoCallback, then apiServerLogin. Both logins
 * read "push_key" and write the user into the shared "security" preferences.
 */
package com.jalrozo.todaynail.activity.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.Utility;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.login.CertificationActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Certification;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.DeviceInfo;
import com.jalrozo.todaynail.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity only shows a layout; all its work is a chain of asynchronous callbacks, and each
 * ending starts another activity and finishes this one.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can remove the same instance that onCreate added to the Kakao
     * session.
     */
    private SessionCallback callback;
    /**
     * A field rather than a local so the anonymous listener can pass itself to
     * removeAuthStateListener from inside its own callback.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Logs the Base64 SHA digest of the app's signing certificate, or "null" when getKeyHash
        // finds none.
        Logger.debug("키해시---------------------------------> " + getKeyHash());

        // Launch source tag: intent data with any "by" query parameter gives "instagram", for
        // example ?by=x. Any other intent, including one with no data, gives "kakao". "direct" is
        // used only when getIntent returns null.
        Bundle bundle = new Bundle();
        if(getIntent() != null) {
            Uri uri = getIntent().getData();
            if(uri != null && uri.getQueryParameter("by") != null) {
                bundle.putString("by", "instagram");
            } else {
                bundle.putString("by", "kakao");
            }
        } else {
            bundle.putString("by", "direct");
        }
        FALogger.Log(this, "v2_exe_app", bundle);

        callback = new SessionCallback();
        // Registered before anything can open the session, so onSessionOpened or
        // onSessionOpenFailed reaches this activity.
        Session.getCurrentSession().addCallback(callback);

        Http http = new Http();
        UserAPI userAPI = http.create(this, UserAPI.class);

        // The version check gates everything else, because Firebase and login work start only
        // inside done. On fail a dialog is shown and the activity stays on the splash screen.
        Call<APIData> call = userAPI.checkVersion("ANDROID", DeviceInfo.getAppVersion(this));
        call.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {

                // The body is only logged here; nothing in done branches on its content.
                APIData apiData = response.body();

                Logger.debug(apiData);

                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                // Whether or not the token arrives, the code goes on to set up the
                                // auth listener, so a failed token fetch does not block login.
                                if (task.isSuccessful()) {
                                    // Get new Instance ID token
                                    String pushKey = task.getResult().getToken();

                                    Logger.debug("푸시 키 -> " + pushKey);

                                    // The "security" file is the shared store. Both login paths
                                    // later read "push_key" from it and write the user fields into
                                    // it.
                                    SharedPreferences prefs = getSharedPreferences("security", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("push_key", pushKey);
                                    // commit writes synchronously, so the key is stored before the
                                    // auth listener below is registered and any login can read it.
                                    editor.commit();
                                } else {
                                    // On failure nothing is written, so a login sends whatever
                                    // "push_key" was stored earlier, or null if none was.
                                    Logger.error("getInstanceId failed -> " + task.getException());
                                }

                                FirebaseApp.initializeApp(SplashActivity.this);

                                authStateListener = new FirebaseAuth.AuthStateListener() {
                                    @Override
                                    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                                        // FirebaseAuth calls the listener once right after it is
                                        // added. Removing it on that first call makes the routing
                                        // below run once, not on every later sign-in or sign-out.
                                        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);

                                        FirebaseUser user = firebaseAuth.getCurrentUser();
                                        if (user != null) {
                                            Logger.debug("addAuthStateListener -> user is not null");

                                            // Passing true forces a fresh ID token from the server
                                            // instead of a cached one.
                                            Task<GetTokenResult> tokenResultTask = user.getIdToken(true);
                                            tokenResultTask.addOnCompleteListener(new GetTokenResultListener());
                                        } else {
                                            Logger.debug("addAuthStateListener -> user is null");

                                            // checkAndImplicitOpen returns true when a stored
                                            // Kakao token lets it open the session, and
                                            // SessionCallback then carries the flow on. Only on
                                            // false does the user go to the certification screen
                                            // here.
                                            if(!Session.getCurrentSession().checkAndImplicitOpen()) {
                                                startActivity(new Intent(SplashActivity.this, CertificationActivity.class));
                                                finish();
                                            }
                                        }
                                    }
                                };

                                FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
                            }
                        });
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                // Version check failure only shows the server's message, with no navigation.
                new CustomAlertDialog(SplashActivity.this).hideTitle().setContents(error.getMessage()).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the Kakao session consume results of its own login screens; only results it does
        // not handle fall through to the superclass.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            Logger.debug("onActivityResult");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs an open Kakao session, because it reads that session's access token. Called only from
     * KakaoUserInfoCallback.onSuccess.
     */
    private void apiServerLogin() {
        Certification certification = new Certification();
        certification.setToken(Session.getCurrentSession().getTokenInfo().getAccessToken());
        certification.setPlatformTypeCode("KAKAO");
        certification.setDeviceTypeCode("ANDROID");
        certification.setDeviceCode(DeviceInfo.getDeviceId(this));
        certification.setAppVersion(DeviceInfo.getAppVersion(this));
        certification.setModel(DeviceInfo.getDeviceName());
        certification.setOsVersion(DeviceInfo.getOSVersion());

        SharedPreferences prefs = getSharedPreferences("security", MODE_PRIVATE);

        // Null when no instance ID token was ever stored.
        certification.setPushKey(prefs.getString("push_key", null));

        Logger.debug(certification);

        Http http = new Http();
        UserAPI userAPI = http.create(this, UserAPI.class);

        Call<APIData> api = userAPI.userLogin(certification);
        api.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                // done reads the user from the body without a null check, so it expects every
                // successful response to carry one.
                APIData body = response.body();
                User user = body.getUser();

                SharedPreferences prefs = getSharedPreferences("security", MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();

                Logger.debug(user);

                // Stores the same user fields as the email path and differs only in loginType.
                // Screens reading "security" can tell the two logins apart by that value.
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

                // Written synchronously before the next activity starts, so it sees the new
                // tokens.
                editor.commit();

                Logger.debug("카카오 로그인 성공~!!");

                Intent intent = new Intent(SplashActivity.this, BottomTabBarActivity.class);

                if(getIntent() != null) {
                    Uri uri = getIntent().getData();

                    // Only target=web forwards "url" as alarmTalkUrl. For example,
                    // ?target=web&url=X gives alarmTalkUrl=X, while ?target=app&url=X forwards
                    // nothing.
                    if(uri != null && uri.getQueryParameter("target") != null) {
                        if("web".equals(uri.getQueryParameter("target"))) {
                            intent.putExtra("alarmTalkUrl", uri.getQueryParameter("url"));
                        }
                    }

                    // String extras on the launching intent are copied onto the main-tabs intent.
                    Bundle bundle = getIntent().getExtras();

                    if(bundle != null) {
                        // "target" and "type" are copied even when absent, in which case the extra
                        // is null.
                        intent.putExtra("target", bundle.getString("target"));
                        intent.putExtra("type", bundle.getString("type"));

                        String designIdx = bundle.getString("designIdx");
                        String commentIdx = bundle.getString("commentIdx");
                        String url = bundle.getString("url");

                        // The string extra becomes an int extra, so "42" arrives as 42. A value
                        // that is not a decimal integer makes Integer.parseInt throw
                        // NumberFormatException.
                        if(designIdx != null) {
                            intent.putExtra("designIdx", Integer.parseInt(bundle.getString("designIdx")));
                        }

                        if(commentIdx != null) {
                            intent.putExtra("commentIdx", Integer.parseInt(bundle.getString("commentIdx")));
                        }

                        if(url != null) {
                            intent.putExtra("url", url);
                        }
                    }
                }

                startActivity(intent);

                finish();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                // A failed Kakao server login sends the user to certification, unlike the email
                // path, which shows a dialog.
                startActivity(new Intent(SplashActivity.this, CertificationActivity.class));
                finish();
            }
        });
    }

    /**
     * Removing the callback here keeps the Kakao session from calling into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 카카오 세션 콜백 삭제
        Session.getCurrentSession().removeCallback(callback);
    }

    /**
     * Receives the outcome of the implicit session open started in the auth listener.
     */
    private class SessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {    // 로그인에 성공한 상태
            Logger.debug("SessionCallback -> onSessionOpened");

            // These profile properties are requested, but the response is not read; onSuccess only
            // moves on to apiServerLogin.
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
            // Any failed open, with or without an exception, leads to the certification screen.
            startActivity(new Intent(SplashActivity.this, CertificationActivity.class));
            finish();
        }
    }

    /**
     * Both onFailure and onSessionClosed send the user to certification; only onSuccess continues
     * to the server login.
     */
    private class KakaoUserInfoCallback extends MeV2ResponseCallback {
        @Override
        public void onFailure(ErrorResult errorResult) {
            Logger.debug("KakaoUserInfoCallback -> onFailure");
            startActivity(new Intent(SplashActivity.this, CertificationActivity.class));
            finish();
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            // Logs the same text as onFailure, so the two cases cannot be told apart in the log.
            Logger.debug("KakaoUserInfoCallback -> onFailure");
            startActivity(new Intent(SplashActivity.this, CertificationActivity.class));
            finish();
        }

        @Override
        public void onSuccess(MeV2Response result) {
            Logger.debug("KakaoUserInfoCallback -> onSuccess");
            apiServerLogin();
        }
    }

    /**
     * Receives the forced Firebase ID token refresh and turns it into an EMAIL server login.
     */
    private class GetTokenResultListener implements OnCompleteListener<GetTokenResult> {
        @Override
        public void onComplete(@NonNull Task<GetTokenResult> task) {
            if (task.isSuccessful()) {
                String idToken = task.getResult().getToken();

                Certification certification = new Certification();
                // The Firebase ID token is the credential sent here, where the Kakao path sends
                // the Kakao access token.
                certification.setToken(idToken);
                certification.setPlatformTypeCode("EMAIL");
                certification.setDeviceTypeCode("ANDROID");
                certification.setDeviceCode(DeviceInfo.getDeviceId(SplashActivity.this));
                certification.setAppVersion(DeviceInfo.getAppVersion(SplashActivity.this));
                certification.setModel(DeviceInfo.getDeviceName());
                certification.setOsVersion(DeviceInfo.getOSVersion());

                SharedPreferences prefs = getSharedPreferences("security", MODE_PRIVATE);

                certification.setPushKey(prefs.getString("push_key", null));

                Logger.debug(certification);

                Http http = new Http();
                UserAPI userAPI = http.create(SplashActivity.this, UserAPI.class);

                Call<APIData> call = userAPI.userLogin(certification);
                call.enqueue(new CallbackListener<APIData>(SplashActivity.this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        APIData body = response.body();
                        User user = body.getUser();

                        Logger.debug(user);

                        SharedPreferences prefs = getSharedPreferences("security", MODE_PRIVATE);

                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putString("loginType", "EMAIL");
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

                        editor.commit();

                        Logger.debug("이메일 로그인 성공~!!");

                        Intent intent = new Intent(SplashActivity.this, BottomTabBarActivity.class);

                        // Unlike the Kakao path, any "url" query parameter becomes alarmTalkUrl
                        // with no "target" check, so ?url=X alone gives alarmTalkUrl=X.
                        if(getIntent() != null) {
                            Uri uri = getIntent().getData();

                            if(uri != null && uri.getQueryParameter("url") != null) {
                                intent.putExtra("alarmTalkUrl", uri.getQueryParameter("url"));
                            }

                            Bundle bundle = getIntent().getExtras();

                            if(bundle != null) {
                                intent.putExtra("target", bundle.getString("target"));
                                intent.putExtra("type", bundle.getString("type"));

                                String designIdx = bundle.getString("designIdx");
                                String commentIdx = bundle.getString("commentIdx");
                                String url = bundle.getString("url");

                                if(designIdx != null) {
                                    // The same int conversion as the Kakao path, with the same
                                    // NumberFormatException if the extra is not numeric.
                                    intent.putExtra("designIdx", Integer.parseInt(bundle.getString("designIdx")));
                                }

                                if(commentIdx != null) {
                                    intent.putExtra("commentIdx", Integer.parseInt(bundle.getString("commentIdx")));
                                }

                                if(url != null) {
                                    intent.putExtra("url", url);
                                }
                            }
                        }

                        startActivity(intent);

                        finish();
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        // On failure the message is shown and the activity stays on the splash
                        // screen.
                        new CustomAlertDialog(SplashActivity.this).hideTitle().setContents(error.getMessage()).show();
                    }
                });
            } else {
                // If the token refresh fails, the user is sent to certification.
                startActivity(new Intent(SplashActivity.this, CertificationActivity.class));
                finish();
            }
        }
    }

    /**
     * Returns the Base64 hash of the first signature whose digest can be built. It returns null
     * when package info is missing or no digest could be created.
     */
    public String getKeyHash() {
        PackageInfo packageInfo = Utility.getPackageInfo(this, PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        for (Signature signature : packageInfo.signatures) {
            try {
                // "SHA" is the standard name for SHA-1 in the Java security providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps the result on one line. The return inside the loop means only the
                // first signature is hashed when the digest succeeds.
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                Logger.debug("Unable to get MessageDigest. signature=" + signature);
            }
        }
        return null;
    }
}
