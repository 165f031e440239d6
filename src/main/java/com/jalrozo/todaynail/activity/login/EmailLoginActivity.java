/*
 * Signs a user in by email in three chained asynchronous steps: the server first checks the typed
 * email through UserAPI.validEmail, then FirebaseAuth signs in with the email and password, then a
 * freshly issued Firebase ID token plus device details go to UserAPI.userLogin. The isLoading flag
 * and the loading overlay are set together when a chain starts and cleared together on success and
 * on each failure branch, so the login button works again afterwards. On success the returned user
 * and tokens are written to the private "security" preferences, and the activity opens
 * BottomTabBarActivity and finishes. Each outcome is logged through FALogger with the typed email.
 */
package com.jalrozo.todaynail.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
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

import retrofit2.Call;
import retrofit2.Response;

public class EmailLoginActivity extends AppCompatActivity {

    @BindView(R.id.user_id)
    public EditText user_id;

    @BindView(R.id.user_pw)
    public EditText user_pw;

    @BindView(R.id.loading)
    public FrameLayout loading;

    /**
     * True from a login tap until the chain reaches a failure branch or success; while true,
     * further taps on the login button do nothing.
     */
    private boolean isLoading = false;

    /**
     * Set in onCreate; the listeners below read its current user once sign-in succeeds.
     */
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        ButterKnife.bind(this);

