/*
 * A menu dialog for one of the user's designs, identified by designIdx. Modify opens
 * ContentsEditorActivity for a result, with the index passed as an extra. Remove opens a confirm
 * dialog. When the user confirms, the design is deleted through DesignAPI. On success that same
 * confirm dialog is reused to report the result, and its next confirm click calls the optional
 * OnRemoveDesignListener. On failure a separate alert shows the error.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.ContentsEditorActivity;
import com.jalrozo.todaynail.activity.mypage.TabDesignListActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.util.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class MyDesignMenuDialog extends Dialog {
    private Activity activity;
    private int designIdx;
    /**
     * Optional; it stays null unless setOnRemoveDesignListener is called, and the callback checks
     * for that.
     */
    private OnRemoveDesignListener removeDesignListener;

    public MyDesignMenuDialog(Activity activity, int designIdx) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_my_desing_menu);
        ButterKnife.bind(this);

        this.activity = activity;
        this.designIdx = designIdx;
    }

    @OnClick(R.id.modify_design)
    public void clickModifyDesign() {
        FALogger.Log(activity, "v2_move_designDetail_editDesign");

        Intent intent = new Intent(activity, ContentsEditorActivity.class);
        intent.putExtra("designIdx", designIdx);
        // The result returns to the activity's onActivityResult with
        // TabDesignListActivity.MODIFY_DESIGN as the request code; this method does not close the
        // menu.
        activity.startActivityForResult(intent, TabDesignListActivity.MODIFY_DESIGN);
    }

    @OnClick(R.id.remove_design)
    public void clickRemoveDesign() {
        // Declared final so that the nested callback can reuse this same confirm dialog for the
        // success message.
        final CustomConfirmDialog dialog = new CustomConfirmDialog(activity);
        dialog.setTitle("디자인 삭제");
        dialog.setContents("등록한 디자인을 삭제하시겠습니까?");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent only after the user confirms; the outer menu takes no
                // action until the reply arrives.
                new Http()
                        .create(activity, DesignAPI.class)
                        .deleteDesign(designIdx)
                        .enqueue(new CallbackListener<APIData>(activity) {
                            @Override
                            public void done(Call<APIData> call, Response<APIData> response) {
                                Logger.debug(response.body());

                                // On success the confirm dialog changes its text, and its confirm
                                // button is rewired so that the next press notifies
                                // removeDesignListener rather than deleting again.
                                dialog.setContents("디자인이 삭제되었습니다");
                                dialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(removeDesignListener != null) {
                                            removeDesignListener.onRemove();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void fail(Response<APIData> response, ApiError error) {
                                // On failure a new alert shows the server's message, and the
                                // confirm dialog keeps its delete listener.
                                CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity).hideTitle();
                                customAlertDialog.setContents(error.getMessage()).show();
                            }
                        });
            }
        }).show();
    }

    public void setOnRemoveDesignListener(OnRemoveDesignListener removeDesignListener) {
        this.removeDesignListener = removeDesignListener;
    }

    @Override
    public void show() {
        // set the dialog width and height
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        Window window = getWindow();
        // Unlike the full-width dialogs, this menu wraps its content in both directions.
        lpWindow.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lpWindow);

        super.show();
    }

    /**
     * Lets the host refresh its list once the user has acknowledged a successful delete.
     */
    public interface OnRemoveDesignListener {
        void onRemove();
    }
}
