/*
 * Checks the tagged-products tab of a user's page end to end. One account submits a design whose
 * main photo slide tags a product item, then a second account opens the page of user index 3 and
 * switches to the second tab, and the test reads the rows of the product list. The first row must
 * show a product not yet on sale, with its cover, brand, discount and price. The second row must
 * show one on sale with no cover and no discount. Tapping the first row's image must start the web
 * page activity, and tapping the second row's cart button must make the server's cart count one.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignTag;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.list;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserTaggingListFragmentTest extends AppTest {

    /** The products tagged in a user's designs: a product not on sale yet is covered, a product opens its page, and one goes to the cart. */
    @Test
    public void taggedProductsOpenAndCart() throws Exception {
        // Submits, under this account, a design whose single main slide of type P tags product
        // item 3001, through the same Http client the app uses.
        signIn("friend@todaynail.test");
        DesignTag kit = new DesignTag();
        kit.setProductItemIdx(3001);
        DesignSlide slide = new DesignSlide();
        slide.setSlideType("P");
        slide.setImageUrl(server.url() + "/files/seed-new.png");
        slide.setMain(true);
        slide.setDesignSlideTagList(Collections.singletonList(kit));
        Design design = new Design();
        design.setDesignSlideList(Collections.singletonList(slide));
        new Http().create(context(), DesignAPI.class).submitNewDesign(design).execute();

        // Signing in again changes which account the page's requests run as. The page itself is
        // chosen by the userIdx extra, not by the session.
        signIn("user@todaynail.test");
        UserPageActivity activity = start(UserPageActivity.class, new Intent(context(), UserPageActivity.class).putExtra("userIdx", 3));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The list helper, shared with UserPageActivityTest, finds the product list inside the
        // UserTaggingListFragment that selecting tab index 1 brings up.
        AdapterView<?> grid = list(activity, UserTaggingListFragment.class, R.id.product_list_view, 2);

        // Row 0 must be the product not on sale: its ready_product cover is visible, yet it still
        // shows a discount rate and a price formatted with a thousands separator.
        View notReady = row(grid, 0);
        assertEquals("네일킷", text(notReady, R.id.tag_brand));
        assertEquals(View.VISIBLE, notReady.findViewById(R.id.ready_product).getVisibility());
        assertEquals("20%", text(notReady, R.id.discount_rate));
        assertEquals("19,900원", text(notReady, R.id.sell_price));
        // Row 1 is on sale, so both the cover and the discount label are gone rather than just
        // hidden.
        View onSale = row(grid, 1);
        assertEquals(View.GONE, onSale.findViewById(R.id.ready_product).getVisibility());
        assertEquals(View.GONE, onSale.findViewById(R.id.discount_rate).getVisibility());

        // The test reads the next started intent from the shadow instead of launching it. It must
        // target WebviewActivity with the relative store path /product/3, not a full address.
        click(notReady.findViewById(R.id.tag_image));
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("/product/3", product.getStringExtra("url"));

        // The cart add completes later, so the test waits for the confirmation toast before asking
        // the server for the cart count, which must then be exactly one.
        click(onSale.findViewById(R.id.add_cart));
        waitFor(() -> "장바구니에 담았습니다".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, (int) new Http().create(context(), UserAPI.class).cartCount().execute().body().getCartCount());
    }
}
