/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods. The WebView
 * calls these on its own background thread, so methods that start activities, finish the activity
 * or change the cart icon post that work to a Handler tied to the thread that created the bridge.
 * The private "security" preferences act as shared state: user details, userIdx for analytics, and
 * cartCount, which updateCart stores and visibleCartIcon reads to set the badge.
 */
package com.jalrozo.todaynail.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.activity.mypage.NotificationListActivity;
import com.jalrozo.todaynail.activity.store.NonRefeshWebviewActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class JavascriptBridge {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the bridge, and that thread must be the UI thread.
     */
    private final Handler handler = new Handler();
    private FirebaseAnalytics firebaseAnalytics;
    private Activity activity;
    /**
     * Both cart views are null when the one-argument constructor is used; the cart methods check
     * cartButton before touching either view.
     */
    private FrameLayout cartButton;
    private ImageView cartNotEmpty;

    public JavascriptBridge(Activity activity) {
        this.activity          = activity;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public JavascriptBridge(Activity activity, FrameLayout cartButton, ImageView cartNotEmpty) {
        this.activity          = activity;
        this.cartButton        = cartButton;
        this.cartNotEmpty      = cartNotEmpty;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Opens the URL as given in a new WebviewActivity stacked on top of the current one.
     */
    @JavascriptInterface
    public void moveUrl(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, WebviewActivity.class);
                i.putExtra("url", url);
                activity.startActivity(i);
            }
        });
    }

    @JavascriptInterface
    public void moveUrlNonRefresh(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, NonRefeshWebviewActivity.class);
                i.putExtra("url", url);
                activity.startActivity(i);
            }
        });
    }

    /**
     * Runs without posting because only preferences are touched; commit() writes synchronously, so
     * the values are stored before the JavaScript call returns.
     */
    @JavascriptInterface
    public void updateUserInfo(final String username, final String phone) {
        SharedPreferences pref = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("username", username);
        editor.putString("phone", phone);
        editor.commit();
    }

    @JavascriptInterface
    public void showDesignDetail(final int designIdx) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, DesignDetailActivity.class);
                intent.putExtra("designIdx", designIdx);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * Turns a flat JSON object into bundle strings and logs it with userIdx, for example
     * {"step":2,"name":"a"} becomes step="2" and name="a", plus userIdx as an int.
     */
    @JavascriptInterface
    public void firebaseLogging(String title, String params) {
        try {
            Bundle bundle = new Bundle();
            JSONObject jObject = new JSONObject(params);
            JSONArray array = jObject.names();
            // names() returns null for an empty object, which leaves only userIdx in the event.
            if(array !=null) {
                for(int i = 0; i < array.length(); i++) {
                    String key = array.get(i).toString();
                    // Each value is stored as text, so nested objects and arrays arrive as their
                    // JSON string.
                    bundle.putString(key, jObject.get(key).toString());
                }
            }

            SharedPreferences securityPrefs = activity.getSharedPreferences("security", activity.MODE_PRIVATE);
            int userIdx = securityPrefs.getInt("userIdx", 0);
            // Added last, so a userIdx key sent by the page is replaced by the stored one.
            bundle.putInt("userIdx", userIdx);
            Logger.debug("FALogger:::[ " + title + "] -> " + bundle);
            firebaseAnalytics.logEvent(title, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the cart count from the server and stores it as cartCount; a count of 3 shows the
     * badge and 0 hides it.
     */
    @JavascriptInterface
    public void updateCart() {
        Http http = new Http();
        UserAPI server = http.create(activity, UserAPI.class);
        server.cartCount().enqueue(new CallbackListener<APIData>(activity) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                APIData data = response.body();
                int cartCount = data.getCartCount();

                Logger.debug("\uc7a5\ubc14\uad6c\ub2c8 \ub2f4\uae34 \uac2f\uc218 -> " + cartCount);

                SharedPreferences pref = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("cartCount", cartCount);
                editor.commit();

                // The badge changes only if the cart button is visible when the response arrives;
                // otherwise the stored count is used the next time visibleCartIcon(true) runs.
                if (cartButton != null && cartButton.getVisibility() == View.VISIBLE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cartNotEmpty.setVisibility(cartCount > 0 ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }

            @Override
            public void fail(Response<APIData> response, ApiError e) {
                CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
                alertDialog.hideTitle().setContents(e.getMessage()).show();
            }
        });
    }

    /**
     * When showing the button, the badge follows the last stored cartCount, which defaults to 0,
     * so the badge stays hidden until updateCart has stored a positive count.
     */
    @JavascriptInterface
    public void visibleCartIcon(final boolean visible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Bridge built without cart views
                if (cartButton == null) {
                    return;
                }
                if (visible) {
                    SharedPreferences pref = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
                    cartButton.setVisibility(View.VISIBLE);
                    if (pref.getInt("cartCount", 0) > 0) {
                        cartNotEmpty.setVisibility(View.VISIBLE);
                    } else {
                        cartNotEmpty.setVisibility(View.GONE);
                    }
                } else {
                    cartButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @JavascriptInterface
    public void showAlarmList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, NotificationListActivity.class));
            }
        });
    }
}
