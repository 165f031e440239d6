/*
 * Drives the design filter picker from its three entry points and checks what it sends back. The
 * stories tab and the designer search each start it for a result: the test opens the started
 * intent itself, taps choices and confirms, then passes the result intent back with receiveResult
 * so the caller refilters. The editor starts it with viewType "C" and a preset Product. The
 * helpers label, tap and chosen find a filter by group title and name inside filter_group_list and
 * read how it looks when chosen, so they depend on that layout: each title view is followed by the
 * view holding that group's filters.
 */
package com.jalrozo.todaynail.activity.editor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.design.SearchDesignActivity;
import com.jalrozo.todaynail.activity.design.StoryListFragment;
import com.jalrozo.todaynail.activity.design.TrendListFragment;
import com.jalrozo.todaynail.api.model.DesignFilter;
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.Product;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectFilterActivityTest extends AppTest {
    /**
     * The picker most recently opened by open; label and chosen always read from it.
     */
    private SelectFilterActivity activity;

    /**
     * Blocks until all three groups are laid out, so later label lookups never race the filter
     * load.
     */
    private SelectFilterActivity open(Intent intent) {
        activity = start(SelectFilterActivity.class, intent);
        // A title and its filters for each of the three groups.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.filter_group_list)).getChildCount() == 6);
        return activity;
    }

    /** The label of a filter in a group: the group's views follow its title. */
    private TextView label(String group, String title) {
        ViewGroup groups = activity.findViewById(R.id.filter_group_list);
        // Steps by two over the title views only; with six children it visits indexes 0, 2 and 4,
        // and the index after each holds that group's filters.
        for (int i = 0; i < groups.getChildCount(); i += 2) {
            if (group.equals(((TextView) groups.getChildAt(i)).getText().toString())) {
                // The same name may occur in several groups, so the search is limited to the view
                // that follows the matching title.
                TextView found = find(groups.getChildAt(i + 1), title);
                if (found != null) return found;
            }
        }
        // A missing filter fails the test here, naming its group and title, rather than through a
        // null dereference later.
        throw new AssertionError("no " + group + "/" + title);
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals title,
     * or null if nothing under view matches.
     */
    private static TextView find(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) return (TextView) view;
        // The instanceof check sits in the loop condition, so a plain view, or a TextView with
        // other text, returns null without any children being searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** A text chip is tapped itself, a colour by its cell (swatch and name). */
    private void tap(String group, String title) {
        TextView label = label(group, title);
        // Colour labels have no listener of their own (the first test asserts this for 핑크), so the
        // click goes to the cell that holds the swatch and the name.
        click(label.hasOnClickListeners() ? label : (View) label.getParent());
    }

    /** Shown as chosen: a chip in the primary colour, a colour swatch with its check. */
    private boolean chosen(String group, String title) {
        TextView label = label(group, title);
        // A label with its own listener is a text chip, and its text colour alone shows whether it
        // is chosen.
        if (label.hasOnClickListeners()) {
            return label.getCurrentTextColor() == ContextCompat.getColor(activity, R.color.primary);
        }
        // The cell's first child is the swatch, and the swatch's child at index 2 is the check
        // whose visibility marks the colour as chosen.
        ViewGroup swatch = (ViewGroup) ((ViewGroup) label.getParent()).getChildAt(0);
        return swatch.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps list order, so the assertions also check the order in which the picker reports its
     * details.
     */
    private static List<Integer> idxList(List<DesignFilterDetail> details) {
        List<Integer> out = new ArrayList<>();
        for (DesignFilterDetail detail : details) out.add(detail.getDesignFilterDetailIdx());
        return out;
    }

    @Test
    public void storyFilterRoundTripRefiltersTheList() {
        signIn("user@todaynail.test");
        BottomTabBarActivity tabs = start(BottomTabBarActivity.class, new Intent());
        click(tabs.findViewById(R.id.show_playground));
        frames();
        View story = fragment(tabs, StoryListFragment.class).getView();
        GridView cards = story.findViewById(R.id.card_list_view);
        // Three cards before filtering; the same adapter later drops to one, which is how the
        // refilter is observed.
        waitFor(() -> cards.getAdapter().getCount() == 3);

        click(story.findViewById(R.id.filter));
        Intent request = nextStarted(tabs);
        assertEquals(SelectFilterActivity.class.getName(), request.getComponent().getClassName());
        open(request);
        // These two assertions pin down the split that tap and chosen depend on: colours are
        // clicked through their cell, styles through the chip itself.
        assertFalse(label("컬러", "핑크").hasOnClickListeners());
        assertTrue(label("스타일", "프렌치").hasOnClickListeners());
        tap("컬러", "핑크");
        tap("시즌", "겨울");
        click(activity.findViewById(R.id.filter_confirm));

        ShadowActivity result = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // From the stories tab the result is a Page serialized under "designFilterList"; the
        // editor path below uses "filterList" and a Product instead.
        Page page = new Gson().fromJson(result.getResultIntent().getStringExtra("designFilterList"), Page.class);
        // Only groups with a choice come back, colour before season; the untouched style group is
        // absent.
        assertEquals(2, page.getDesignFilterList().size());
        DesignFilter colour = page.getDesignFilterList().get(0);
        assertEquals("컬러", colour.getFilterTypeName());
        // The tapped 핑크 comes back as detail idx 103, and 겨울 on the next line comes back as 305.
        assertEquals(Arrays.asList(103), idxList(colour.getDesignFilterDetailList()));
        assertEquals(Arrays.asList(305), idxList(page.getDesignFilterList().get(1).getDesignFilterDetailList()));

        // Back in the stories, only the pink winter design is left, and the filter is marked.
        shadowOf(tabs).receiveResult(request, Activity.RESULT_OK, result.getResultIntent());
        // Refiltering happens asynchronously, so the test waits instead of reading the count at
        // once.
        waitFor(() -> cards.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, story.findViewById(R.id.filter_badge).getVisibility());

        // The next visit starts from the choice.
        click(story.findViewById(R.id.filter));
        // A second request is taken from the tabs; the assertions below show it opens with the
        // earlier choice already marked.
        open(nextStarted(tabs));
        assertTrue(chosen("컬러", "핑크"));
        assertTrue(chosen("시즌", "겨울"));
        assertFalse(chosen("컬러", "레드"));
        assertFalse(chosen("시즌", "전체"));
    }

    @Test
    public void designerSearchFilterShowsItsTagsAndRefilters() {
        signIn("user@todaynail.test");
        SearchDesignActivity search = start(SearchDesignActivity.class, new Intent());
        frames();
        EditText text = search.findViewById(R.id.search_text);
        text.setText("네일");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View trend = fragment(search, TrendListFragment.class).getView();
        RecyclerView rows = trend.findViewById(R.id.card_list_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        click(trend.findViewById(R.id.show_select_filter));
        Intent request = nextStarted(search);
        open(request);
        tap("스타일", "프렌치");
        click(activity.findViewById(R.id.filter_confirm));
        shadowOf(search).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // Two of 핑크네일샵's three designs are French: one row, under the tag.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, trend.findViewById(R.id.tag_list_wrapper).getVisibility());
        assertEquals(Arrays.asList("#프렌치"), texts(trend.findViewById(R.id.tag_group)));
    }

    @Test
    public void editorChoiceRulesAndResult() {
        // The preset is a Product whose filter list holds only detail idxs 102 and 302, serialized
        // with Gson the way the editor passes it.
        Product preset = new Product();
        preset.setFilterList(new ArrayList<>());
        for (int idx : new int[] { 102, 302 }) {
            DesignFilterDetail detail = new DesignFilterDetail();
            detail.setDesignFilterDetailIdx(idx);
            preset.getFilterList().add(detail);
        }
        open(new Intent().putExtra("viewType", "C").putExtra("filterList", new Gson().toJson(preset)));
        // The preset idxs come up chosen, 102 as 레드 and 302 as 봄, and nothing else in colour is
        // chosen.
        assertTrue(chosen("컬러", "레드"));
        assertTrue(chosen("시즌", "봄"));
        assertFalse(chosen("컬러", "핑크"));

        // One choice in a group that is not multi.
        tap("시즌", "여름");
        assertTrue(chosen("시즌", "여름"));
        assertFalse(chosen("시즌", "봄"));
        // Several in a multi group, where "전체" and the others exclude each other.
        tap("컬러", "핑크");
        assertTrue(chosen("컬러", "레드") && chosen("컬러", "핑크"));
        tap("컬러", "전체");
        assertTrue(chosen("컬러", "전체"));
        assertFalse(chosen("컬러", "레드") || chosen("컬러", "핑크"));
        tap("컬러", "블랙");
        assertFalse(chosen("컬러", "전체"));
        // A second tap takes a choice back.
        tap("스타일", "아트");
        tap("스타일", "아트");
        assertFalse(chosen("스타일", "아트"));

        click(activity.findViewById(R.id.filter_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Product result = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("filterList"), Product.class);
        // Traced from the taps: 전체 cleared 레드 and 핑크, 블랙 cleared 전체, the second tap cleared 아트,
        // and 여름 replaced 봄. That leaves only 블랙 (105) and 여름 (303), colour first.
        assertEquals(Arrays.asList(105, 303), idxList(result.getFilterList()));

        // Nothing chosen: no extra, which clears the editor's filters.
        open(new Intent().putExtra("viewType", "C").putExtra("filterList", new Gson().toJson(result)));
        // Both came in through the preset, so these taps take them back and leave every group
        // empty.
        tap("컬러", "블랙");
        tap("시즌", "여름");
        click(activity.findViewById(R.id.filter_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("filterList"));
    }
}
