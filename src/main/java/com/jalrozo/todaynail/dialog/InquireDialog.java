/*
 * A dialog that takes an inquiry text and sends it to the server. The constructor sets the layout
 * and then binds inquireText and the two button handlers with ButterKnife. On confirm, an empty
 * text shows an alert and stops. Otherwise an Inquire is sent through UserAPI asynchronously. The
 * callback either shows a success alert and closes the dialog, or shows the error message and
 * leaves the dialog open.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.Inquire;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.util.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class InquireDialog extends Dialog {

    @BindView(R.id.inquire_text)
    EditText inquireText;
    /**
     * Kept so that alerts and the request callback are tied to the owning activity and not to the
     * dialog's context.
     */
    private Activity activity;

    public InquireDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // inflated content.
        setContentView(R.layout.dialog_inquire);
        ButterKnife.bind(this);

        this.activity = activity;
    }

    @OnClick(R.id.cancel)
    public void clickCanncel() {
        cancel();
    }

    @OnClick(R.id.confirm)
    public void clickConfirm() {

        // Only a fully empty text is rejected; text of spaces alone passes this check and is
        // submitted.
        if("".equals(inquireText.getText().toString())) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity).hideTitle();
            customAlertDialog
                    .setContents("문의할 내용을 입력해주세요")
                    .show();
            return;
        }

        Inquire inquire = new Inquire();
        inquire.setInquireText(inquireText.getText().toString());

        new Http()
                .create(getContext(), UserAPI.class)
                .submitPaletteInquire(inquire)
                .enqueue(new CallbackListener<APIData>(activity) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        Logger.debug(response.body());

                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity).hideTitle();
                        customAlertDialog
                                .setContents("고객님의 문의가 접수되었습니다. 담당자가 빠르게 확인하여 답변드리도록 하겠습니다.")
                                .show();

                        // The dialog closes only after a successful reply, so after a failure the
                        // typed text stays for another try.
                        cancel();
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError error) {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity).hideTitle();
                        // The alert shows the server's error message as it is, with no text of its
                        // own.
                        customAlertDialog
                                .setContents(error.getMessage())
                                .show();
                    }
                });

        // This runs right after enqueue, before any reply, so the event is logged whether the
        // request later succeeds or fails.
        FALogger.Log(activity, "v2_call_writeInquire_mypage");
    }

    @Override
    public void show() {
        // set the dialog width and height
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        Window window = getWindow();
        // The width fills the screen and the height fits the content; the attributes are applied
        // before super.show on every show.
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lpWindow);

        super.show();
    }
}
