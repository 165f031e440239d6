/*
 * Tests the nickname search screen, where a single query fills two result lists: designers in rows
 * of two cards and a grid of stories. A search runs from the keyboard's search action on the text
 * field. The tests check that an empty query is refused, that a later query wins over one still
 * running, and that a recreated screen lists nothing until a search is made.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class SearchDesignActivityTest extends AppTest {

    @Test
    public void emptyNicknameIsRefusedAndANicknameSearchesDesignersAndStories() {
        signIn("user@todaynail.test");
        SearchDesignActivity activity = start(SearchDesignActivity.class, new Intent());
        // frames lets the activity and its fragments lay out before their views are read.
        frames();
        EditText search = activity.findViewById(R.id.search_text);
        // The field is still empty, so the search is refused with a dialog.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> dialogTexts().contains("닉네임을 입력해주세요"));

        search.setText("네일");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Designers: 핑크네일샵's three designs, two cards a row.
        RecyclerView designers = fragment(activity, TrendListFragment.class).getView().findViewById(R.id.card_list_view);
        // Three designs at two cards a row need ceil(3/2) = 2 rows.
        waitFor(() -> designers.getAdapter().getItemCount() == 2);
        // The rows must be laid out before findViewHolderForAdapterPosition can return their
        // holders.
        frames();
        View firstRow = designers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.right_card).getVisibility());
        // The second row holds the odd third design, so its right card is hidden.
        assertEquals(View.GONE, designers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.right_card).getVisibility());
        click(firstRow.findViewById(R.id.left_preview));
        // nextStarted gives the intent started by the card tap, and the left card of the first row
        // is design 5.
        assertEquals(5, nextStarted(activity).getIntExtra("designIdx", 0));
        // Stories: 네일러버's two (the refused one is left out).
        GridView stories = fragment(activity, StoryListFragment.class).getView().findViewById(R.id.card_list_view);
        waitFor(() -> stories.getAdapter().getCount() == 2);
    }

    @Test
    public void aNewSearchReplacesOneStillRunning() {
        signIn("user@todaynail.test");
        SearchDesignActivity activity = start(SearchDesignActivity.class, new Intent());
        frames();
        EditText search = activity.findViewById(R.id.search_text);
        // A nickname with no match is searched first, and before it returns a second search
        // replaces it.
        search.setText("없는닉네임");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.setText("네일");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView designers = fragment(activity, TrendListFragment.class).getView().findViewById(R.id.card_list_view);
        GridView stories = fragment(activity, StoryListFragment.class).getView().findViewById(R.id.card_list_view);
        waitFor(() -> designers.getAdapter().getItemCount() == 2 && stories.getAdapter().getCount() == 2);
        // settle lets any late answer to the first search arrive. The counts and visibility below
        // show it did not overwrite the second search's results.
        settle();
        assertEquals(2, designers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, designers.getVisibility());
    }

    @Test
    public void aRecreatedScreenWaitsForASearchAndShowsItsResults() {
        signIn("user@todaynail.test");
        // setup runs the activity through create, start and resume, and recreate below then
        // rebuilds it as a configuration change would.
        ActivityController<SearchDesignActivity> controller = Robolectric.buildActivity(SearchDesignActivity.class, new Intent()).setup();
        frames();
        controller.recreate();
        SearchDesignActivity activity = controller.get();
        frames();
        settle();
        // Nothing is listed before a search.
        RecyclerView designers = fragment(activity, TrendListFragment.class).getView().findViewById(R.id.card_list_view);
        GridView stories = fragment(activity, StoryListFragment.class).getView().findViewById(R.id.card_list_view);
        // The adapters exist but stay empty until a search is made.
        assertEquals(0, designers.getAdapter().getItemCount());
        assertEquals(0, stories.getAdapter().getCount());

        EditText search = activity.findViewById(R.id.search_text);
        search.setText("네일");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search after recreation fills both lists of the new instance.
        waitFor(() -> designers.getAdapter().getItemCount() == 2 && stories.getAdapter().getCount() == 2);
    }
}
