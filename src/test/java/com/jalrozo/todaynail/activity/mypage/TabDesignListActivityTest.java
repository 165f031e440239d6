/*
 * Exercises the tabbed design list, opened with designViewType 10 (the portfolio) or 11 (the liked
 * designs), which switches between a card grid and a feed. The open helper waits for the page
 * loader to hide and checks the card count; cards and feed return the two lists, icon reads which
 * drawable a tab shows, and design reads a design back from the server to confirm what a tap
 * changed there. The tests cover the card-to-feed switch, actions on feed rows, the own-design
 * menu with reloads, a failed first load and swipe logging on reused rows.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.ReplyActivity;
import com.jalrozo.todaynail.activity.editor.ContentsEditorActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.dialog.MyDesignMenuDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.logged;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TabDesignListActivityTest extends AppTest {

    /**
     * Waits for the loader to hide before counting, so the count reflects the loaded list.
     */
    private TabDesignListActivity open(int designViewType, int count) {
        TabDesignListActivity activity = start(TabDesignListActivity.class, new Intent(context(), TabDesignListActivity.class).putExtra("designViewType", designViewType));
        waitFor(() -> activity.findViewById(R.id.page_loader).getVisibility() == View.GONE);
        assertEquals(count, cards(activity).getAdapter().getCount());
        return activity;
    }

    private static AdapterView<?> cards(Activity activity) {
        return activity.findViewById(R.id.card_list_view);
    }

    private static ListView feed(Activity activity) {
        return activity.findViewById(R.id.feed_list_view);
    }

    /**
     * The icon's source resource id tells whether a tab shows its on or off image.
     */
    private static int icon(TabLayout tabs, int position) {
        return shadowOf(tabs.getTabAt(position).getIcon()).getCreatedFromResId();
    }

    private Design design(int designIdx) throws Exception {
        return new Http().create(context(), DesignAPI.class).designDetail(designIdx).execute().body().getDesign();
    }

    /** From My page's portfolio: the card grid with the refused design covered, a card opening the feed at its row, the refusal reason and the own-design menu there. */
    @Test
    public void portfolioCardsOpenFeedAtRow() {
        signIn("user@todaynail.test");
        // Type 10 gives the portfolio with three designs; card 0 is the refused one.
        TabDesignListActivity activity = open(10, 3);
        assertEquals("포트폴리오 목록", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(R.drawable.icon_cardview_on, icon(tabs, 0));
        assertEquals(R.drawable.icon_feedview_off, icon(tabs, 1));
        assertEquals(View.VISIBLE, row(cards(activity), 0).findViewById(R.id.reject).getVisibility());
        assertEquals(View.GONE, row(cards(activity), 1).findViewById(R.id.reject).getVisibility());

        // Tapping a card selects the feed tab, swaps the icons and hides the grid.
        click(row(cards(activity), 1).findViewById(R.id.preview));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(R.drawable.icon_cardview_off, icon(tabs, 0));
        assertEquals(R.drawable.icon_feedview_on, icon(tabs, 1));
        assertEquals(View.GONE, cards(activity).getVisibility());
        assertEquals(View.VISIBLE, feed(activity).getVisibility());
        // The feed is scrolled to the tapped card's position, 1.
        waitFor(() -> feed(activity).getFirstVisiblePosition() == 1);

        // Row 0 of the feed is the refused design, which shows its reason and the own-design menu
        // button.
        View refused = row(feed(activity), 0);
        assertEquals("사진이 흐려 디자인 확인이 어렵습니다", text(refused, R.id.reject));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.reject).getVisibility());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.modify_design).getVisibility());
        assertEquals(View.GONE, row(feed(activity), 1).findViewById(R.id.reject).getVisibility());

        tabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, cards(activity).getVisibility());
        assertEquals(R.drawable.icon_cardview_on, icon(tabs, 0));
    }

    /** The liked designs' feed: unlike, scrap, comments, a product's page and the cart, on another user's design without the menu. */
    @Test
    public void likedFeedActions() throws Exception {
        signIn("user@todaynail.test");
        // Type 11 gives the liked designs, two of them; row 0 is design 4, posted by another user,
        // so it has no menu button.
        TabDesignListActivity activity = open(11, 2);
        assertEquals("좋아요 목록", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        View video = row(feed(activity), 0);
        assertEquals("글로시살롱", text(video, R.id.user_nick));
        assertEquals(View.GONE, video.findViewById(R.id.modify_design).getVisibility());
        assertEquals("1개", text(video, R.id.like_count));

        click(video.findViewById(R.id.like_button));
        // The row is re-rendered from the adapter because the unlike is shown on a freshly bound
        // row; the server then reports N.
        waitFor(() -> row(feed(activity), 0).findViewById(R.id.like_wrapper).getVisibility() == View.GONE);
        assertEquals("N", design(4).getLikeYn());
        click(video.findViewById(R.id.scrap_button));
        // The wait polls the server until the scrap is stored.
        waitFor(() -> "Y".equals(design(4).getScrapYn()));

        click(video.findViewById(R.id.reply_button));
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(4, reply.getIntExtra("designIdx", 0));

        View product = ((android.view.ViewGroup) video.findViewById(R.id.product_list)).getChildAt(0);
        assertEquals("데이지 시럽젤", text(product, R.id.tag_option));
        click(product.findViewById(R.id.tag_image));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The product's page opens in the web view with the relative URL /product/1.
        assertEquals("/product/1", page.getStringExtra("url"));
        click(product.findViewById(R.id.addCart));
        waitFor(() -> "장바구니에 담았습니다".equals(ShadowToast.getTextOfLatestToast()));
        // The cart count on the server confirms that the add reached it.
        assertEquals(1, (int) new Http().create(context(), UserAPI.class).cartCount().execute().body().getCartCount());
    }

    /** The own-design menu: modify opens the editor for a result and reloads after it; delete asks, deletes and reloads. */
    @Test
    public void ownDesignMenuModifyAndDelete() throws Exception {
        signIn("user@todaynail.test");
        TabDesignListActivity activity = open(10, 3);
        // Feed row 1 is design 7, the one the menu acts on below.
        click(row(feed(activity), 1).findViewById(R.id.modify_design));
        MyDesignMenuDialog menu = (MyDesignMenuDialog) ShadowDialog.getLatestDialog();
        click(menu.findViewById(R.id.modify_design));
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContentsEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(7, editor.intent.getIntExtra("designIdx", 0));
        assertEquals(TabDesignListActivity.MODIFY_DESIGN, editor.requestCode);

        // Deleting design 9 on the server before the result is delivered makes the expected count
        // drop from 3 to 2, which only a reload from the server can show.
        new Http().create(context(), DesignAPI.class).deleteDesign(9).execute();
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> cards(activity).getAdapter().getCount() == 2);

        // The menu dialog kept from before is used again for the delete.
        click(menu.findViewById(R.id.remove_design));
        assertEquals("등록한 디자인을 삭제하시겠습니까?", dialogTexts().get(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> dialogTexts().contains("디자인이 삭제되었습니다"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // With designs 9 and 7 gone, one design remains.
        waitFor(() -> cards(activity).getAdapter().getCount() == 1);
        assertEquals("셀프로 해본 체리 시럽젤 네일", text(row(feed(activity), 0), R.id.design_text));
    }

    /** The first load lost to the network shows its message and takes the loader away. */
    @Test
    public void failedLoadHidesLoader() {
        signIn("user@todaynail.test");
        server.offline = true;
        // Type 10 is started while offline, so its first load fails.
        TabDesignListActivity activity = start(TabDesignListActivity.class, new Intent(context(), TabDesignListActivity.class).putExtra("designViewType", 10));
        waitFor(() -> dialogTexts().size() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.page_loader).getVisibility());
    }

    /** A feed row reused for another design logs a slide swipe once, for the design it shows. */
    @Test
    public void reusedRowLogsSwipeOnce() {
        signIn("designer@todaynail.test");
        TabDesignListActivity activity = open(10, 3);
        // The row is built for position 2 and then bound again to position 1, as a list reuses
        // rows.
        View row = feed(activity).getAdapter().getView(2, null, feed(activity));
        feed(activity).getAdapter().getView(1, row, feed(activity));
        long before = logged("v2_scroll_photo_myProtfolio");
        ((androidx.viewpager.widget.ViewPager) row.findViewById(R.id.image_pager)).setCurrentItem(1);
        // Exactly one more event: a listener left from the first binding would log a second.
        assertEquals(before + 1, logged("v2_scroll_photo_myProtfolio"));
    }
}
