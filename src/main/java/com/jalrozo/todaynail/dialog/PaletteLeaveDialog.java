/*
 * A confirmation dialog for leaving the service. The user must type the exact phrase shown in the
 * alert text. After that, a leave request is sent through UserAPI. On success, the stored login
 * type decides how the sign-in session ends: Kakao logout completes asynchronously before local
 * data is cleared, while an email login signs out of Firebase and clears the data at once.
 * loginDataClear removes the saved credentials and restarts at CertificationActivity in a fresh
 * task. Errors are shown in an alert.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.login.CertificationActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.util.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class PaletteLeaveDialog extends Dialog {

    @BindView(R.id.leave_text)
    EditText leaveText;
    private Activity activity;

    public PaletteLeaveDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_palette_leave);
        ButterKnife.bind(this);

        this.activity = activity;
    }

    @OnClick(R.id.cancel)
    public void clickCanncel() {
        cancel();
    }

    @OnClick(R.id.confirm)
    public void clickConfirm() {
        // The phrase must match exactly, with no extra spaces; any other text shows the retype
        // alert and sends no request.
        if("지금탈퇴".equals(leaveText.getText().toString())) {
            new Http()
                    .create(getContext(), UserAPI.class)
                    .paletteLeave()
                    .enqueue(new CallbackListener<APIData>(activity) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            // The same "security" preferences file is read here and cleared in
                            // loginDataClear.
                            SharedPreferences pref = activity.getSharedPreferences("security", activity.MODE_PRIVATE);
                            String loginType = pref.getString("loginType", null);
                            Logger.debug("loginType -> " + loginType);

                            // A missing or unknown login type matches neither branch, so nothing
                            // is cleared and no navigation happens.
                            if("KAKAO".equals(loginType)) {
                                UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                                    @Override
                                    public void onCompleteLogout() {
                                        // Local data is cleared only once Kakao reports that
                                        // logout is complete, so the credentials stay until then.
                                        loginDataClear();
                                    }
                                });
                            } else if("EMAIL".equals(loginType)) {
                                FirebaseAuth.getInstance().signOut();
                                loginDataClear();
                            }
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError error) {
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity).hideTitle();
                            customAlertDialog
                                    .setContents(error.getMessage())
                                    .show();
                        }
                    });
        } else {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity).hideTitle();
            customAlertDialog
                    .setContents("＂지금탈퇴＂를 정확히 입력해주세요")
                    .show();
        }
    }

    /**
     * Removes the six stored session keys and then opens the certification screen.
     */
    private void loginDataClear() {
        SharedPreferences pref = activity.getSharedPreferences("security", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("loginType");
        editor.remove("userIdx");
        editor.remove("email");
        editor.remove("nickname");
        editor.remove("accessToken");
        editor.remove("refreshToken");
        // commit writes synchronously, so the keys are gone before the next activity starts and
        // reads them.
        editor.commit();

        Intent intent = new Intent(activity, CertificationActivity.class);
        // Together these flags clear the existing back stack, so Back cannot return to screens
        // that were signed in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void show() {
        // set the dialog width and height
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        Window window = getWindow();
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lpWindow);

        super.show();
    }
}
