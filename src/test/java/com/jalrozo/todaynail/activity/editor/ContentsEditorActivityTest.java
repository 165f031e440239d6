/*
 * Robolectric tests for the design editor, run end to end against the test server with a fake host
 * gallery. The @Before step installs HostGallery, signs in and adds four photos whose paths the
 * tests pass to the editor as the images extra. The helpers play each screen the editor starts,
 * such as product search, filter selection, uCrop and the image selector, by reading the started
 * intent and feeding a result back. uploaded() and the modify test check what was stored by
 * reading the design back through DesignAPI. Pages are read from the pager's drawn children, so
 * only pages it has laid out can be inspected.
 */
package com.jalrozo.todaynail.activity.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.api.model.ProductOptionItem;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The design editor: a new design from gallery photos, its rules, and a design's modification. */
public class ContentsEditorActivityTest extends AppTest {
    private String[] photos;

    @Before
    public void gallery() {
        // Each add() returns a gallery file path, kept in photos for the tests to pass as the
        // images extra.
        HostGallery.install();
        signIn("user@todaynail.test");
        photos = new String[] { HostGallery.add("Camera", "a.png"), HostGallery.add("Camera", "b.png"),
                HostGallery.add("Camera", "c.png"), HostGallery.add("Camera", "d.png") };
    }

