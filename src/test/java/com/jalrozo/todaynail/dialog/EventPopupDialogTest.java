/*
 * Opens the tab screen for a signed-in user and checks the event popup it shows for seed popup #1.
 * Tapping the image must open its linked page. The close button only sets the static
 * EventPopupDialog.IS_CLOSE flag and stores nothing. The today-close button stores a hide-until
 * time in milliseconds under "popup_1" in the security prefs, and until that time passes no popup
 * is shown on start. IS_CLOSE outlives each test in the same JVM, so it is reset before every
 * fresh start.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventPopupDialogTest extends AppTest {

    @Before
    public void signInFresh() {
        EventPopupDialog.IS_CLOSE = false;  // static: as in a new process
        signIn("user@todaynail.test");
    }

    private SharedPreferences security() {
        return context().getSharedPreferences("security", Context.MODE_PRIVATE);
    }

    /** The tab screen as the logins open it; returns the one live seed popup (#1) it shows. */
    private Dialog popup(BottomTabBarActivity[] holder) {
        // holder passes the started activity back to the caller, since the method already returns
        // the dialog.
        holder[0] = start(BottomTabBarActivity.class, new Intent(context(), BottomTabBarActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EventPopupDialog);
        settle();
        // Exactly one dialog must be shown, so only the one popup is live.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void linkedImageOpensItsPage() {
        BottomTabBarActivity[] tabs = new BottomTabBarActivity[1];
        Dialog dialog = popup(tabs);

        click(dialog.findViewById(R.id.popup_image));
        Intent next = nextStarted(tabs[0]);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/exhibition/1", next.getStringExtra("url"));
    }

    @Test
    public void closeClosesAndTodayCloseHidesThePopupFor24Hours() {
        BottomTabBarActivity[] tabs = new BottomTabBarActivity[1];
        Dialog dialog = popup(tabs);
        click(dialog.findViewById(R.id.popup_close));
        assertFalse(dialog.isShowing());
        // -1 is the default, so plain close must write no hide-until time.
        assertEquals(-1, security().getLong("popup_1", -1));
        assertTrue(EventPopupDialog.IS_CLOSE);

        EventPopupDialog.IS_CLOSE = false;
        // Clears Robolectric's record of shown dialogs, so the next wait sees only the new popup.
        ShadowDialog.reset();
        dialog = popup(tabs);
        long before = System.currentTimeMillis();
        click(dialog.findViewById(R.id.today_close));
        assertFalse(dialog.isShowing());
        long hiddenUntil = security().getLong("popup_1", -1);
        // 86400000 ms is 24 hours, and the stored time must fall between the click's start plus 24
        // hours and now plus 24 hours.
        assertTrue(hiddenUntil >= before + 86400000L && hiddenUntil <= System.currentTimeMillis() + 86400000L);

        // Next start within the 24 hours: no popup; after them: the popup again.
        EventPopupDialog.IS_CLOSE = false;
        ShadowDialog.reset();
        start(BottomTabBarActivity.class, new Intent(context(), BottomTabBarActivity.class));
        settle();
        // The record was reset just before, so null means no dialog was shown at all on this
        // start.
        assertNull(ShadowDialog.getLatestDialog());
        // A time 1 ms in the past plays the 24 hours having passed, and popup() then requires the
        // popup to show again.
        security().edit().putLong("popup_1", System.currentTimeMillis() - 1).commit();
        popup(tabs);
    }
}
