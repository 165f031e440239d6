/*
 * Sign-up screen for a user already logged in through the Kakao SDK. On creation it reads a stored
 * push key and asks the Kakao user API for the profile, which prefills the email and nickname
 * fields. The agreement checkboxes copy their state into four boolean fields, and kakaoJoin checks
 * those before a chain of three server calls: validationEmail, then validationNickname, then
 * submitJoin, each started only from the previous call's success branch. The isLoading flag and
 * the loading overlay are set together when the chain starts and cleared on each branch that ends
 * it. On successful registration the returned user is saved to the "security" preferences and the
 * app restarts at the tab screen.
 */
package com.jalrozo.todaynail.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class KakaoJoinActivity extends AppCompatActivity {

    @BindView(R.id.email)
    public EditText email;
    @BindView(R.id.nick_name)
    public EditText nick_name;

    @BindView(R.id.old_agree)
    public CheckBox oldAgree;
    @BindView(R.id.use_agree)
    public CheckBox useAgree;
    @BindView(R.id.privacy_agree)
    public CheckBox privacyAgree;
    @BindView(R.id.marketing_agree)
    public CheckBox marketingAgree;
    @BindView(R.id.loading)
    public FrameLayout loading;

    /**
     * Copies of the four agreement checkboxes, written only by the click handlers below (all at
     * once by clickAllAgree); kakaoJoin and submitJoin read these rather than the CheckBox views.
     * The first three must be true to proceed; marketingAgreeYn is optional and only sent as "Y"
     * or "N".
     */
    private boolean fourteenMoreAgreeYn;
    private boolean termsAgreeYn;
    private boolean privacyAgreeYn;
    private boolean marketingAgreeYn;

    /**
     * Push key read in onCreate with a null default, so it stays null when nothing was stored and
     * is then sent as null in the registration payload.
     */
    private String pushKey;
    /**
     * Stops kakaoJoin from starting a second request chain while one is running; set before
     * validation and reset wherever the chain stops.
     */
    private boolean isLoading = false;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kakao_join);
        ButterKnife.bind(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //푸시키 조회
        SharedPreferences settings = getSharedPreferences("security", Activity.MODE_PRIVATE);
        pushKey = settings.getString("push_key", null);

        // Fields requested from the Kakao user API; only the email and nickname in the response
        // are used, in KakaoUserInfoCallback.onSuccess.
        List<String> keys = new ArrayList<>();
        keys.add("properties.nickname");
        keys.add("properties.profile_image");
        keys.add("properties.thumbnail_image");
        keys.add("kakao_account.email");
        keys.add("kakao_account.age_range");
        keys.add("kakao_account.birthday");
        keys.add("kakao_account.gender");
        // Asynchronous: the form stays as laid out until onSuccess fills it, and nothing waits for
        // the reply before the user can tap join.
        UserManagement.getInstance().me(keys, new KakaoUserInfoCallback());
    }

    /** 카카오 사용자 정보 콜백 */
    private class KakaoUserInfoCallback extends MeV2ResponseCallback {
        /**
         * Failure and session-closed results only log; the fields are then left as they were, and
         * kakaoJoin's empty-field checks catch what is missing.
         */
        @Override
        public void onFailure(ErrorResult errorResult) {
            Logger.debug("KakaoUserInfoCallback -> onFailure");
        }

        @Override
        public void onSessionClosed(ErrorResult errorResult) {
            Logger.debug("KakaoUserInfoCallback -> onFailure");
        }

        @Override
        public void onSuccess(MeV2Response result) {
            Logger.debug("KakaoUserInfoCallback -> onSuccess");
            // Only prefills the form; kakaoJoin later reads the field text, so any edits the user
            // makes override these values.
            email.setText(result.getKakaoAccount().getEmail());
            nick_name.setText(result.getNickname());
        }
    }

    @OnClick(R.id.kakao_join)
    public void kakaoJoin(){
        Logger.debug("회원가입 시작~!!");

        // Taps during a running chain return here, before any analytics event is logged.
        if (isLoading) return;

        Bundle parameters = new Bundle();
        // Each analytics event in this flow carries the current Kakao access token, read from the
        // open session.
        parameters.putString("kakaoToken", Session.getCurrentSession().getTokenInfo().getAccessToken());
        FALogger.Log(this, "v2_call_kakaoJoinSubmit_kakaoJoin", parameters);

        // Loading is shown before validation, so each early return below clears both the flag and
        // the overlay. Checks run in the order email, nickname, 14+, terms, privacy, and the first
        // failure shows its dialog and stops; for example, an empty email with terms unchecked
        // shows only the email message.
        isLoading = true;
        loading.setVisibility(View.VISIBLE);

        //이메일 체크
        if ("".equals(email.getText().toString())) {
            // Only an exactly empty string fails this check; a value of spaces passes through to
            // the server check.
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this)
                    .setTitle("필수입력")
                    .setContents("이메일을 입력해주세요")
                    .show();
            return;
        }

        //닉네임 체크
        if ("".equals(nick_name.getText().toString())) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this)
                    .setTitle("필수입력")
                    .setContents("닉네임을 입력해주세요")
                    .show();
            return;
        }

        // The required agreements are read from the boolean copies, not from the checkboxes.
        if (!fourteenMoreAgreeYn) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this)
                    .setTitle("필수입력")
                    .setContents("14세 이상만 가입할 수 있습니다")
                    .show();
            return;
        }

        if (!termsAgreeYn) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this)
                    .setTitle("필수입력")
                    .setContents("이용약관 동의는 필수입니다")
                    .show();
            return;
        }

        if (!privacyAgreeYn) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this)
                    .setTitle("필수입력")
                    .setContents("개인정보 처리방침 동의는 필수입니다")
                    .show();
            return;
        }

        //이메일 중복 체크
        validationEmail();
    }


    /**
     * 이메일 중복체크
     */
    private void validationEmail(){
        // Each request builds its own Http and UserAPI. CallbackListener sends results to done or
        // fail, and done reads response.body() directly.
        Http http = new Http();
        UserAPI userAPI = http.create(this, UserAPI.class);
        Call<APIData> call = userAPI.validEmail(email.getText().toString());
        call.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                // Code 201 means the email is free and the chain moves on to the nickname check.
                // Code 200 means it already belongs to an email-signup account, and any other code
                // shows the server's message. Loading stays on only on the 201 path.
                if (response.body().getCode() == 201) {
                    validationNickname();
                } else if (response.body().getCode() == 200) {
                    isLoading = false;
                    loading.setVisibility(View.GONE);
                    new CustomAlertDialog(KakaoJoinActivity.this)
                            .hideTitle()
                            .setContents("이메일 가입으로 가입한 이메일입니다")
                            .show();
                } else {
                    isLoading = false;
                    loading.setVisibility(View.GONE);
                    new CustomAlertDialog(KakaoJoinActivity.this)
                            .hideTitle()
                            .setContents(response.body().getMessage())
                            .show();
                }
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                // Clears loading before the dialog so the user can tap join again; the same
                // failure event name is logged by all three fail handlers in this flow.
                isLoading = false;
                loading.setVisibility(View.GONE);
                new CustomAlertDialog(KakaoJoinActivity.this)
                        .hideTitle()
                        .setContents(error.getMessage())
                        .show();
                Bundle parameters = new Bundle();
                parameters.putString("kakaoToken", Session.getCurrentSession().getTokenInfo().getAccessToken());
                parameters.putString("error", error.getMessage());
                FALogger.Log(KakaoJoinActivity.this, "v2_fail_kakaoJoin_kakaoJoin", parameters);
            }
        });
    }

    /**
     * 닉네임 중복체크
     */
    private void validationNickname(){
        // Reached only after validationEmail saw code 201, with isLoading still true.
        Http http = new Http();
        UserAPI userAPI = http.create(this, UserAPI.class);
        Call<APIData> call = userAPI.validNickname(nick_name.getText().toString());
        call.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                // Continues to registration only when the body's data flag is true. Otherwise no
                // dialog is shown and the loading state is cleared.
                if (response.body().isData()) {
                    submitJoin();
                } else {
                    isLoading = false;
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                // Same cleanup and failure event as in validationEmail.
                isLoading = false;
                loading.setVisibility(View.GONE);
                new CustomAlertDialog(KakaoJoinActivity.this)
                        .hideTitle()
                        .setContents(error.getMessage())
                        .show();
                Bundle parameters = new Bundle();
                parameters.putString("kakaoToken", Session.getCurrentSession().getTokenInfo().getAccessToken());
                parameters.putString("error", error.getMessage());
                FALogger.Log(KakaoJoinActivity.this, "v2_fail_kakaoJoin_kakaoJoin", parameters);
            }
        });
    }

    /**
     * Builds the registration payload from the Kakao access token, the stored push key, device
     * info and the form. It runs only after both validations pass, with loading still shown.
     */
    private void submitJoin(){
        Certification emailCert = new Certification();
        emailCert.setPlatformTypeCode("KAKAO");
        emailCert.setToken(Session.getCurrentSession().getTokenInfo().getAccessToken());
        emailCert.setPushKey(pushKey);
        emailCert.setDeviceTypeCode("ANDROID");
        emailCert.setDeviceCode(DeviceInfo.getDeviceId(this));
        emailCert.setAppVersion(DeviceInfo.getAppVersion(this));
        emailCert.setModel(DeviceInfo.getDeviceName());
        emailCert.setOsVersion(DeviceInfo.getOSVersion());
        emailCert.setEmail(email.getText().toString());
        emailCert.setNickname(nick_name.getText().toString());
        // Booleans go out as strings; for example, marketing left unchecked gives "N".
        emailCert.setFourteenMoreAgreeYn(fourteenMoreAgreeYn ? "Y" : "N");
        emailCert.setTermsAgreeYn(termsAgreeYn ? "Y" : "N");
        emailCert.setPrivacyAgreeYn(privacyAgreeYn ? "Y" : "N");
        emailCert.setMarketingAgreeYn(marketingAgreeYn ? "Y" : "N");

        //회원 가입
        Http http = new Http();
        UserAPI userAPI = http.create(this, UserAPI.class);
        Call<APIData> call = userAPI.userRegist(emailCert);
        call.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                // The saving below expects the body to hold a user with a token pair.
                User user = response.body().getUser();

                //세션 저장
                SharedPreferences settings = getSharedPreferences("security", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // These keys in the "security" preferences make up the stored login session, with
                // loginType marking a Kakao signup. push_key, read in onCreate, lives in the same
                // preferences and is not overwritten here.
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

                // commit writes synchronously, so the session is stored before the dialog offers
                // to leave this screen.
                editor.commit();

                isLoading = false;
                loading.setVisibility(View.GONE);

                Bundle parameters = new Bundle();
                parameters.putString("kakaoToken", Session.getCurrentSession().getTokenInfo().getAccessToken());
                FALogger.Log(KakaoJoinActivity.this, "v2_success_kakaoJoin_kakaoJoin", parameters);

                // Navigation happens only from the dialog's confirm button, not when the dialog
                // appears.
                new CustomAlertDialog(KakaoJoinActivity.this)
                        .setTitle("회원가입 완료")
                        .setContents("회원가입이 완료되었습니다.").setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(KakaoJoinActivity.this, BottomTabBarActivity.class);
                                // CLEAR_TASK together with NEW_TASK makes BottomTabBarActivity the
                                // root of a fresh task, removing every activity in the current
                                // task, this one included.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
            }

            @Override
            public void fail(Response<APIData> response, ApiError error) {
                isLoading = false;
                loading.setVisibility(View.GONE);
                new CustomAlertDialog(KakaoJoinActivity.this)
                        .hideTitle()
                        .setContents(error.getMessage())
                        .show();
                Bundle parameters = new Bundle();
                parameters.putString("kakaoToken", Session.getCurrentSession().getTokenInfo().getAccessToken());
                parameters.putString("error", error.getMessage());
                FALogger.Log(KakaoJoinActivity.this, "v2_fail_kakaoJoin_kakaoJoin", parameters);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes through supportFinishAfterTransition, so an exit transition can run if one was
        // set.
        super.supportFinishAfterTransition();
    }

    /**
     * Sets all four checkboxes and their boolean copies to the all-agree box's new state, the
     * optional marketing one included; unchecking it clears all four.
     */
    @OnClick(R.id.all_agree)
    public void clickAllAgree(View v){
        CheckBox checkBox = (CheckBox)v;
        oldAgree.setChecked(checkBox.isChecked());
        fourteenMoreAgreeYn = checkBox.isChecked();
        useAgree.setChecked(checkBox.isChecked());
        termsAgreeYn = checkBox.isChecked();
        privacyAgree.setChecked(checkBox.isChecked());
        privacyAgreeYn = checkBox.isChecked();
        marketingAgree.setChecked(checkBox.isChecked());
        marketingAgreeYn = checkBox.isChecked();
    }

    @OnClick(R.id.old_agree)
    public void clickOldAgree(View v){
        // Reads the checkbox after the click has toggled it, so the field matches what is shown.
        fourteenMoreAgreeYn = oldAgree.isChecked();
    }
    @OnClick(R.id.use_agree)
    public void clickUseAgree(View v){
        termsAgreeYn = useAgree.isChecked();
    }
    @OnClick(R.id.privacy_agree)
    public void clickPrivacyAgree(View v){
        privacyAgreeYn = privacyAgree.isChecked();
    }
    @OnClick(R.id.marketing_agree)
    public void clickMarketingAgree(View v){
        marketingAgreeYn = marketingAgree.isChecked();
    }

    /**
     * Passes a raw resource id under "html", which LongTextActivity renders as HTML text instead
     * of loading a url.
     */
    @OnClick(R.id.use_detail)
    public void clickUseAgreeDetail(){
        Intent intent = new Intent(this, LongTextActivity.class);
        intent.putExtra("html", R.raw.use_agree_detail);
        startActivity(intent);
    }

    @OnClick(R.id.privacy_detail)
    public void clickPrivacyAgreeDetail(){
        Intent intent = new Intent(this, LongTextActivity.class);
        intent.putExtra("html", R.raw.privacy_agree_detail);
        startActivity(intent);
    }
}