    @Test
    public void newDesignUploadsEveryPhotoAndOpensTheMainScreen() throws Exception {
        ContentsEditorActivity editor = editor(photos);
        assertEquals(3, pages(editor).size()); // the fourth page is not drawn yet
        ((EditText) editor.findViewById(R.id.slide_content)).setText("봄 네일");
        // Tags product item 2001 on the current page, as the search screen would return it.
        tag(editor, 2001, "루미폴리시");
        filter(editor, "프렌치");
        assertEquals(View.GONE, editor.findViewById(R.id.no_filter_list).getVisibility());

        click(editor.findViewById(R.id.upload_contents));
        Design design = uploaded();
        // All four pages are stored even though only three were drawn, each with a /files/ URL
        // from the server, and the first page is main by default.
        assertEquals(4, design.getDesignSlideList().size());
        for (DesignSlide slide : design.getDesignSlideList()) assertTrue(slide.getImageUrl().contains("/files/"));
        assertTrue(design.getDesignSlideList().get(0).isMain());
        assertEquals("봄 네일", design.getContent());
        assertEquals(2001, (int) design.getDesignSlideTagList().get(0).getProductItemIdx());
        assertEquals(202, (int) design.getDesignFilterList().get(0).getDesignFilterDetailIdx());

        confirmDialog();
        Intent main = shadowOf(editor).getNextStartedActivity();
        assertEquals(BottomTabBarActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Y", main.getStringExtra("defaultDesign"));
    }

    @Test
    public void uploadChecksPageFilterAndMainSlide() {
        // The checks run in this order: pages, then filter, then main slide. Each case sets up
        // just enough to pass the earlier checks.
        ContentsEditorActivity empty = editor(new String[0]);
        click(empty.findViewById(R.id.upload_contents));
        assertTrue(dialogTexts().contains("최소 한개 이상의 페이지가 있어야 합니다"));

        ContentsEditorActivity editor = editor(photos[0], photos[1]);
        click(editor.findViewById(R.id.upload_contents));
        assertTrue(dialogTexts().contains("필터를 한개 이상 설정해야 합니다"));

        filter(editor, "프렌치");
        removePage(editor, 0); // the main slide
        click(editor.findViewById(R.id.upload_contents));
        assertTrue(dialogTexts().contains("대표 사진을 선택해야 합니다"));
    }

    @Test
    public void aPageIsRemovedOnlyWhenAnotherRemainsAndHandsOnTextAndTags() throws Exception {
        ContentsEditorActivity single = editor(photos[0]);
        // With only one page, remove shows a refusal message and the page count stays 1.
        click(pages(single).get(0).findViewById(R.id.slide_remove));
        assertTrue(dialogTexts().contains("1개의 페이지만 있을 경우 페이지 삭제를 할 수 없습니다."));
        assertEquals(1, pages(single).size());

        ContentsEditorActivity editor = editor(photos[0], photos[1]);
        ((EditText) editor.findViewById(R.id.slide_content)).setText("글");
        tag(editor, 2001, "루미폴리시");
        filter(editor, "프렌치");
        // The content and tag set while page 0 was current survive its removal and are uploaded
        // with the remaining page.
        removePage(editor, 0);
        assertEquals(1, pages(editor).size());
        // The removed page was the main one, so the remaining page is tapped to become main before
        // upload.
        click(pages(editor).get(0).findViewById(R.id.main_image));
        click(editor.findViewById(R.id.upload_contents));
        Design design = uploaded();
        assertEquals(1, design.getDesignSlideList().size());
        assertEquals("글", design.getContent());
        assertEquals(2001, (int) design.getDesignSlideTagList().get(0).getProductItemIdx());
    }

    @Test
    public void theMainSlideMovesToTheTappedPage() throws Exception {
        ContentsEditorActivity editor = editor(photos[0], photos[1]);
        filter(editor, "프렌치");
        List<View> pages = pages(editor);
        click(pages.get(1).findViewById(R.id.main_image));
        click(pages.get(1).findViewById(R.id.main_image)); // a second tap keeps it
        assertEquals(Color.WHITE, mainText(pages.get(1)));
        assertEquals(Color.parseColor("#2d2d2d"), mainText(pages.get(0)));

        click(editor.findViewById(R.id.upload_contents));
        Design design = uploaded();
        // Stored slides keep page order, so the main flag has moved from index 0 to index 1.
        assertFalse(design.getDesignSlideList().get(0).isMain());
        assertTrue(design.getDesignSlideList().get(1).isMain());
    }

    @Test
    public void aTappedSlideIsCroppedSquareAndTheCropIsUploaded() throws Exception {
        ContentsEditorActivity editor = editor(photos[0]);
        filter(editor, "프렌치");
        File cache = new File(editor.getCacheDir(), "a.png"); // the page's resized copy
        click(pages(editor).get(0).findViewById(R.id.slide_image));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop reads the original gallery file and writes over the page's cache copy, square
        // (aspect 1) and capped at 1000 px.
        assertEquals(Uri.fromFile(new File(photos[0])), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(Uri.fromFile(cache), crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        assertEquals(1f, crop.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(1000, crop.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));

        // uCrop's part: the square crop written over the page's copy.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The real UCropActivity runs on the intent, and its result code and data are handed back
        // unchanged.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        click(editor.findViewById(R.id.upload_contents));
        Design design = uploaded();
        // Drops the scheme and host so the image is fetched from this run's server URL.
        String path = design.getDesignSlideList().get(0).getImageUrl().replaceAll("^https?://[^/]+", "");
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(server.url() + path).openStream());
        assertEquals(30, uploaded.getWidth()); // the 40x30 photo's centre square
        assertEquals(30, uploaded.getHeight());
    }

    @Test
    public void modifyingADesignAddsGalleryPhotosAndReloadsTheCaller() throws Exception {
        DesignDetailActivity detail = start(DesignDetailActivity.class, new Intent().putExtra("designIdx", 6));
        // The more button turns visible once the detail load finishes; the menu is only reachable
        // after that.
        waitFor(() -> detail.findViewById(R.id.more_button).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.more_button));
        // The menu is the content list of the latest popup window, and item 0 is the modify entry.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0); // 수정
        Intent modify = shadowOf(detail).getNextStartedActivity();
        assertEquals(6, modify.getIntExtra("designIdx", 0));

        // The intent the detail screen started opens the editor, which then loads design 6 itself.
        ContentsEditorActivity editor = start(ContentsEditorActivity.class, modify);
        waitFor(() -> ((TextView) editor.findViewById(R.id.slide_content)).getText().toString().equals("셀프로 해본 체리 시럽젤 네일"));
        assertTrue(texts(editor.findViewById(R.id.product_list)).contains("데이지젤"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selected_filters).getVisibility());
        settle();
        List<View> pages = pages(editor);
        assertEquals(3, pages.size()); // two slides and the add page
        click(pages.get(2).findViewById(R.id.add_image));
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("callFromEdit", false));
        // Three gallery paths come back as the images extra, the way the selector answers.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("images", new String[] { photos[0], photos[1], photos[2] }));
        assertEquals(3, pages(editor).size()); // the last two new pages are not drawn

        click(editor.findViewById(R.id.upload_contents));
        waitFor(() -> dialogTexts().contains("등록 요청되었습니다"));
        confirmDialog();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        Design design = new Http().create(context(), DesignAPI.class).selectDesignForModify(6).execute().body();
        // 5 = the two existing slides plus three new photos; every slide has a /files/ URL, so the
        // new ones were uploaded.
        assertEquals(5, design.getDesignSlideList().size());
        for (DesignSlide slide : design.getDesignSlideList()) assertTrue(slide.getImageUrl().contains("/files/"));

        // RESULT_OK on the modify request makes the detail screen reload, and its pager then shows
        // five slides.
        shadowOf(detail).receiveResult(modify, Activity.RESULT_OK, new Intent());
        waitFor(() -> ((ViewPager) detail.findViewById(R.id.image_pager)).getAdapter().getCount() == 5);
    }

