/*
 * Tests the My shopping screen. It waits for the order counts to load, checks the five counts for
 * the seeded user, then checks that each status and shortcut button opens the in-app web view with
 * its relative path in the "url" extra.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;

import org.junit.Test;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyShoppingActivityTest extends AppTest {

    /** The five order counts, and each button's page. */
    @Test
    public void countsAndPages() {
        signIn("user@todaynail.test");
        MyShoppingActivity activity = start(MyShoppingActivity.class, new Intent(context(), MyShoppingActivity.class));
        View root = activity.getWindow().getDecorView();
        // The fifth count is the one waited on; the other four are read only after it has shown
        // its value.
        waitFor(() -> "1".equals(text(root, R.id.cnt_delivery05)));
        int[] counts = {R.id.cnt_delivery01, R.id.cnt_delivery02, R.id.cnt_delivery03, R.id.cnt_delivery04};
        String[] expected = {"1", "0", "1", "0"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(expected[i], text(root, counts[i]));
        }
        // Each entry pairs a button's view id with the path expected in the "url" extra; the
        // status parameter picks the filtered order list.
        Object[][] pages = {
                {R.id.status_pay_detail, "/order_list?status=PP"},
                {R.id.status_ready_detail, "/order_list?status=PR"},
                {R.id.status_start_detail, "/order_list?status=DO"},
                {R.id.status_ing_detail, "/order_list?status=DS"},
                {R.id.status_complete_detail, "/order_list?status=DP"},
                {R.id.my_orders, "/order_list"},
                {R.id.my_inquire, "/inquire_list"},
                {R.id.my_review, "/review_list"},
                {R.id.wish_list, "/wish_list"},
        };
        for (Object[] page : pages) {
            click(root.findViewById((Integer) page[0]));
            // Each click's intent is removed as it is read, so every button is checked against its
            // own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getStringExtra("url"));
        }
    }
}
