/*
 * A two-stage reply dialog with a title, an input field and a hidden result text. Callers chain
 * the setters to set up the dialog and then call show. The first confirm press hides the input and
 * the cancel button, runs the caller's listener, reveals the result text, and turns confirm into a
 * plain close button. cancel closes by default; setCancelListener replaces that with close
 * followed by the caller's action.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrozo.todaynail.R;

public class ReplyDialog extends Dialog {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.contents)
    TextView contents;
    @BindView(R.id.edit_contents)
    EditText editContents;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.cancel)
    Button cancel;

    public ReplyDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_reply);
        ButterKnife.bind(this);

        // The result text stays hidden until the first confirm press shows it.
        contents.setVisibility(View.GONE);

        // The default only closes; setCancelListener replaces this listener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    public ReplyDialog setTitle(String t) {
        title.setText(t);

        return this;
    }

    /**
     * Returns the current input as plain text, which is empty if nothing was typed.
     */
    public String getEditContents() {
        return editContents.getText().toString();
    }

    public ReplyDialog setEditContents(String s) {
        editContents.setText(s);

        return this;
    }

    public ReplyDialog setContents(String s) {
        contents.setText(s);

        return this;
    }

    /**
     * The listener is called without a null check, after the dialog has already been cancelled.
     */
    public ReplyDialog setCancelListener(final View.OnClickListener listener) {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                listener.onClick(view);
            }
        });

        return this;
    }

    public ReplyDialog setConfirmText(String s) {
        confirm.setText(s);
        return this;
    }

    public ReplyDialog setConfirmListener(final View.OnClickListener listener) {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs after the input is hidden, so it can still read
                // getEditContents and fill the result with setContents before it appears.
                editContents.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                listener.onClick(view);
                contents.setVisibility(View.VISIBLE);

                // Rewiring confirm means that a second press only closes the dialog and does not
                // call the listener again.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                    }
                });
            }
        });

        return this;
    }

    @Override
    public void show() {
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        Window window = getWindow();
        // Full width with the height fitted to the content, applied before every super.show.
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lpWindow);

        super.show();
    }
}
