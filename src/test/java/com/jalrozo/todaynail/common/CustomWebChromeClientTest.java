/*
 * Opens WebviewActivity on "/cart" and calls the WebChromeClient set on its WebView directly, as
 * the page's JavaScript would. An alert or confirm must show the app's dialog with the page's text
 * in R.id.contents, and that dialog's buttons settle the JsResult the page is waiting on.
 * onCreateWindow must place a new WebView in a dialog filling the window and return it through the
 * transport carried by the Message. The close call from the popup's own chrome client shuts only
 * the popup, while the close call on the main WebView finishes the activity. After each click the
 * main looper is idled, so work posted by the click has run before anything is checked.
 */
package com.jalrozo.todaynail.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store page's alert, confirm and window.open / window.close, as its WebView hands them to the app. */
public class CustomWebChromeClientTest extends AppTest {

    private WebviewActivity activity;
    private WebView webView;
    private WebChromeClient chrome;
    /** What the page got back from its dialog: null while it waits. */
    private Boolean answer;

    @Before
    public void openPage() {
        activity = start(WebviewActivity.class, new Intent(context(), WebviewActivity.class).putExtra("url", "/cart"));
        webView = activity.findViewById(R.id.webview);
        // Read from Robolectric's shadow, so this is the client the activity itself set on the
        // WebView.
        chrome = shadowOf(webView).getWebChromeClient();
    }

    /** The page waits for its dialog's answer. */
    private JsResult pageWaits() {
        answer = null;
        // Clears any earlier answer first, so a result left over from a previous dialog can't
        // satisfy the next check.
        return new JsResult(result -> answer = result.getResult());
    }

    private Dialog shown(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.contents)).getText().toString());
        return dialog;
    }

    @Test
    public void alertAndConfirm() {
        // True tells the WebView that the app shows the dialog itself instead of the default one.
        assertTrue(chrome.onJsAlert(webView, webView.getUrl(), "품절된 상품입니다", pageWaits()));
        Dialog alert = shown("품절된 상품입니다");
        alert.findViewById(R.id.confirm).performClick();
        // Runs what the click posted, such as the JsResult answer and the dismiss, before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer);
        assertFalse(alert.isShowing());

        assertTrue(chrome.onJsConfirm(webView, webView.getUrl(), "선택한 상품을 삭제할까요?", pageWaits()));
        Dialog confirm = shown("선택한 상품을 삭제할까요?");
        confirm.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer);
        assertFalse(confirm.isShowing());

        JsResult declined = pageWaits();
        chrome.onJsConfirm(webView, webView.getUrl(), "선택한 상품을 삭제할까요?", declined);
        confirm = shown("선택한 상품을 삭제할까요?");
        confirm.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's JsResult records a cancel instead of answering
        assertTrue(shadowOf(declined).wasCancelled());
        assertEquals(null, answer);
        assertFalse(confirm.isShowing());
    }

    /** window.open shows the new page full screen; its window.close dismisses it; the page's own close leaves. */
    @Test
    public void openAndCloseWindows() {
        // The Message's obj carries the transport; the client must set the new WebView on it and
        // send the message for the page to receive the window.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Handler page = new Handler(Looper.getMainLooper());
        // Arguments: isDialog false and isUserGesture true, as for a window.open called from a
        // click.
        assertTrue(chrome.onCreateWindow(webView, false, true, Message.obtain(page, 0, transport)));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        WebView opened = transport.getWebView();
        // The new WebView must be the popup's content view itself, not wrapped in another layout.
        assertEquals(opened, ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, popup.getWindow().getAttributes().height);

        // The opened WebView carries its own chrome client, and its close call must dismiss only
        // the popup.
        shadowOf(opened).getWebChromeClient().onCloseWindow(opened);
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());

        chrome.onCloseWindow(webView);
        assertTrue(activity.isFinishing());
    }
}
