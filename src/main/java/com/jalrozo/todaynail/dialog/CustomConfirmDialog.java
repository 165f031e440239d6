/*
 * A two-button dialog with title, body, confirm and cancel, configured by chained setters that
 * return the dialog. It uses the DialogTheme style and binds its four views in the constructor.
 * After that, cancel just closes the dialog, while confirm does nothing until a listener is set.
 * Confirm has two forms: a once-only form that closes and then calls back, and a two-step form
 * that keeps the dialog open after the first tap and closes it on the second. show() sizes the
 * window to full width.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrozo.todaynail.R;

public class CustomConfirmDialog extends Dialog {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.contents)
    TextView contents;

    @BindView(R.id.confirm)
    Button confirm;

    @BindView(R.id.cancel)
    Button cancel;

    public CustomConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);
        // Default cancel behaviour; setCancelListener replaces it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public CustomConfirmDialog hideTitle() {
        title.setVisibility(View.GONE);
        return this;
    }

    public CustomConfirmDialog setTitle(String message) {
        title.setText(message);
        return this;
    }

    /**
     * Returns whatever the contents view shows now, including text set after construction.
     */
    public String getContents() {
        return contents.getText().toString();
    }

    public CustomConfirmDialog setContents(String message) {
        contents.setText(message);
        return this;
    }

    public CustomConfirmDialog setCancelText(String message) {
        cancel.setText(message);
        return this;
    }

    /**
     * The dialog is cancelled before the caller's listener runs.
     */
    public CustomConfirmDialog setCancelListener(final View.OnClickListener listener) {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                listener.onClick(v);
            }
        });
        return this;
    }

    public CustomConfirmDialog setConfirmText(String message) {
        confirm.setText(message);
        return this;
    }

    /**
     * Two-step confirm. The first tap hides cancel and runs the listener with the dialog still
     * open, so the listener may change title or contents. The second tap only closes the dialog,
     * without calling the listener again.
     */
    public CustomConfirmDialog setConfirmListener(final View.OnClickListener listener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.GONE);
                listener.onClick(v);
                // Replaced inside the callback, so the new behaviour starts with the next tap.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
        });
        return this;
    }

    /**
     * Same close-then-call order as the cancel listener; cancel stays visible.
     */
    public CustomConfirmDialog setOnceConfirmListener(final View.OnClickListener listener) {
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
