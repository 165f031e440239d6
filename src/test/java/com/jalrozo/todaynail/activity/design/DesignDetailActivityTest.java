/*
 * Drives DesignDetailActivity against the test server. open() starts it with a "designIdx" extra
 * and waits until the portfolio strip has children, which the tests treat as the end of the detail
 * load. Assertions check the screen and also reread the server through the app's own Http and
 * DesignAPI client (fetch), so each click is checked on the page and at the source. started()
 * turns the next launched intent into "ClassName extraValue" for one-line checks. Which account
 * signs in decides whether the more menu is shown.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.editor.ContentsEditorActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignComment;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DesignDetailActivityTest extends AppTest {

    /**
     * Must match the seeded text of design 1 exactly, since it appears inside the full-screen text
     * dump asserted below.
     */
    private static final String CAPTION = "봄 느낌 가득한 체리 프렌치 네일입니다. 손끝에 살짝 올린 체리 컬러가 포인트예요. 예약 문의는 메시지로 주세요!";

    private DesignDetailActivity open(int designIdx) {
        DesignDetailActivity activity = start(DesignDetailActivity.class,
                new Intent(context(), DesignDetailActivity.class).putExtra("designIdx", designIdx));
        // Only the portfolio is waited on here; tests that need later loads, such as a reload,
        // wait again themselves.
        waitFor(() -> activity.portfolioList.getChildCount() > 0);
        return activity;
    }

    private static int icon(ImageView view) {
        // Icons are compared by the resource id the drawable was created from, read through
        // Robolectric's shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Design fetch(int designIdx) throws Exception {
        // execute() runs the call on the test thread, so the returned Design is the server's state
        // at that moment.
        return new Http().create(context(), DesignAPI.class).designDetail(designIdx).execute().body().getDesign();
    }

    private static String started(Activity activity, String extra) {
        Intent next = nextStarted(activity);
        // The greedy regex strips everything up to the last dot, so a ReplyActivity intent with
        // designIdx 1 becomes "ReplyActivity 1", whether the short name keeps its package or not.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getExtras().get(extra);
    }

    /** A design opened from a list: owner, slides, counts, tags, products, portfolio and the ways on. */
    @Test
    public void showsDesignAndLeadsToItsParts() throws Exception {
        signIn("user@todaynail.test");
        DesignDetailActivity activity = open(1);

        // The whole window's text in view order, so reordering the layout or adding any text view
        // changes this one assertion.
        assertEquals("[핑크네일샵, 좋아요 , 2개, 댓글 , 3개, " + CAPTION + ", #핑크, #프렌치, #봄, 사용한 제품, 데이지젤, 데이지 시럽젤, 20%, 12,000원, 장바구니 담기, "
                + "루미폴리시, 루미 글리터 폴리시, 9,000원, 장바구니 담기, 핑크네일샵, 전체보기]", texts(activity.getWindow().getDecorView()).toString());
        // Hidden for a viewer who does not own the design; the owner case in
        // ownerModifiesAndDeletes sees it visible.
        assertEquals(View.INVISIBLE, activity.moreButton.getVisibility());
        assertEquals(3, activity.imagePager.getAdapter().getCount());
        // Seeded state: this user already likes design 1 but has not scrapped it.
        assertEquals(R.drawable.icon_like_on, icon(activity.likeButton));
        assertEquals(R.drawable.icon_scrap_off, icon(activity.scrapButton));
        assertEquals(3, activity.portfolioList.getChildCount());
        View product = activity.productList.getChildAt(0);

        product.findViewById(R.id.tag_image).performClick();
        Intent web = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName() + " /product/1", web.getComponent().getClassName() + " " + web.getStringExtra("url"));
        JsonObject data = new JsonParser().parse(web.getStringExtra("data")).getAsJsonObject();
        // get() returns a JsonElement whose toString of a number is plain "1", while prod_name
        // needs getAsString to drop the quotes.
        assertEquals("1 1001 데이지 시럽젤", data.get("shopIdx") + " " + data.get("productItemIdx") + " " + data.getAsJsonObject("params").get("prod_name").getAsString());

        product.findViewById(R.id.add_cart).performClick();
        waitFor(() -> "장바구니에 담았습니다".equals(ShadowToast.getTextOfLatestToast()));
        // One add gives a server count of 1, so the cart starts empty for this user.
        assertEquals(1, (int) new Http().create(context(), UserAPI.class).cartCount().execute().body().getCartCount());

        activity.portfolioList.getChildAt(0).performClick();
        assertEquals("DesignDetailActivity 5", started(activity, "designIdx"));
        activity.findViewById(R.id.user_nick_bottom).performClick();
        assertEquals("ShopPageActivity 2", started(activity, "userIdx"));
        activity.findViewById(R.id.move_like_list).performClick();
        assertEquals("DesignLikeUserListActivity 1", started(activity, "designIdx"));
        activity.findViewById(R.id.reply_button).performClick();
        assertEquals("ReplyActivity 1", started(activity, "designIdx"));
        View page = activity.imagePager.getChildAt(0);
        assertEquals(View.GONE, page.findViewById(R.id.video_fullscreen).getVisibility());
        page.findViewById(R.id.image_fullscreen).performClick();
        // The slide's stored path is expected as a full address under the test server's url().
        assertEquals("ImageZoomActivity " + server.url() + "/files/seed-d1a.png", started(activity, "imagePath"));
    }

    /** Like and scrap send the wanted state; the count and icons follow, both ways. */
    @Test
    public void likeAndScrapToggle() throws Exception {
        signIn("user@todaynail.test");
        DesignDetailActivity activity = open(1);

        // Design 1 starts liked with 2 likes, so this first click unlikes: the count goes 2 to 1
        // and the icon turns off; the next click restores both.
        activity.likeButton.performClick();
        waitFor(() -> "1개".equals(text(activity, R.id.like_count)));
        assertEquals(R.drawable.icon_like_off, icon(activity.likeButton));
        assertEquals("N", fetch(1).getLikeYn());
        activity.likeButton.performClick();
        waitFor(() -> "2개".equals(text(activity, R.id.like_count)));
        assertEquals(R.drawable.icon_like_on, icon(activity.likeButton));
        assertEquals("Y", fetch(1).getLikeYn());

        activity.scrapButton.performClick();
        waitFor(() -> icon(activity.scrapButton) == R.drawable.icon_scrap_on);
        assertEquals("Y", fetch(1).getScrapYn());
        activity.scrapButton.performClick();
        waitFor(() -> icon(activity.scrapButton) == R.drawable.icon_scrap_off);
        assertEquals("N", fetch(1).getScrapYn());
        // The scrap toggles leave the like count at its starting 2.
        assertEquals(2, (int) fetch(1).getDesignLikeCount());
    }

    /** A general user's design leads to the user page; a video slide opens the video viewer. */
    @Test
    public void generalOwnerAndVideoSlide() {
        signIn("user@todaynail.test");
        // Design 8 has a general user (userIdx 3) as owner and a video first slide, so the image
        // zoom button is hidden and the video one shown.
        DesignDetailActivity activity = open(8);
        activity.findViewById(R.id.user_profile_bottom).performClick();
        assertEquals("UserPageActivity 3", started(activity, "userIdx"));
        View page = activity.imagePager.getChildAt(0);
        assertEquals(View.GONE, page.findViewById(R.id.image_fullscreen).getVisibility());
        page.findViewById(R.id.video_fullscreen).performClick();
        assertEquals("VideoViewerActivity " + server.url() + "/files/seed-v2.mp4", started(activity, "videoUrl"));
    }

    /** A caption longer than two lines is cut to three with "...더보기" until tapped. */
    @Test
    public void longCaptionIsCutUntilTapped() throws Exception {
        signIn("user@todaynail.test");
        String content = "첫째 줄\n둘째 줄\n셋째 줄\n넷째 줄";
        DesignSlide slide = new DesignSlide();
        slide.setSlideType("P");
        slide.setImageUrl(server.url() + "/files/seed-x.png");
        slide.setContent(content);
        Design design = new Design();
        design.setDesignSlideList(Collections.singletonList(slide));
        // Posted through the API so the caption has four lines; the returned designIdx is then
        // opened like any other.
        int designIdx = new Http().create(context(), DesignAPI.class).submitNewDesign(design).execute().body().getDesignIdx();

        DesignDetailActivity activity = open(designIdx);
        waitFor(() -> activity.designText.getText().toString().endsWith("...더보기"));
        // Each line plus its newline is 5 characters, so "넷째" starts at 15; 15 - 6 = 9 and
        // substring(0, 9) is the first two lines, which are expected before "...더보기".
        assertEquals(content.substring(0, content.indexOf("넷째") - 6) + "...더보기", activity.designText.getText().toString());
        assertEquals(View.VISIBLE, activity.moreButton.getVisibility());
        // The tap goes to the wrapper, not the text view, and restores the full caption.
        activity.designTextWrapper.performClick();
        assertEquals(content, activity.designText.getText().toString());
    }

    /** The owner's menu: modify goes to the editor and reloads on its result; delete asks, deletes and goes home. */
    @Test
    public void ownerModifiesAndDeletes() throws Exception {
        // This account owns design 1, so the more menu is shown.
        signIn("designer@todaynail.test");
        DesignDetailActivity activity = open(1);
        assertEquals(View.VISIBLE, activity.moreButton.getVisibility());

        activity.moreButton.performClick();
        clickPopupMenuItem("수정");
        Intent edit = nextStarted(activity);
        assertEquals(ContentsEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("designIdx", 0));
        DesignComment comment = new DesignComment();
        comment.setContent("수정 후 새 댓글");
        // A comment added on the server between the edit and its result makes the reload visible:
        // the reply count goes from 3 to 4.
        new Http().create(context(), DesignAPI.class).newDesignComment(1, comment).execute();
        // Delivers RESULT_OK for the editor intent, as if the editor had returned.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent());
        waitFor(() -> "4개".equals(text(activity, R.id.reply_count)));
        // Lets the reloaded product and portfolio lists rebuild before they are counted.
        settle();
        assertEquals(2, activity.productList.getChildCount());
        assertEquals(3, activity.portfolioList.getChildCount());

        settle();
        activity.moreButton.performClick();
        clickPopupMenuItem("삭제");
        assertTrue(dialogTexts().contains("정말로 자랑하기를 삭제하시겠습니까?"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> dialogTexts().contains("자랑하기가 삭제되었습니다"));
        // The same dialog object now shows the result message, so its confirm button is clicked a
        // second time.
        dialog.findViewById(R.id.confirm).performClick();
        Intent home = nextStarted(activity);
        assertEquals(BottomTabBarActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, nothing more, so the home screen replaces the whole
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // A 404 for design 1 confirms the deletion reached the server.
        assertEquals(404, new Http().create(context(), DesignAPI.class).designDetail(1).execute().code());
    }
}
