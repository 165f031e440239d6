/*
 * Tests the product tag search. A keyword and brand search fill a list whose rows offer one or two
 * option levels. Choosing a final option adds a chip for that item, and confirming returns the
 * chosen item ids as Product JSON under tagList. The search field holds whichever activity the
 * test started last, and the private helpers read and click through it. One test goes through the
 * editor's request and result, so the editor's tag list and the reopened search's chips can both
 * be checked.
 */
package com.jalrozo.todaynail.activity.editor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.api.model.ProductOptionItem;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalrozo.todaynail.activity.editor.ContentsEditorActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product tags: the search, the option levels and the chosen chips. */
public class SearchProductActivityTest extends AppTest {
    /**
     * The activity under test, set by each test or by openFrom before any helper below uses it.
     */
    private SearchProductActivity search;

    @Before
    public void signedIn() {
        // install also clears gallery rows left by other tests before the editor test adds its
        // image.
        HostGallery.install();
        signIn("user@todaynail.test");
    }

    @Test
    public void chosenProductsBecomeTheEditorsTagsAndStayChosen() {
        ContentsEditorActivity editor = start(ContentsEditorActivity.class,
                new Intent().putExtra("images", new String[] { HostGallery.add("Camera", "a.png") }));
        Intent request = openFrom(editor);
        // The 베이스 search gives a product whose single 베이스 option adds one chip at once.
        search("베이스");
        option(row(0), "베이스");
        assertEquals(Arrays.asList("데이지젤"), chips());
        click(search.findViewById(R.id.selected_product));
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result must carry pageNum 0; -1 would mean the extra is missing.
        assertEquals(0, shadowOf(search).getResultIntent().getIntExtra("pageNum", -1));
        // Delivers the search's result to the editor as the answer to its original request.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(texts(editor.findViewById(R.id.product_list)).contains("데이지 베이스코트"));

        // Reopening from the editor shows the earlier choice, and confirming without changes
        // returns the same item, id 4001.
        openFrom(editor);
        assertEquals(Arrays.asList("데이지젤"), chips());
        click(search.findViewById(R.id.selected_product));
        assertEquals(Arrays.asList(4001), chosen());
    }

    @Test
    public void optionLevelsChooseItemsOnceEach() {
        search = start(SearchProductActivity.class, new Intent().putExtra("pageNum", 0));
        // An empty keyword lists all four products.
        search("");
        assertEquals(4, list().getAdapter().getCount());
        View syrup = row(0); // 체리: 8ml, 15ml; 피치: 8ml
        option(syrup, "체리");
        assertTrue(texts(syrup.findViewById(R.id.option_list2)).containsAll(Arrays.asList("8ml", "15ml")));
        // Choosing 15ml twice must add only one chip.
        option(syrup, "15ml");
        option(syrup, "15ml");
        // Switching the first level to 피치 replaces the second-level list with its single 8ml.
        option(syrup, "피치");
        assertEquals(Arrays.asList("8ml"), texts(syrup.findViewById(R.id.option_list2)));
        option(syrup, "8ml");
        option(row(1), "골드"); // one level: chosen at once
        // Two chips come from the syrup row (체리 15ml, 피치 8ml) and one from 골드; the repeated 15ml
        // added nothing.
        assertEquals(Arrays.asList("데이지젤", "데이지젤", "루미폴리시"), chips());

        View first = ((ViewGroup) search.findViewById(R.id.selected_product_list)).getChildAt(0);
        // Cancelling the first chip drops 체리 15ml, so the ids returned below are for 피치 8ml and
        // 골드, in that order.
        click(first.findViewById(R.id.select_cancel));
        assertEquals(Arrays.asList("데이지젤", "루미폴리시"), chips());

        click(row(2).findViewById(R.id.product_info)); // no options
        assertTrue(dialogTexts().contains("해당 상품은 옵션이 없습니다. 관리자에서 문의해주세요."));

        click(search.findViewById(R.id.selected_product));
        assertEquals(Arrays.asList(1003, 2001), chosen());
    }

    @Test
    public void searchesByKeyboardAndByBrand() {
        search = start(SearchProductActivity.class, new Intent().putExtra("pageNum", 0));
        Spinner brands = search.findViewById(R.id.brand_selector);
        waitFor(() -> brands.getAdapter() != null);
        assertEquals(4, brands.getAdapter().getCount()); // "브랜드 선택" and three brands

        EditText keyword = search.findViewById(R.id.product_keyword);
        keyword.setText("글리터");
        // The keyboard's search action runs the search without the button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list().getAdapter().getCount() == 1);
        assertTrue(texts(row(0)).contains("루미 글리터 폴리시"));

        keyword.setText("데이지");
        brands.setSelection(3); // 네일킷
        frames();
        click(search.findViewById(R.id.product_search));
        // Nothing matches both the keyword 데이지 and the kit brand, so the empty view replaces the
        // list.
        waitFor(() -> search.findViewById(R.id.no_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());

        // The brand choice stays applied with an empty keyword, leaving just the kit brand's one
        // product.
        keyword.setText("");
        click(search.findViewById(R.id.product_search));
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        assertEquals(1, list().getAdapter().getCount());
        assertTrue(texts(row(0)).contains("네일 케어 키트"));
    }

    /** A row view drawn again for another product keeps none of the last product's second options. */
    @Test
    public void aRecycledRowDropsTheOptionsOfItsLastProduct() {
        search = start(SearchProductActivity.class, new Intent().putExtra("pageNum", 0));
        search("");
        View row = row(0);
        option(row, "체리");
        list().getAdapter().getView(1, row, list()); // the same view, now for the glitter polish
        // The second-level options from 체리 must be gone after the view is rebound.
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.option_list2)).getChildCount());
    }

    /** Opens the search as the editor does and returns the editor's request. */
    private Intent openFrom(ContentsEditorActivity editor) {
        settle();
        click(editor.findViewById(R.id.search_product));
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals(SearchProductActivity.class.getName(), request.getComponent().getClassName());
        // The test's search field now points at the activity opened from this request.
        search = start(SearchProductActivity.class, request);
        return request;
    }

    private void search(String keyword) {
        ((EditText) search.findViewById(R.id.product_keyword)).setText(keyword);
        click(search.findViewById(R.id.product_search));
        // Returns as soon as any row is listed, so it suits only searches expected to match
        // something.
        waitFor(() -> list().getAdapter().getCount() > 0);
    }

    private ListView list() {
        return search.findViewById(R.id.search_list);
    }

    private View row(int position) {
        // A null convertView makes the adapter build a row for that position, which is the view
        // the test then clicks.
        return list().getAdapter().getView(position, null, list());
    }

    private static void option(View row, String value) {
        // Options are found by their visible text, and the click goes to that text's parent view.
        click((View) findText(row, value).getParent());
    }

    private List<String> chips() {
        // Chip labels in strip order.
        return texts(search.findViewById(R.id.selected_product_list));
    }

    private List<Integer> chosen() {
        // Reads the tagList extra of the result, so it works only after the confirm click has set
        // a result.
        Product product = new Gson().fromJson(shadowOf(search).getResultIntent().getStringExtra("tagList"), Product.class);
        List<Integer> out = new ArrayList<>();
        for (ProductOptionItem item : product.getProductOptionItemList()) out.add(item.getProductItemIdx());
        return out;
    }
}
