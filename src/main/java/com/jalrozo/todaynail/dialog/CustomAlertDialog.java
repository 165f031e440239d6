/*
 * An alert dialog with a title, a body text and one confirm button, configured by chained setters
 * that each return the dialog. The constructor inflates dialog_alert and binds the three views, so
 * every setter can touch them at once. By default confirm only closes the dialog. show() widens
 * the window to full width, and does nothing while the owning activity is finishing.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrozo.todaynail.R;

public class CustomAlertDialog extends Dialog {
    /**
     * Kept only so show() can check whether the activity is finishing.
     */
    private Activity activity;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.contents)
    TextView contents;

    @BindView(R.id.confirm)
    Button confirm;

    public CustomAlertDialog(Activity context) {
        super(context);
        setContentView(R.layout.dialog_alert);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout and the listener below needs confirm bound.
        ButterKnife.bind(this);
        this.activity = context;

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public CustomAlertDialog setTitle(String message) {
        title.setText(message);
        return this;
    }

    public CustomAlertDialog hideTitle() {
        title.setVisibility(View.GONE);
        return this;
    }

    public CustomAlertDialog setContents(String message) {
        contents.setText(message);
        return this;
    }

    public CustomAlertDialog hideContents() {
        contents.setVisibility(View.GONE);
        return this;
    }

    /**
     * Replaces the default listener; the dialog is cancelled first, then the caller's listener
     * runs.
     */
    public CustomAlertDialog setConfirmListener(final View.OnClickListener listener) {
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

        // For a finishing activity the dialog is silently left unshown.
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(params);
            super.show();
        }

    }
}