        // Initializing the default Firebase app first ensures it exists when getInstance asks for
        // it.
        FirebaseApp.initializeApp(this);
        auth = FirebaseAuth.getInstance();
    }

    /**
     * Runs when the email_login view is clicked; the binding class attaches that click listener.
     */
    @OnClick(R.id.email_login)
    public void emailLogin(){
        if(!isLoading){
            Bundle bundle = new Bundle();
            bundle.putString("email", user_id.getText().toString());
            FALogger.Log(this, "v2_call_emailLoginSubmit_emailLogin", bundle);

            // The flag and overlay are set before the request is queued, so a quick second tap is
            // ignored.
            isLoading = true;
            loading.setVisibility(View.VISIBLE);

            Http http = new Http();
            UserAPI userAPI = http.create(EmailLoginActivity.this, UserAPI.class);
            userAPI.validEmail(user_id.getText().toString())
                    .enqueue(new CallbackListener<APIData>(EmailLoginActivity.this) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            // Only code 200 lets the chain continue to Firebase sign-in; any other
                            // code shows the server's message and ends the attempt.
                            if(response.body().getCode() == 200){
                                // Passing the activity ties the completion listener to this
                                // activity's lifecycle.
                                auth.signInWithEmailAndPassword(user_id.getText().toString(), user_pw.getText().toString())
                                        .addOnCompleteListener(EmailLoginActivity.this, new AuthResultListener());
                            }else {
                                isLoading = false;
                                loading.setVisibility(View.GONE);
                                new CustomAlertDialog(EmailLoginActivity.this).hideTitle().setContents(response.body().getMessage()).show();
                            }
                        }

                        @Override
                        public void fail(Response<APIData> response ,ApiError error) {
                            isLoading = false;
                            loading.setVisibility(View.GONE);
                            new CustomAlertDialog(EmailLoginActivity.this).hideTitle().setContents(error.getMessage()).show();

                            Bundle bundle = new Bundle();
                            bundle.putString("email", user_id.getText().toString());
                            bundle.putString("error", error.getMessage());
                            FALogger.Log(EmailLoginActivity.this, "v2_fail_emailLogin_emailLogin", bundle);
                        }
                    });
        }
    }

    /**
     * The back_button click and the system back key both end up here; supportFinishAfterTransition
     * closes the activity, running an exit transition if one is set.
     */
    @OnClick(R.id.back_button)
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Second step: handles the result of the Firebase email and password sign-in and, on success,
     * asks for an ID token for the signed-in user.
     */
    private class AuthResultListener implements OnCompleteListener<AuthResult> {

        @Override
        public void onComplete(@NonNull Task<AuthResult> task) {
            if (task.isSuccessful()) {
                //signInWithEmailAndPassword 으로 회원인증이 성공적으로 되었을경우
                auth.getCurrentUser().getIdToken(true).addOnCompleteListener(new GetTokenResultListener());
            } else {
                // A fixed message is shown whatever the cause; the exception text goes only to the
                // debug log and to analytics.
                Logger.debug("signInWithEmailAndPassword:failure" +task.getException());
                isLoading = false;
                loading.setVisibility(View.GONE);
                new CustomAlertDialog(EmailLoginActivity.this).hideTitle().setContents("아이디 혹은 비밀번호가 다릅니다").show();

                Bundle bundle = new Bundle();
                bundle.putString("email", user_id.getText().toString());
                bundle.putString("error", task.getException().getMessage());
                FALogger.Log(EmailLoginActivity.this, "v2_fail_emailLogin_emailLogin", bundle);
            }
        }
    }

    /**
     * Third step: sends the Firebase ID token and device details to the app's own server and, if a
     * user comes back, stores the session locally.
     */
    private class GetTokenResultListener implements OnCompleteListener<GetTokenResult> {
        @Override
        public void onComplete(@NonNull Task<GetTokenResult> task) {
            if (task.isSuccessful()) {
                String idToken = task.getResult().getToken();
                Logger.debug("idToken received");

                // The server gets the token with platform code EMAIL and device code ANDROID, plus
                // device id, app version, model and OS version.
                Certification certification = new Certification();
                certification.setToken(idToken);
                certification.setPlatformTypeCode("EMAIL");
                certification.setDeviceTypeCode("ANDROID");
                certification.setDeviceCode(DeviceInfo.getDeviceId(EmailLoginActivity.this));
                certification.setAppVersion(DeviceInfo.getAppVersion(EmailLoginActivity.this));
                certification.setModel(DeviceInfo.getDeviceName());
                certification.setOsVersion(DeviceInfo.getOSVersion());
                // The push key comes from the same "security" preferences; if it was never stored,
                // null is sent.
                certification.setPushKey(getSharedPreferences("security", MODE_PRIVATE).getString("push_key", null));

                // token + device 정보로 자체API서버로 로그인처리
                Http http = new Http();
                UserAPI userAPI = http.create(EmailLoginActivity.this, UserAPI.class);
                userAPI.userLogin(certification)
                        .enqueue(new CallbackListener<APIData>(EmailLoginActivity.this) {
                            @Override
                            public void done(Call<APIData> call, Response<APIData> response) {
                                User user = response.body().getUser();
                                // Without a user the server refused the login: its message is shown.
                                if (user == null) {
                                    isLoading = false;
                                    loading.setVisibility(View.GONE);
                                    new CustomAlertDialog(EmailLoginActivity.this).hideTitle().setContents(response.body().getMessage()).show();
                                    return;
                                }
                                // MODE_PRIVATE keeps the file private to the app. Existing keys not
                                // written below keep their old values.
                                SharedPreferences.Editor editor = getSharedPreferences("security", MODE_PRIVATE).edit();
                                Logger.debug(user);
                                // loginType EMAIL records which sign-in method produced this
                                // stored session.
                                editor.putString("loginType", "EMAIL");
                                editor.putInt("userIdx", user.getUserIdx());
                                editor.putString("email", user.getEmail());
                                editor.putString("username", user.getUserName());
                                editor.putString("nickname", user.getNickname());
                                editor.putString("phone", user.getPhone());
                                // The server's access and refresh tokens are kept alongside the
                                // profile fields.
                                editor.putString("accessToken", user.getUserToken().getAccessToken());
                                editor.putString("refreshToken", user.getUserToken().getRefreshToken());
                                editor.putString("marketingAgreeYn", user.getMarketingAgreeYn());
                                editor.putString("pushYn", user.getPushYn());
                                editor.putString("nightPushYn", user.getNightPushYn());
                                // commit writes synchronously, so these values are saved before
                                // the next activity starts.
                                editor.commit();

                                isLoading = false;
                                loading.setVisibility(View.GONE);

                                Bundle bundle = new Bundle();
                                bundle.putString("email", user_id.getText().toString());
                                // A success event is logged only after the preferences are saved.
                                FALogger.Log(EmailLoginActivity.this, "v2_success_emailLogin_emailLogin", bundle);

                                Intent intent = new Intent(EmailLoginActivity.this, BottomTabBarActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so going back from the tab screen
                                // does not return to login.
                                finish();
                            }

                            @Override
                            public void fail(Response<APIData> response,ApiError error) {
                                // Error path of the server login: clears the flag and overlay,
                                // shows the error and logs it with the email.
                                isLoading = false;
                                loading.setVisibility(View.GONE);
                                new CustomAlertDialog(EmailLoginActivity.this).hideTitle().setContents(error.getMessage()).show();

                                Bundle bundle = new Bundle();
                                bundle.putString("email", user_id.getText().toString());
                                bundle.putString("error", error.getMessage());
                                FALogger.Log(EmailLoginActivity.this, "v2_fail_emailLogin_emailLogin", bundle);
                            }
                        });

            } else {
                //id Token 발급 실패
                Logger.debug("getIdToken:failure" +task.getException());
                // Token retrieval failed: same reset as the other failures, with a fixed message
                // for the user.
                isLoading = false;
                loading.setVisibility(View.GONE);
                new CustomAlertDialog(EmailLoginActivity.this).hideTitle().setContents("로그인에 실패했습니다").show();

                Bundle bundle = new Bundle();
                bundle.putString("email", user_id.getText().toString());
                bundle.putString("error", task.getException().getMessage());
                FALogger.Log(EmailLoginActivity.this, "v2_fail_emailLogin_emailLogin", bundle);
            }
        }
    }
}