    /** A video page's player goes with its page: drawing the pages again leaves no player behind. */
    @Test
    public void aVideoPagesPlayerGoesWithItsPage() {
        signIn("salon@todaynail.test");
        ContentsEditorActivity editor = start(ContentsEditorActivity.class, new Intent().putExtra("designIdx", 4));
        waitFor(() -> ((TextView) editor.findViewById(R.id.slide_content)).getText().length() > 0);
        settle();
        // Baseline count of playback threads once the pages are drawn.
        long players = players();
        removePage(editor, 1); // the photo page; every page is drawn again
        // The count must return to the baseline; players left alive from the old page views would
        // keep it higher.
        waitFor(() -> players() == players);
    }

    /** Live ExoPlayer playback threads, one per player not yet released. */
    private static long players() {
        // Counts by thread name across the whole JVM, so a player still alive from any other
        // activity counts too.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    /** Waits for the upload to end and returns the user's newest design. */
    private Design uploaded() throws Exception {
        // The success message marks the end of the upload; the first entry on portfolio page 1 is
        // taken as the newest design.
        waitFor(() -> dialogTexts().contains("등록 요청되었습니다"));
        return new Http().create(context(), DesignAPI.class).portfolioList(1).execute().body().getUserPortfolioList().get(0);
    }

    private ContentsEditorActivity editor(String... images) {
        // An empty array gives an editor with no photo pages.
        ContentsEditorActivity editor = start(ContentsEditorActivity.class, new Intent().putExtra("images", images));
        settle();
        return editor;
    }

    /** The drawn pages, left to right. */
    private static List<View> pages(Activity editor) {
        // Settles first so pending layout passes finish and getLeft() is current.
        settle();
        ViewGroup pager = editor.findViewById(R.id.design_page_list);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        // Child order in the pager need not match screen order, so pages are sorted by their left
        // edge.
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages;
    }

    private static void removePage(Activity editor, int position) {
        // Removal asks for confirmation, so the confirm dialog is clicked right after.
        click(pages(editor).get(position).findViewById(R.id.slide_remove));
        confirmDialog();
    }

    private static int mainText(View page) {
        return ((TextView) page.findViewById(R.id.main_text)).getCurrentTextColor();
    }

    private static void confirmDialog() {
        // Takes whichever dialog opened last, so the caller must have just opened the one it means
        // to confirm.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
    }

    /** Product tags as SearchProductActivity hands them back. */
    private static void tag(ContentsEditorActivity editor, int productItemIdx, String brand) {
        click(editor.findViewById(R.id.search_product));
        Intent search = shadowOf(editor).getNextStartedActivity();
        // The editor starts the search for page 0, the page the tag will belong to.
        assertEquals(0, search.getIntExtra("pageNum", -1));
        ProductOptionItem item = new ProductOptionItem();
        item.setProductItemIdx(productItemIdx);
        item.setBrandName(brand);
        Product product = new Product();
        product.setProductOptionItemList(Arrays.asList(item));
        // Sends back one Product holding a single option item, serialized with Gson under tagList.
        shadowOf(editor).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("tagList", new Gson().toJson(product)));
        assertTrue(texts(editor.findViewById(R.id.product_list)).contains(brand));
    }

    /** Picks one filter on SelectFilterActivity, started as the editor starts it. */
    private static void filter(ContentsEditorActivity editor, String title) {
        click(editor.findViewById(R.id.show_filters));
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Checks the editor asks for viewType C; the same intent then starts the real filter
        // screen.
        assertEquals("C", intent.getStringExtra("viewType"));
        SelectFilterActivity filters = start(SelectFilterActivity.class, intent);
        waitFor(() -> texts(filters.getWindow().getDecorView()).contains(title));
        click(findText(filters.getWindow().getDecorView(), title));
        click(filters.findViewById(R.id.filter_confirm));
        // Relays the filter screen's own result to the editor, whose selected_filters must then
        // show the title.
        shadowOf(editor).receiveResult(intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        assertNotNull(findText(editor.findViewById(R.id.selected_filters), title));
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; returns null
     * when nothing matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
