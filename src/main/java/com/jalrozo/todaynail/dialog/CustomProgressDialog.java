/*
 * A dialog with two phases in one layout: a progress section with a message, then a result section
 * with title, body and a confirm button. The constructor hides the result section, so the dialog
 * opens in its progress phase. completeProgress() then swaps the two sections. The result setters
 * chain by returning the dialog, while setProgressMsg returns nothing. show() sizes the window to
 * full width.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrozo.todaynail.R;

public class CustomProgressDialog extends Dialog {

    @BindView(R.id.progress_wrapper)
    LinearLayout progressWrapper;
    @BindView(R.id.progress_msg)
    TextView progressMsg;
    @BindView(R.id.result_wrapper)
    LinearLayout resultWrapper;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.contents)
    TextView contents;

    @BindView(R.id.confirm)
    Button confirm;

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        ButterKnife.bind(this);

        // Starts in the progress phase; only completeProgress() makes the result section visible.
        resultWrapper.setVisibility(View.GONE);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Can be called repeatedly while in progress to update the message.
     */
    public void setProgressMsg(String message) {
        progressMsg.setText(message);
    }

    /**
     * One-way switch: nothing here turns the progress section back on.
     */
    public void completeProgress() {
        progressWrapper.setVisibility(View.GONE);
        resultWrapper.setVisibility(View.VISIBLE);
    }

    public CustomProgressDialog setTitle(String message) {
        title.setText(message);
        return this;
    }

    public CustomProgressDialog hideTitle() {
        title.setVisibility(View.GONE);
        return this;
    }

    public CustomProgressDialog setContents(String message) {
        contents.setText(message);
        return this;
    }

    public CustomProgressDialog hideContents() {
        contents.setVisibility(View.GONE);
        return this;
    }

    /**
     * Replaces the default close-only listener: the dialog cancels, then the caller's listener
     * runs.
     */
    public CustomProgressDialog setConfirmListener(final View.OnClickListener listener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                listener.onClick(v);
            }
        });
        return this;
    }

    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        super.show();
    }
}
