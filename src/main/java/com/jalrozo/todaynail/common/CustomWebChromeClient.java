/*
 * Gives a WebView native handling for JavaScript dialogs, page titles, popup windows and file
 * inputs. alert() and confirm() show the app's own dialogs and resolve the JsResult they were
 * given. window.open() opens a full-screen Dialog holding a child WebView, and window.close() from
 * the main page finishes the activity. A file input launches an image selector for result and
 * keeps the WebView's callback until setInputFileValue hands back the chosen Uri.
 */
package com.jalrozo.todaynail.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.CustomConfirmDialog;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * Request code passed to startActivityForResult for the image selector, so that result can be
     * matched to a pending file chooser.
     */
    public static final int INPUT_REQUEST_IMAGE = 1;

    /**
     * Callback from the last onShowFileChooser call; null until a chooser has been opened.
     */
    private ValueCallback<Uri[]> valueCallback;
    private TextView titleView;
    private Activity activity;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public CustomWebChromeClient(Activity activity, TextView titleView) {
        this.activity      = activity;
        this.titleView     = titleView;
    }

    /**
     * Returning true tells the WebView the app shows the alert itself, so the page waits until
     * confirm() or cancel() is called on result.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
        alertDialog.hideTitle();
        alertDialog.setContents(message);
        alertDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
            }
        });
        // Back press or an outside touch cancels the dialog, and resolving here stops the page
        // from waiting forever.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        alertDialog.show();
        return true;
    }

    /**
     * The confirm button resolves JavaScript confirm() to true; the cancel button and dismissal
     * both resolve it to false.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        final CustomConfirmDialog confirmDialog = new CustomConfirmDialog(activity);
        confirmDialog.hideTitle();
        confirmDialog.setContents(message);
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                result.confirm();
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.cancel();
            }
        });
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        confirmDialog.show();
        return true;
    }

    // 현재 열린 WebView의 타이틀을 지정
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null) titleView.setText(title);
    }

    /**
     * Handles window.open() by loading the new page into a fresh WebView shown in a Dialog,
     * instead of replacing the current page.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        final Dialog dialog = new Dialog(activity);
        WebView newWebView = new WebView(activity);
        newWebView.getSettings().setJavaScriptEnabled(true);
        dialog.setContentView(newWebView);

        ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
        // Handing the new WebView through the transport and sending the message is what makes the
        // WebView load the popup into it.
        resultMsg.sendToTarget();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(params);
        dialog.show();
        // The child uses a plain WebChromeClient, so alerts, confirms and file inputs inside the
        // popup skip this class's handling; only window.close() is caught, and it closes just the
        // dialog.
        newWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                dialog.dismiss();
            }
        });
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        activity.finish();
    }

    /**
     * Stores the callback and opens the image selector; returning true means the WebView waits for
     * that callback to be invoked.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        valueCallback = filePathCallback;
        Intent intent = new Intent(activity, SingleCropedImageSelectorActivity.class);
        activity.startActivityForResult(intent, INPUT_REQUEST_IMAGE);
        return true;
    }

    /**
     * Delivers the picked image to the page's file input as a one-element array; onShowFileChooser
     * must have run first, or valueCallback is null.
     */
    public void setInputFileValue(Uri uri) {
        valueCallback.onReceiveValue(new Uri[]{uri});
    }
}
