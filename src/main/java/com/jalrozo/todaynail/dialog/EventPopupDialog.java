/*
 * Shows a full-screen event popup image with two ways to close it and an optional link, logging
 * each action with the popup's index. Tapping the image opens the link in WebviewActivity only
 * when a non-empty link URL exists. "Close for today" stores an expiry time in the security
 * preferences under popup_ plus the index, then closes. Plain close just closes. Whenever the
 * dialog stops, the static IS_CLOSE flag becomes true, and nothing here resets it.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.model.EventPopup;
import com.jalrozo.todaynail.common.FALogger;

public class EventPopupDialog extends Dialog {

    /**
     * Process-wide and shared by every instance; any instance's onStop sets it to true.
     */
    public static boolean IS_CLOSE = false;

    @BindView(R.id.popup_image)
    ImageView popupImage;

    @BindView(R.id.popup_close)
    TextView popupClose;

    @BindView(R.id.today_close)
    TextView todayClose;


    public EventPopupDialog(final Context context, final EventPopup popup) {
        super(context);
        setContentView(R.layout.dialog_popup);
        ButterKnife.bind(this);

        Picasso.get().load(popup.getImageUrl())
                .fit()
                .centerInside()
                .into(popupImage);

        // Without a link the image gets no click listener at all.
        if (popup.getLinkUrl() != null && !"".equals(popup.getLinkUrl())) {
            popupImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle fireBaseBundle = new Bundle();
                    fireBaseBundle.putInt("popupIdx", popup.getEventPopupIdx());
                    FALogger.Log(context, "v2_click_move_popup", fireBaseBundle);

                    // Exhibition links log an extra event on top of the generic click event.
                    if (popup.getLinkUrl().contains("/exhibition")) {
                        FALogger.Log(context, "v2_move_popup_exhibitionDetail");
                    }

                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", popup.getLinkUrl());
                    context.startActivity(intent);
                }
            });
        }

        todayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle fireBaseBundle = new Bundle();
                fireBaseBundle.putInt("popupIdx", popup.getEventPopupIdx());
                FALogger.Log(context, "v2_click_today_popup", fireBaseBundle);
                SharedPreferences preference = context.getSharedPreferences("security", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                // Expiry is now plus one day: 24*60*60*1000 = 86,400,000 ms, well within int
                // range. A tap at time t stores t + 86,400,000 under this popup's key.
                editor.putLong("popup_" + popup.getEventPopupIdx(), System.currentTimeMillis() + (24 * 60 * 60 * 1000));
                editor.apply();
                cancel();
            }
        });

        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle fireBaseBundle = new Bundle();
                fireBaseBundle.putInt("popupIdx", popup.getEventPopupIdx());
                FALogger.Log(context, "v2_click_close_popup", fireBaseBundle);
                cancel();
            }
        });
    }

    @Override
    protected void onStop() {
        // Runs on every stop, whichever button closed the dialog.
        EventPopupDialog.IS_CLOSE = true;
        super.onStop();
    }

    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is MATCH_PARENT here as well as width, so this popup fills the screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        super.show();
    }
}
