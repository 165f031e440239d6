/*
 * Opens the inquiry dialog from My page for a signed-in user, checks that an empty inquiry is
 * refused with a notice, then sends a written one and checks the thank-you notice.
 */
package com.jalrozo.todaynail.dialog;

import android.widget.EditText;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.mypage.MypageFragment;
import com.jalrozo.todaynail.activity.mypage.MypageFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class InquireDialogTest extends AppTest {

    /** From My page: an empty inquiry is refused, a written one is sent and thanked for. */
    @Test
    public void emptyRefusedThenSent() {
        signIn("user@todaynail.test");
        MypageFragment mypage = MypageFragmentTest.openMypage(context());
        click(mypage.getView().findViewById(R.id.write_inquire));
        InquireDialog dialog = (InquireDialog) ShadowDialog.getLatestDialog();

        click(dialog.findViewById(R.id.confirm));
        assertEquals("문의할 내용을 입력해주세요", dialogTexts().get(0));
        // Dismisses the refusal so the next dialogTexts() read sees the thank-you notice instead.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) dialog.findViewById(R.id.inquire_text)).setText("배송은 언제 오나요?");
        click(dialog.findViewById(R.id.confirm));
        // Sending is asynchronous, and the dialog closes only once it is done, so the thank-you is
        // read after that.
        waitFor(() -> !dialog.isShowing());
        assertEquals("고객님의 문의가 접수되었습니다. 담당자가 빠르게 확인하여 답변드리도록 하겠습니다.", dialogTexts().get(0));
    }
}
