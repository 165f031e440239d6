/*
 * Tests the detail screen of a user question. It covers the question with its images, the
 * confirmed answer shown apart from the rest, voting, and writing, editing and deleting answers
 * that carry up to four images. Helpers open a question by its qnaIdx and wait for the page loader
 * to hide, read texts, and submit the write box and then poll until an answer row with that text
 * appears. Tests read the activity's fields directly and check stored state by calling the
 * question API synchronously, so assertions cover both what is drawn and what the server kept.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserQnaAPI;
import com.jalrozo.todaynail.api.model.UserQna;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserQnaDetailActivityTest extends AppTest {
    private UserQnaDetailActivity activity;

    private void open(int qnaIdx) {
        activity = start(UserQnaDetailActivity.class, new Intent(context(), UserQnaDetailActivity.class).putExtra("qnaIdx", qnaIdx));
        // The page loader hides once the question and its answers are drawn.
        waitFor(() -> activity.pageLoader.getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View answer(int i) {
        // Holds the answers other than the confirmed one, in screen order.
        return activity.answerListWrapper.getChildAt(i);
    }

    private void click(int id) {
        // settle finishes pending work first, so the click lands on the current views.
        settle();
        activity.findViewById(id).performClick();
    }

    private UserQna question(int qnaIdx) throws Exception {
        // A synchronous read of the server's stored state, used only for checks.
        return new Http().create(context(), UserQnaAPI.class).userQnaDetail(qnaIdx).execute().body();
    }

    /** Writes an answer (or the edited one) and waits for the page to be drawn again showing it. */
    private void submit(String text) {
        activity.writeAnswerText.setText(text);
        click(R.id.submit_answer);
        // Waits for a row whose text matches exactly. This covers both a new answer and an edited
        // one, since an edit replaces the row's text.
        waitFor(() -> {
            for (int i = 0; i < activity.answerListWrapper.getChildCount(); i++) {
                if (text.equals(text(answer(i), R.id.answer_text))) return true;
            }
            return false;
        });
    }

    /** Another's question: the question, the confirmed answer, votes, and writing, editing and deleting one's own answer. */
    @Test
    public void answersVotesAndOwnAnswer() throws Exception {
        signIn("user@todaynail.test");
        open(2);
        // Question 2 belongs to another user and already has a confirmed answer.
        assertEquals("[글리터 지우는 방법 알려주세요, 아세톤으로 잘 안 지워져요., 채택완료]",
                Arrays.asList(text(R.id.qna_title), text(R.id.qna_text), text(R.id.qna_status)).toString());
        // The author's menu is hidden from other users.
        assertEquals(View.GONE, activity.moreButton.getVisibility());
        // The question has no images, so the pager is hidden.
        assertEquals(View.GONE, activity.imagePagerWrapper.getVisibility());
        // The confirmed answer has 2 votes, one of them this user's, so its button offers to take
        // the vote back.
        assertEquals("[채택된 답변, 글로시살롱, 2024.06.03, 호일로 감싸 10분 정도 두면 잘 지워져요., 2명 공감, 공감 취소]",
                texts(activity.confirmAnswerWrapper).toString());
        assertEquals(1, activity.confirmImageList.getChildCount());
        // The count of 2 covers the confirmed answer and this user's answer.
        assertEquals("2", text(R.id.answer_cnt));
        View own = answer(0);
        // The confirmed answer is not repeated in the list, which leaves one row.
        assertEquals(1, activity.answerListWrapper.getChildCount());
        assertEquals(View.VISIBLE, own.findViewById(R.id.answer_more).getVisibility());
        // The row is this user's own answer, so it shows its menu. The confirm button is hidden
        // because the user is not the question's author.
        assertEquals(View.GONE, own.findViewById(R.id.answer_confirm).getVisibility());

        // The first click takes the vote back, 2 to 1, and the server then reports voteYn "N". The
        // second click restores it to 2.
        activity.confirmVoteBtn.performClick();
        waitFor(() -> "1명 공감".equals(text(R.id.confirm_vote_cnt)));
        assertEquals("공감하기", text(R.id.confirm_vote_btn));
        assertEquals("N", question(2).getConfirmAnswer().getVoteYn());
        activity.confirmVoteBtn.performClick();
        waitFor(() -> "2명 공감".equals(text(R.id.confirm_vote_cnt)));
        assertEquals("공감 취소", text(R.id.confirm_vote_btn));
        assertEquals("1명 공감", text(own, R.id.answer_vote_cnt));
        // Voting on the own answer raises it from 1 to 2, and the server count below agrees.
        own.findViewById(R.id.answer_vote_btn).performClick();
        waitFor(() -> "2명 공감".equals(text(own, R.id.answer_vote_cnt)));
        assertEquals("공감 취소", text(own, R.id.answer_vote_btn));
        assertEquals(2, question(2).getAnswerList().get(0).getVoteCnt());

        // An empty answer is refused with a dialog.
        click(R.id.submit_answer);
        assertTrue(dialogTexts().contains("답변을 입력해주세요"));
        submit("새 답변입니다");
        assertEquals("새 답변입니다", text(answer(1), R.id.answer_text));
        // After the page is drawn again the confirmed answer still has one image and not a second
        // copy.
        assertEquals(1, activity.confirmImageList.getChildCount());

        // Edit fills the write box with the answer's text, so the next submit updates that answer
        // and does not add one.
        answer(1).findViewById(R.id.answer_modify).performClick();
        assertEquals("새 답변입니다", activity.writeAnswerText.getText().toString());
        submit("고친 답변입니다");
        assertEquals("고친 답변입니다", text(answer(1), R.id.answer_text));

        answer(1).findViewById(R.id.answer_remove).performClick();
        assertTrue(dialogTexts().contains("답변을 삭제하시겠습니까?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Deleting leaves one row in the list, and the server also keeps one answer.
        waitFor(() -> activity.answerListWrapper.getChildCount() == 1);
        assertEquals(1, question(2).getAnswerList().size());

        click(R.id.back_button);
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** Only the question's author may confirm, once; the confirmed answer then shows apart. */
    @Test
    public void authorConfirmsOneAnswer() throws Exception {
        signIn("user@todaynail.test");
        // Question 1 belongs to the signed-in user and has no confirmed answer yet.
        open(1);
        assertEquals("답변대기", text(R.id.qna_status));
        assertEquals(View.VISIBLE, activity.imagePagerWrapper.getVisibility());
        assertEquals(1, activity.imagePager.getAdapter().getCount());
        assertEquals(View.GONE, activity.confirmAnswerWrapper.getVisibility());
        View row = answer(0);
        // The author sees the confirm button on another user's answer, but not that answer's menu.
        assertEquals(View.VISIBLE, row.findViewById(R.id.answer_confirm).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.answer_more).getVisibility());

        row.findViewById(R.id.answer_confirm).performClick();
        waitFor(() -> activity.confirmAnswerWrapper.getVisibility() == View.VISIBLE);
        assertTrue(dialogTexts().contains("답변이 채택되었습니다"));
        assertEquals("베이스 전에 유분 제거를 꼼꼼히 하고 끝 마감을 해주세요.", text(R.id.confirm_text));
        // Confirming moves the only answer out of the list and into the confirmed section, leaving
        // 0 rows.
        assertEquals(0, activity.answerListWrapper.getChildCount());
        assertEquals("채택완료", text(R.id.qna_status));

        // A later answer is posted. Neither another account nor the author then gets a confirm
        // button on it, since an answer is already confirmed.
        new Http().create(context(), UserQnaAPI.class).insertUserQnaAnswer(1,
                RequestBody.create(MediaType.parse("text/plain"), "늦은 답변"), new ArrayList<>()).execute();
        signIn("designer@todaynail.test");
        open(1);
        assertEquals(View.GONE, answer(0).findViewById(R.id.answer_confirm).getVisibility());
        signIn("user@todaynail.test");
        open(1);
        assertEquals(View.GONE, answer(0).findViewById(R.id.answer_confirm).getVisibility());
    }

    /** The author's menu: edit opens the write screen and reloads on its OK; delete goes back with OK. */
    @Test
    public void authorEditsAndDeletes() throws Exception {
        signIn("user@todaynail.test");
        open(1);
        assertEquals(View.VISIBLE, activity.moreButton.getVisibility());
        click(R.id.more_button);
        clickPopupMenuItem("수정");
        Intent edit = nextStarted(activity);
        assertEquals(UserQnaWriteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("qnaIdx", 0));
        // Stands in for saving on the write screen by updating the question through the API
        // directly.
        new Http().create(context(), UserQnaAPI.class).updateUserQnaQuestion(1,
                RequestBody.create(MediaType.parse("text/plain"), "고친 제목"),
                RequestBody.create(MediaType.parse("text/plain"), "고친 내용"), new ArrayList<>()).execute();
        // receiveResult hands RESULT_OK for that intent to the activity, which then reloads the
        // question.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent());
        waitFor(() -> "고친 제목".equals(text(R.id.qna_title)));
        // The answers are unchanged by the reload.
        assertEquals(1, activity.answerListWrapper.getChildCount());

        click(R.id.more_button);
        clickPopupMenuItem("삭제");
        assertTrue(dialogTexts().contains("질문을 삭제하시겠습니까?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The question is gone from the server, which answers 404.
        assertEquals(404, new Http().create(context(), UserQnaAPI.class).userQnaDetail(1).execute().code());
    }

    /** An answer takes up to four images from the crop selector, each with cancel, sent with the text; editing it can drop one. */
    @Test
    public void answerWithUpToFourImages() throws Exception {
        signIn("friend@todaynail.test");
        open(1);
        // Each pick is a round trip through the crop selector. A test server image is first copied
        // into the cache so the returned path names a real file.
        for (int n = 1; n <= 4; n++) {
            click(R.id.write_answer_select_image);
            Intent selector = nextStarted(activity);
            assertEquals(SingleCropedImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
            File file = new File(context().getCacheDir(), "answer" + n + ".png");
            try (InputStream in = new URL(server.url() + "/files/seed-q" + n + ".png").openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The cropped file's path comes back in the newImagePath extra.
            shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("newImagePath", file.getPath()));
        }
        assertEquals(View.VISIBLE, activity.answerWriteImageWrapper.getVisibility());
        assertEquals(4, activity.answerWriteImageWrapper.getChildCount());
        click(R.id.write_answer_select_image);
        assertTrue(dialogTexts().contains("이미지는 4개까지만 등록할 수 있습니다"));
        // A fifth pick is refused with a dialog, and no selector is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Cancel removes that image from the write box, leaving 3.
        activity.answerWriteImageWrapper.getChildAt(0).findViewById(R.id.select_cancel).performClick();
        assertEquals(3, activity.answerWriteImageWrapper.getChildCount());

        submit("사진으로 설명드려요");
        assertEquals(View.GONE, activity.answerWriteImageWrapper.getVisibility());
        // A successful submit clears the write box and hides its image area.
        assertEquals(0, activity.answerWriteImageWrapper.getChildCount());
        assertEquals(3, ((android.view.ViewGroup) answer(1).findViewById(R.id.answer_image_list)).getChildCount());
        // The server keeps the 3 images on the second answer, index 1 after the seed answer.
        assertEquals(3, question(1).getAnswerList().get(1).getUserQnaImageList().size());

        answer(1).findViewById(R.id.answer_modify).performClick();
        // Editing loads the answer's 3 stored images back into the write box.
        assertEquals(View.VISIBLE, activity.answerWriteImageWrapper.getVisibility());
        assertEquals(3, activity.answerWriteImageWrapper.getChildCount());
        activity.answerWriteImageWrapper.getChildAt(0).findViewById(R.id.select_cancel).performClick();
        submit("한 장은 뺐어요");
        // One image was dropped before saving, so 2 remain.
        assertEquals(2, question(1).getAnswerList().get(1).getUserQnaImageList().size());
    }

    /** Picks one image in the crop selector, as the write box's image button does. */
    private void pickImage(int n) throws Exception {
        // Opens the selector and answers it with a downloaded copy of test server image n, as in
        // the test above.
        click(R.id.write_answer_select_image);
        Intent selector = nextStarted(activity);
        File file = new File(context().getCacheDir(), "answer" + n + ".png");
        try (InputStream in = new URL(server.url() + "/files/seed-q" + n + ".png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("newImagePath", file.getPath()));
    }

    /** Editing an answer shows its images once, however often edit is tapped, and keeps an image picked before. */
    @Test
    public void editingAnAnswerKeepsPickedImagesAndShowsEachOnce() throws Exception {
        signIn("friend@todaynail.test");
        open(1);
        pickImage(1);
        submit("사진 한 장");
        pickImage(2);
        // Edit is tapped twice on purpose, to show that tapping again does not add the answer's
        // images a second time.
        answer(1).findViewById(R.id.answer_modify).performClick();
        answer(1).findViewById(R.id.answer_modify).performClick();
        // One stored image plus the one picked before the edit makes 2.
        assertEquals(2, activity.answerWriteImageWrapper.getChildCount());
        submit("사진 두 장");
        assertEquals(2, question(1).getAnswerList().get(1).getUserQnaImageList().size());
    }
}
