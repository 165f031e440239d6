/*
 * Tests drive the reply screen for design 1 through its real views and check the server's answers
 * as they are drawn. open starts the screen and waits for the first rows, rows turns every adapter
 * position into a short string, and confirm fills in and accepts the dialog shown last. Each test
 * signs in first, because the signed-in account decides which rows offer answering and which offer
 * editing. Server state changes either through the screen or directly through the design API, and
 * waitFor polls until the screen's asynchronous reload shows the change.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.DesignComment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReplyActivityTest extends AppTest {

    private ReplyActivity activity;

    private ListView open() {
        // The designIdx extra of 1 must match the design that comment() posts to, so comments
        // written through the API show up on this screen.
        activity = start(ReplyActivity.class, new Intent(context(), ReplyActivity.class).putExtra("designIdx", 1));
        ListView list = activity.findViewById(R.id.reply_list);
        // Waits until the first page has arrived, so open only suits a design that already has at
        // least one comment.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh view with no convertView, so the row shows current data even when that
        // position is off screen. Clicks on it still reach the listeners that getView sets.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // getCount is read again on each pass, so the result always matches the adapter at the
        // moment of the call.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // "ㄴ" marks a reply, "+" a row one can answer, "*" one's own row (edit and delete)
            out.add((row.findViewById(R.id.is_reply).getVisibility() == View.VISIBLE ? "ㄴ" : "")
                    + ((TextView) row.findViewById(R.id.reply_text)).getText()
                    + (row.findViewById(R.id.reply_add).getVisibility() == View.VISIBLE ? "+" : "")
                    + (row.findViewById(R.id.reply_modify).getVisibility() == View.VISIBLE
                        && row.findViewById(R.id.reply_remove).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        // For example, another user's reply renders as "ㄴtext+" and one's own top comment as
        // "text*".
        return out;
    }

    /** Types into the dialog shown last and confirms it. */
    private static Dialog confirm(String text) {
        // getLatestDialog returns the dialog shown last, so confirm must follow right after the
        // click that opens the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null skips the text field, which the delete prompt does not have.
        if (text != null) ((EditText) dialog.findViewById(R.id.edit_contents)).setText(text);
        // The dialog is returned so callers can read the message it shows once the request ends.
        dialog.findViewById(R.id.confirm).performClick();
        return dialog;
    }

    private void comment(String content) throws Exception {
        DesignComment comment = new DesignComment();
        comment.setContent(content);
        // execute() runs the call synchronously on the test thread and bypasses the screen, which
        // sees the comment only on its next load.
        new Http().create(context(), DesignAPI.class).newDesignComment(1, comment).execute();
    }

    /** Write a comment, reply to another's (shown under it), edit and delete one's own. */
    @Test
    public void writeReplyEditAndDelete() {
        signIn("friend@todaynail.test");
        ListView list = open();
        // The seed has two top comments and one reply. The friend can answer the two rows by
        // others (+), and owns only the third, which shows edit and delete (*) in place of the
        // answer button.
        assertEquals("[색감 너무 예뻐요! 예약 가능할까요?+, ㄴ네, 메시지 주시면 안내드릴게요 :)+, 저도 이 디자인으로 하고 싶어요*]", rows(list).toString());

        activity.findViewById(R.id.reply_regist).performClick();
        Dialog dialog = confirm("새 댓글");
        // A new top comment is appended, so it becomes row index 3.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The message appears in the same dialog after the request, so its decor view is searched.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("댓글이 등록되었습니다"));
        assertEquals("새 댓글*", rows(list).get(3));

        row(list, 0).findViewById(R.id.reply_add).performClick();
        confirm("답글입니다");
        waitFor(() -> list.getAdapter().getCount() == 5);
        // A reply goes under its parent's existing reply, at index 2. This moves the friend's
        // comment to 3 and "새 댓글" to 4.
        assertEquals("ㄴ답글입니다*", rows(list).get(2));

        row(list, 3).findViewById(R.id.reply_modify).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog opens filled with the current text.
        assertEquals("저도 이 디자인으로 하고 싶어요", ((EditText) edit.findViewById(R.id.edit_contents)).getText().toString());
        confirm("고친 댓글");
        // Editing keeps the count at 5, so the test waits for the dialog's message and not for a
        // count change.
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("댓글이 수정되었습니다"));
        assertEquals("고친 댓글*", rows(list).get(3));

        row(list, 4).findViewById(R.id.reply_remove).performClick();
        assertTrue(dialogTexts().contains("댓글을 삭제하시겠습니까?"));
        // null because the delete prompt has no text to enter.
        confirm(null);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertFalse(rows(list).contains("새 댓글*"));
        // Opening the screen again reloads from the server, which shows the edit was stored and
        // not only drawn.
        assertEquals("고친 댓글*", rows(open()).get(3));
    }

    /** An empty comment is refused with the server's message in the dialog. */
    @Test
    public void emptyCommentShowsServerMessage() {
        signIn("friend@todaynail.test");
        ListView list = open();
        activity.findViewById(R.id.reply_regist).performClick();
        // The empty text is still sent, and the server's refusal is shown in the same dialog under
        // the "알림" title.
        Dialog dialog = confirm("");
        waitFor(() -> texts(dialog.getWindow().getDecorView()).contains("댓글 내용을 입력해주세요"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("알림"));
        // The list keeps its 3 seed rows.
        assertEquals(3, list.getAdapter().getCount());
    }

    /** Ten a page: the list's end loads the next page; pulling down reloads from the first. */
    @Test
    public void pagingAndPullToRefresh() throws Exception {
        signIn("user@todaynail.test");
        // Nine comments plus the 3 seed rows make 12, more than one page of 10.
        for (int i = 4; i <= 12; i++) comment("댓글 " + i);
        ListView list = open();
        assertEquals(10, list.getAdapter().getCount());
        // ListView exposes no getter for its scroll listener, so the private field is read by
        // reflection and its methods are called directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 5 plus 5 visible reaches the total of 10, which is the end of the list.
        // The idle state that follows then asks for the next page.
        scroll.onScroll(list, 5, 5, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds 2 rows, giving 12, and the last one belongs to the signed-in user.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("댓글 12*", rows(list).get(11));

        comment("댓글 13");
        // The list's parent is the SwipeRefreshLayout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // setRefreshing(true) is set first, as a real pull would, so the refresh can be seen to
        // end when the indicator goes off.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // A refresh reloads only the first page of 10 and drops the second.
        assertEquals(10, list.getAdapter().getCount());
        scroll.onScroll(list, 5, 5, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // After a refresh, paging starts again from page 2, which now holds 3 rows: 10 + 3 = 13.
        waitFor(() -> list.getAdapter().getCount() == 13);
    }
}
