/*
 * Shows the app version, three notification switches, the terms pages, logout and palette leave on
 * the my-page settings screen. At creation the switch states come from the private "security"
 * preferences, and a missing key reads as on. Each switch tap sends only its own flag to the user
 * API while a full-screen loader is shown. The stored flag changes when the call succeeds, and the
 * switch is flipped back when it fails. Logout asks for confirmation, signs out through the
 * provider named by the stored login type, then deletes the login keys and restarts at the
 * certification screen in a fresh task.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.login.CertificationActivity;
import com.jalrozo.todaynail.activity.login.LongTextActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.CustomConfirmDialog;
import com.jalrozo.todaynail.dialog.PaletteLeaveDialog;
import com.jalrozo.todaynail.util.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class ConfigActivity extends AppCompatActivity {

    /**
     * Covers the screen while a switch request is running; in every shown callback, success or
     * failure, it is hidden again.
     */
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;

    @BindView(R.id.version_name)
    TextView versionName;

    /**
     * Its checked state is both the value sent in a request and the value rolled back on failure,
     * so between taps it mirrors the stored pushYn flag.
     */
    @BindView(R.id.push_yn)
    Switch pushYn;

    @BindView(R.id.marketing_yn)
    Switch marketingYn;

    @BindView(R.id.night_yn)
    Switch nightYn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        ButterKnife.bind(this);

        // If this package's own info cannot be found, the trace is printed and the version label
        // keeps whatever text the layout gives it.
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName.setText(pi.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each flag is stored as the string "Y" or "N", and anything other than "Y" shows as off.
        // An absent key defaults to "Y", so with no stored value all three switches start on.
        SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
        pushYn.setChecked("Y".equals(sharedPreferences.getString("pushYn", "Y")));
        marketingYn.setChecked("Y".equals(sharedPreferences.getString("marketingAgreeYn", "Y")));
        nightYn.setChecked("Y".equals(sharedPreferences.getString("nightPushYn", "Y")));

    }

    @OnClick(R.id.push_yn)
    public void clickPushYn(){

        // The click handler runs after the switch has already toggled, so isChecked holds the
        // state the user asked for: turning it on sends "Y". The request body carries only this
        // one flag.
        User user = new User();

        user.setPushYn(pushYn.isChecked() ? "Y" : "N");

        pageLoader.setVisibility(View.VISIBLE);
        Http http = new Http();
        http.create(this, UserAPI.class).pushConfig(user).enqueue(
                new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        // The flag is stored only after the server accepts it. On failure the
                        // preference keeps its previous value and the switch is turned back.
                        SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("pushYn", user.getPushYn());
                        // commit writes synchronously, so the new value is stored before the
                        // loader is hidden.
                        editor.commit();

                        pageLoader.setVisibility(View.GONE);

                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        pageLoader.setVisibility(View.GONE);
                        // The switch goes back to the state that is still stored.
                        pushYn.setChecked(!"Y".equals(user.getPushYn()));

                        // The alert shows the server or network error message, and the switch has
                        // already been restored beneath it.
                        new CustomAlertDialog(ConfigActivity.this)
                                .hideTitle()
                                .setContents(error.getMessage())
                                .show();
                    }
                });

    }

    @OnClick(R.id.marketing_yn)
    public void clickMarketingYn(){

        // Same flow as the push switch, but for the marketingAgreeYn key.
        User user = new User();
        user.setMarketingAgreeYn(marketingYn.isChecked() ? "Y" : "N");

        pageLoader.setVisibility(View.VISIBLE);
        Http http = new Http();
        http.create(this, UserAPI.class).marketingAgreeConfig(user).enqueue(
                new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("marketingAgreeYn", user.getMarketingAgreeYn());
                        editor.commit();

                        pageLoader.setVisibility(View.GONE);

                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        pageLoader.setVisibility(View.GONE);
                        // Example: the user turned marketing off, so "N" was sent; on failure
                        // !"Y".equals("N") is true, and the switch is checked again.
                        marketingYn.setChecked(!"Y".equals(user.getMarketingAgreeYn()));

                        new CustomAlertDialog(ConfigActivity.this)
                                .hideTitle()
                                .setContents(error.getMessage())
                                .show();
                    }
                });


    }

    @OnClick(R.id.night_yn)
    public void clickNightYn(){

        User user = new User();

        // Same flow again, for the nightPushYn key.
        user.setNightPushYn(nightYn.isChecked() ? "Y" : "N");

        pageLoader.setVisibility(View.VISIBLE);
        Http http = new Http();
        http.create(this, UserAPI.class).nightPushConfig(user).enqueue(
                new CallbackListener<APIData>(this) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("nightPushYn", user.getNightPushYn());
                        editor.commit();

                        pageLoader.setVisibility(View.GONE);

                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        pageLoader.setVisibility(View.GONE);
                        nightYn.setChecked(!"Y".equals(user.getNightPushYn()));

                        new CustomAlertDialog(ConfigActivity.this)
                                .hideTitle()
                                .setContents(error.getMessage())
                                .show();
                    }
                });

    }

    @OnClick(R.id.use_term)
    public void clickShowUseTerm(){

        // Both policy links open the same text screen, which gets the page address through the
        // "url" extra.
        Intent intent = new Intent(this, LongTextActivity.class);
        intent.putExtra("url", "https://www.terms.example/term/use");
        startActivity(intent);

    }

    @OnClick(R.id.privacy)
    public void clickShowPrivacy(){
        Intent intent = new Intent(this, LongTextActivity.class);
        intent.putExtra("url", "https://www.terms.example/term/privacy");
        startActivity(intent);
    }

    @OnClick(R.id.logout)
    public void clickLogout(){

        // The sign-out work runs only from the confirm listener; building and showing the dialog
        // changes nothing by itself.
        CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(this);

        customConfirmDialog.hideTitle();
        customConfirmDialog.setContents("로그아웃하시겠습니까?");
        customConfirmDialog.setConfirmText("로그아웃");
        customConfirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);

                // The stored login type picks the sign-out path. KAKAO waits for the Kakao SDK to
                // report completion before clearing, and EMAIL signs out of Firebase and clears at
                // once. Any other value, null included, leaves the data in place.
                String loginType = sharedPreferences.getString("loginType", null);
                Logger.debug("loginType -> " + loginType);

                if("KAKAO".equals(loginType)) {

                    UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                        @Override
                        public void onCompleteLogout() {
                            loginDataClear();
                        }
                    });


                } else if("EMAIL".equals(loginType)) {
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    firebaseAuth.signOut();
                    loginDataClear();

                }
            }
        });

        customConfirmDialog.show();

    }


    /**
     * Removes only the identity and token keys, so the three notification flags stay in the
     * preferences.
     */
    private void loginDataClear() {

        SharedPreferences sharedPreferences = getSharedPreferences("security", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("loginType");
        editor.remove("userIdx");
        editor.remove("email");
        editor.remove("nickname");
        editor.remove("accessToken");
        editor.remove("refreshToken");
        editor.commit();

        Intent intent = new Intent(ConfigActivity.this, CertificationActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity of the current task, so Back from
        // the certification screen cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @OnClick(R.id.palette_leave)
    public void clickPaletteLeave(){
        new PaletteLeaveDialog(this).show();
    }

    @OnClick(R.id.back_button)
    public void clickBackButton(){
        finish();
    }

    @Override
    protected void onPause() {
        // The event is logged every time the screen leaves the foreground, not only when it
        // closes.
        super.onPause();

        // 로깅
        FALogger.Log(this, "v2_pause_config");

    }
}
