/*
 * Checks the shop adjustment screen for shop 1, as seen by the signed-in designer: the total at
 * the top and the fields of the first sales row.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;

import org.junit.Test;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;

public class ShopAdjustmentActivityTest extends AppTest {

    /** From a designer's sales row: the total and the sales of the designer's shop. */
    @Test
    public void totalAndRows() {
        signIn("designer@todaynail.test");
        ShopAdjustmentActivity activity = start(ShopAdjustmentActivity.class, new Intent(context(), ShopAdjustmentActivity.class).putExtra("shopIdx", 1));
        // The loader going away marks the end of the load; the totals and rows are read only after
        // that.
        waitFor(() -> activity.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        // The total covers both rows; the first row alone is 1,200원.
        assertEquals("3,000원", text(activity.getWindow().getDecorView(), R.id.total_price));
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("데이지젤", text(first, R.id.brand_name));
        assertEquals("데이지 시럽젤", text(first, R.id.product_name));
        // The creation date is shown as year, month and day, each followed by a dot.
        assertEquals("2024. 06. 02", text(first, R.id.create_date));
        assertEquals("1,200원", text(first, R.id.sell_price));
    }
}
