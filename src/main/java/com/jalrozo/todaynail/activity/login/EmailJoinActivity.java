/*
 * Runs the email sign-up screen: local form checks, then three chained server calls (email check,
 * nickname check, registration), each starting the next only on success. The isLoading flag and
 * the loading overlay are shared by the whole chain. They are set when the join button is pressed
 * and cleared on every exit path, so a second tap while a request is pending does nothing.
 * Agreement check boxes feed four boolean fields, and both validation and the registration payload
 * read those fields, not the boxes. After a successful registration the user confirms a dialog,
 * the email login screen opens and this screen closes.
 */
package com.jalrozo.todaynail.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Certification;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.DeviceInfo;
import com.jalrozo.todaynail.util.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class EmailJoinActivity extends AppCompatActivity {

    @BindView(R.id.user_id) public EditText user_id;
    @BindView(R.id.nick_name) public EditText nick_name;
    @BindView(R.id.user_pw) public EditText user_pw;
    @BindView(R.id.user_repw) public EditText user_repw;

    @BindView(R.id.old_agree) public CheckBox oldAgree;
    @BindView(R.id.use_agree) public CheckBox useAgree;
    @BindView(R.id.privacy_agree) public CheckBox privacyAgree;
    @BindView(R.id.marketing_agree) public CheckBox marketingAgree;

    /**
     * Overlay shown for the whole duration of the validation and registration chain.
     */
    @BindView(R.id.loading) public FrameLayout loading;

    /**
     * Re-entry guard for emailJoin; true from the button press until the chain ends in success,
     * rejection or failure.
     */
    private boolean isLoading = false;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_join);
        // Binding must follow setContentView, because the view lookups search the layout that call
        // inflates.
        ButterKnife.bind(this);

        // Firebase is initialised before the analytics instance is requested.
        FirebaseApp.initializeApp(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Read from the private "security" preferences. This is null when no key was stored, and
        // that null is passed unchanged into the registration payload.
        pushKey = getSharedPreferences("security", MODE_PRIVATE).getString("push_key", null);
        Logger.debug("푸시 키2 -> " + pushKey);
    }

    @OnClick(R.id.email_join)
    public void emailJoin() {
        Logger.debug("회원가입 시작~!!");

        // A tap while a request is in flight is dropped.
        if(isLoading) return;

        // The flag is set before the checks, so each failing branch below must clear both the flag
        // and the overlay before showing its alert, or the button would stay dead.
        isLoading = true;
        loading.setVisibility(View.VISIBLE);

        // Checks run in a fixed order and the first failure wins, so only one alert shows.
        // Example: password "abc12" with a matching re-entry stops at the length check, because 5
        // < 6.
        if("".equals(user_id.getText().toString())) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("이메일을 입력해주세요").show();
            return;
        } else if(!Patterns.EMAIL_ADDRESS.matcher(user_id.getText().toString()).matches()) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("이메일 형식이 아닙니다").show();
            return;
        } else if("".equals(nick_name.getText().toString())) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("닉네임을 입력해주세요").show();
            return;
        } else if("".equals(user_pw.getText().toString())) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("비밀번호를 입력해주세요").show();
            return;
        } else if(user_pw.getText().toString().length() < 6) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("비밀번호는 6자 이상 입력해야 합니다").show();
            return;
        } else if("".equals(user_repw.getText().toString())) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("비밀번호 재입력을 입력해주세요").show();
            return;
        } else if(!user_pw.getText().toString().equals(user_repw.getText().toString())) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("비밀번호와 재입력일 일치하지 않습니다").show();
            return;
        } else if(!fourteenMoreAgreeYn) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("14세 이상만 가입할 수 있습니다").show();
            return;
        } else if(!termsAgreeYn) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("이용약관 동의는 필수입니다").show();
            return;
        } else if(!privacyAgreeYn) {
            isLoading = false;
            loading.setVisibility(View.GONE);
            new CustomAlertDialog(this).setTitle("필수입력").setContents("개인정보 처리방침 동의는 필수입니다").show();
            return;
        } else {
            Bundle firebaseBundle = new Bundle();
            firebaseBundle.putString("email", user_id.getText().toString());
            FALogger.Log(this, "v2_call_emailJoinSubmit_emailJoin", firebaseBundle);
        }

        // Reached only through the final else branch. The loading state stays on and is cleared
        // later by the chain.
        validationEmail();
    }

    /**
     * Asks the server about the email. Code 201 continues to the nickname check, code 200 means
     * the email is already registered, and any other code shows the server's message. Every path
     * except 201 clears the loading state and logs a failure event.
     */
    private void validationEmail() {
        new Http().create(this, UserAPI.class)
                .validEmail(user_id.getText().toString())
                .enqueue(new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        // Example: a response with code 201 leads to validationNickname, which
                        // keeps the overlay visible.
                        if(response.body().getCode() == 201) {
                            validationNickname();
                        } else if(response.body().getCode() == 200) {
                            isLoading = false;
                            loading.setVisibility(View.GONE);
                            new CustomAlertDialog(EmailJoinActivity.this)
                                    .hideTitle()
                                    .setContents("email로 이미 가입된 회원입니다.")
                                    .show();

                            Bundle firebaseBundle = new Bundle();
                            firebaseBundle.putString("email", user_id.getText().toString());
                            firebaseBundle.putString("error", "email로 이미 가입된 회원입니다");
                            FALogger.Log(EmailJoinActivity.this, "v2_fail_emailJoin_emailJoin", firebaseBundle);
                        } else {
                            isLoading = false;
                            loading.setVisibility(View.GONE);
                            new CustomAlertDialog(EmailJoinActivity.this)
                                    .hideTitle()
                                    .setContents(response.body().getMessage())
                                    .show();

                            Bundle firebaseBundle = new Bundle();
                            firebaseBundle.putString("email", user_id.getText().toString());
                            firebaseBundle.putString("error", response.body().getMessage());
                            FALogger.Log(EmailJoinActivity.this, "v2_fail_emailJoin_emailJoin", firebaseBundle);
                        }
                    }

                    // Covers errors reported by CallbackListener. The ApiError message is shown to
                    // the user and logged.
                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        isLoading = false;
                        loading.setVisibility(View.GONE);
                        new CustomAlertDialog(EmailJoinActivity.this)
                                .hideTitle()
                                .setContents(e.getMessage())
                                .show();

                        Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putString("email", user_id.getText().toString());
                        firebaseBundle.putString("error", e.getMessage());
                        FALogger.Log(EmailJoinActivity.this, "v2_fail_emailJoin_emailJoin", firebaseBundle);
                    }
                });
    }

    /**
     * Asks the server about the nickname and moves on to registration only when isData() is true.
     * A false result only clears the loading state, with no alert shown from here.
     */
    private void validationNickname() {
        new Http().create(this, UserAPI.class)
                .validNickname(nick_name.getText().toString())
                .enqueue(new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        if(response.body().isData()) {
                            submitJoin();
                        } else {
                            isLoading = false;
                            loading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        isLoading = false;
                        loading.setVisibility(View.GONE);
                        new CustomAlertDialog(EmailJoinActivity.this)
                                .hideTitle()
                                .setContents(e.getMessage())
                                .show();

                        Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putString("email", user_id.getText().toString());
                        firebaseBundle.putString("error", e.getMessage());
                        FALogger.Log(EmailJoinActivity.this, "v2_fail_emailJoin_emailJoin", firebaseBundle);
                    }
                });
    }

    /**
     * Builds the registration payload from the form fields, device details and the four agreement
     * flags. Each flag is mapped to "Y" or "N".
     */
    private void submitJoin() {
        Certification certification = new Certification();
        certification.setPlatformTypeCode("EMAIL");
        certification.setPushKey(pushKey);
        certification.setDeviceTypeCode("ANDROID");
        certification.setDeviceCode(DeviceInfo.getDeviceId(this));
        certification.setAppVersion(DeviceInfo.getAppVersion(this));
        certification.setModel(DeviceInfo.getDeviceName());
        certification.setOsVersion(DeviceInfo.getOSVersion());
        certification.setEmail(user_id.getText().toString());
        certification.setNickname(nick_name.getText().toString());
        certification.setPassword(user_pw.getText().toString());
        certification.setFourteenMoreAgreeYn(fourteenMoreAgreeYn ? "Y" : "N");
        certification.setTermsAgreeYn(termsAgreeYn ? "Y" : "N");
        certification.setPrivacyAgreeYn(privacyAgreeYn ? "Y" : "N");
        // The same mapping as the lines above, written negated: false gives "N", true gives "Y".
        certification.setMarketingAgreeYn((!marketingAgreeYn) ? "N" : "Y");

        new Http().create(this, UserAPI.class)
                .userRegist(certification)
                .enqueue(new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        response.body().getUser();

                        // Loading is cleared before the completion dialog is shown, so the overlay
                        // does not sit over it.
                        isLoading = false;
                        loading.setVisibility(View.GONE);

                        Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putString("email", user_id.getText().toString());
                        FALogger.Log(EmailJoinActivity.this, "v2_success_emailJoin_emailJoin", firebaseBundle);

                        new CustomAlertDialog(EmailJoinActivity.this)
                                .setTitle("회원가입 완료")
                                .setContents("회원가입이 완료되었습니다. 로그인해주세요.")
                                .setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The login screen opens only from the dialog's confirm
                                        // listener.
                                        startActivity(new Intent(EmailJoinActivity.this, EmailLoginActivity.class));
                                        // Finishing removes the join screen from the back stack,
                                        // so pressing back from login does not return to the
                                        // filled form.
                                        finish();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        isLoading = false;
                        loading.setVisibility(View.GONE);
                        new CustomAlertDialog(EmailJoinActivity.this)
                                .hideTitle()
                                .setContents(e.getMessage())
                                .show();

                        Bundle firebaseBundle = new Bundle();
                        firebaseBundle.putString("email", user_id.getText().toString());
                        firebaseBundle.putString("error", e.getMessage());
                        FALogger.Log(EmailJoinActivity.this, "v2_fail_emailJoin_emailJoin", firebaseBundle);
                    }
                });
    }

    /**
     * All four flags default to false, so the required agreements must be ticked. They change only
     * in the click handlers below.
     */
    private boolean fourteenMoreAgreeYn;
    private boolean termsAgreeYn;
    private boolean privacyAgreeYn;
    private boolean marketingAgreeYn;
    private String pushKey;

    /**
     * Serves as both the system back handler and the back_button click.
     * supportFinishAfterTransition finishes the activity, running any exit transition first.
     */
    @Override
    @OnClick(R.id.back_button)
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Copies the master box's state onto all four boxes and flags. Unticking it therefore clears
     * every agreement, marketing included. The clicked view must be a CheckBox for the cast to
     * succeed.
     */
    @OnClick(R.id.all_agree)
    public void clickAllAgree(View v) {
        CheckBox  checkBox = (CheckBox)v;
        oldAgree.setChecked(checkBox.isChecked());
        fourteenMoreAgreeYn = checkBox.isChecked();
        useAgree.setChecked(checkBox.isChecked());
        termsAgreeYn = checkBox.isChecked();
        privacyAgree.setChecked(checkBox.isChecked());
        privacyAgreeYn = checkBox.isChecked();
        marketingAgree.setChecked(checkBox.isChecked());
        marketingAgreeYn = checkBox.isChecked();
    }

    /**
     * Reads the box after the click has already toggled it, so the flag matches what the user
     * sees.
     */
    @OnClick(R.id.old_agree)
    public void clickOldAgree(View v) {
        fourteenMoreAgreeYn = oldAgree.isChecked();
    }

    @OnClick(R.id.use_agree)
    public void clickUseAgree(View v) {
        termsAgreeYn = useAgree.isChecked();
    }

    @OnClick(R.id.privacy_agree)
    public void clickPrivacyAgree(View v) {
        privacyAgreeYn = privacyAgree.isChecked();
    }

    @OnClick(R.id.marketing_agree)
    public void clickMarketingAgree(View v) {
        marketingAgreeYn = marketingAgree.isChecked();
    }

    /**
     * Opens LongTextActivity with the terms page address passed in the "url" extra.
     */
    @OnClick(R.id.use_detail)
    public void clickUseAgreeDetail() {
        Intent intent = new Intent(EmailJoinActivity.this, LongTextActivity.class);
        intent.putExtra("url", "https://www.app-site.example/term/use");
        startActivity(intent);
    }

    @OnClick(R.id.privacy_detail)
    public void clickPrivacyAgreeDetail() {
        Intent intent = new Intent(EmailJoinActivity.this, LongTextActivity.class);
        intent.putExtra("url", "https://www.app-site.example/term/privacy");
        startActivity(intent);
    }
}
