/*
 * Robolectric tests for the Q&A list fragment reached through the bottom tab bar. Each test signs
 * in, seeds questions through the real UserQnaAPI client against the test server, then drives the
 * fragment with clicks and polling waits. open() follows the same navigation a user does and
 * stores the activity, the fragment's root view and its RecyclerView in fields that every other
 * helper reads, so it must run before any of them. Rows are read by binding fresh view holders
 * straight from the adapter, so any position can be inspected without scrolling. The fixed
 * expectations assume the server starts with two questions, one answered and one waiting.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserQnaAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserQnaListFragmentTest extends AppTest {
    private BottomTabBarActivity activity;
    private View view;
    private RecyclerView list;

    /** The Q&A list as a user reaches it: the Playground tab, then its second tab. */
    private void open() {
        activity = start(BottomTabBarActivity.class, new Intent(context(), BottomTabBarActivity.class));
        activity.findViewById(R.id.show_playground).performClick();
        settle();
        // Assumes the Playground fragment is the second one the activity's manager holds; the
        // settle() before it lets the tab's fragment transaction run first.
        Fragment playground = activity.getSupportFragmentManager().getFragments().get(1);
        ((TabLayout) playground.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        // The loop keeps the last UserQnaListFragment among the playground's children; if none is
        // found, view stays null and the next line throws a NullPointerException.
        for (Fragment fragment : playground.getChildFragmentManager().getFragments()) {
            if (fragment instanceof UserQnaListFragment) view = fragment.getView();
        }
        list = view.findViewById(R.id.qna_list_view);
        // page_loader turning GONE marks the first page as loaded, which the tests rely on when
        // they read total() and the rows right after open().
        waitFor(() -> view.findViewById(R.id.page_loader).getVisibility() == View.GONE);
    }

    private View row(int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a new holder rather than looking up a child view, so rows below the
        // screen and the loading row at the end can be read; the holder is never attached to the
        // list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Status and title of each row. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        // The count includes a trailing loading row while more pages remain, and that row has no
        // qna_status view, so call this only when the list holds no loading row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(i);
            // Each entry is the status label, a space and the title, the same format as the
            // GLITTER and GEL constants.
            out.add(((TextView) row.findViewById(R.id.qna_status)).getText() + " " + ((TextView) row.findViewById(R.id.qna_title)).getText());
        }
        return out;
    }

    private String total() {
        return ((TextView) view.findViewById(R.id.qna_total)).getText().toString();
    }

    /** Taps a filter and waits for the list it asks for. */
    private void filter(int id, String... expected) {
        view.findViewById(id).performClick();
        List<String> want = java.util.Arrays.asList(expected);
        // Polls until the rows match exactly and in order, so a list left over from before the tap
        // keeps the wait going.
        waitFor(() -> rows().equals(want));
        // Only the tapped filter is orange and the other three are black, compared as int colours.
        for (int other : new int[] {R.id.all_qna, R.id.complete_qna, R.id.ready_qna, R.id.my_qna}) {
            assertEquals(other == id ? Color.parseColor("#f38c42") : Color.BLACK,
                    ((TextView) view.findViewById(other)).getCurrentTextColor());
        }
        // The total label equals the number of expected rows, e.g. "1" after complete_qna.
        assertEquals(String.valueOf(expected.length), total());
    }

    private void ask(String title) throws Exception {
        // Posts a question synchronously on the calling thread as the signed-in user, with a fixed
        // body and no images, bypassing the UI.
        new Http().create(context(), UserQnaAPI.class).insertUserQnaQuestion(
                RequestBody.create(MediaType.parse("text/plain"), title),
                RequestBody.create(MediaType.parse("text/plain"), "내용"), new ArrayList<>()).execute();
    }

    /**
     * Expected rows() entries for the two seeded questions: status label, then title.
     */
    private static final String GLITTER = "채택완료 글리터 지우는 방법 알려주세요";
    private static final String GEL = "답변대기 젤네일이 자꾸 들떠요";

    /** The list with its total, the four filters with their highlight, and a row opening its question. */
    @Test
    public void listFiltersAndOpens() {
        signIn("friend@todaynail.test");
        open();
        assertEquals("2", total());
        assertEquals(java.util.Arrays.asList(GLITTER, GEL), rows());

        filter(R.id.complete_qna, GLITTER);
        filter(R.id.ready_qna, GEL);
        // For this account the my_qna filter leaves only the answered question.
        filter(R.id.my_qna, GLITTER);
        filter(R.id.all_qna, GLITTER, GEL);

        // Row 0 is GLITTER once the all filter is back; its click starts the detail screen with
        // qnaIdx 2.
        row(0).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(UserQnaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("qnaIdx", 0));
    }

    /** Writing a question reloads the list when the write screen answers OK; pulling down reloads too. */
    @Test
    public void writeAndRefreshReload() throws Exception {
        signIn("user@todaynail.test");
        open();
        view.findViewById(R.id.write_question).performClick();
        Intent write = nextStarted(activity);
        assertEquals(UserQnaWriteActivity.class.getName(), write.getComponent().getClassName());
        ask("새 질문");
        // Hands RESULT_OK back as if the write screen had finished; the list reloads, the total
        // goes from 2 to 3, and the new question is listed first.
        shadowOf(activity).receiveResult(write, Activity.RESULT_OK, new Intent());
        waitFor(() -> "3".equals(total()));
        assertEquals("답변대기 새 질문", rows().get(0));

        ask("또 다른 질문");
        SwipeRefreshLayout refresh = view.findViewById(R.id.refresh_wrapper);
        // setRefreshing(true) reproduces the gesture's state so the wait can see the fragment turn
        // it off; the listener is then called through its private field, as a pull-down would call
        // it.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> "4".equals(total()) && !refresh.isRefreshing());
        assertEquals("답변대기 또 다른 질문", rows().get(0));
    }

    /** Twenty a page with a loading row after it; reaching that row loads the rest in its place. */
    @Test
    public void pagesOfTwenty() throws Exception {
        signIn("user@todaynail.test");
        // Twenty-one new questions plus the two seeded ones make 23, more than one page of 20
        // holds.
        for (int i = 1; i <= 21; i++) ask("질문 " + i);
        open();
        assertEquals("23", total());
        // First page: 20 questions plus the loading row, which has no qna_status view.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(null, row(20).findViewById(R.id.qna_status));

        // A tall exact layout makes the list lay out its last position, the loading row, so the
        // scroll check can find the end of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        // The test treats the first registered scroll listener as the paging one and calls
        // onScrolled by hand in place of a real fling.
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        listeners.get(0).onScrolled(list, 0, 10);
        // The loading row is replaced by the last three questions: 20 + 3 = 23 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // The oldest question's title comes last, so the list runs newest first.
        assertEquals("젤네일이 자꾸 들떠요", ((TextView) row(22).findViewById(R.id.qna_title)).getText().toString());
    }

    /** Lays the list out tall enough for its loading row, then tells it it was scrolled. */
    private void scrolled() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        listeners.get(0).onScrolled(list, 0, 10);
    }

    /** A filter tapped while the next page is on its way shows the filter's list, not that page. */
    @Test
    public void aFilterTappedWhileTheNextPageLoadsWins() throws Exception {
        signIn("friend@todaynail.test");
        for (int i = 1; i <= 21; i++) ask("질문 " + i);
        open();
        assertEquals(21, list.getAdapter().getItemCount());
        // scrolled() asks for page 2, and the filter tap follows before that page arrives; the
        // settle() after the total turns 1 lets any late page response land, and the list must
        // still hold only GLITTER.
        scrolled();
        view.findViewById(R.id.complete_qna).performClick();
        waitFor(() -> "1".equals(total()));
        settle();
        assertEquals(java.util.Arrays.asList(GLITTER), rows());
    }

    /** A next page that fails is asked for again on the next scroll. */
    @Test
    public void aFailedNextPageComesOnTheNextScroll() throws Exception {
        signIn("user@todaynail.test");
        for (int i = 1; i <= 21; i++) ask("질문 " + i);
        open();
        // With the server offline the page-2 request fails and the network message dialog appears.
        server.offline = true;
        scrolled();
        waitFor(() -> dialogTexts().contains("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요."));
        // The dialog is dismissed and the server put back online before the second scrolled(),
        // which must then fetch page 2 again.
        ShadowDialog.getLatestDialog().dismiss();
        server.offline = false;
        scrolled();
        waitFor(() -> list.getAdapter().getItemCount() == 23);
    }
}
