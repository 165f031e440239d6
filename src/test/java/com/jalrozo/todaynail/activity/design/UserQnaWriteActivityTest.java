/*
 * Robolectric tests for the Q&A write screen in both create and edit mode. They drive the
 * validation dialogs, the image slot list and the save flow, then read the result back through
 * UserQnaAPI to check what the server stored. pick() plays the crop selector's part: it copies a
 * seeded image from the test server into the cache and returns its path the way the selector
 * would. saveAndConfirm() waits on the progress dialog, then checks that the screen closes with
 * RESULT_OK. Each test signs in first, because both the writes and the reads run as that user.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserQnaWriteActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an image as the crop selector answers: a file path in "newImagePath". */
    private void pick(UserQnaWriteActivity activity, int n) throws Exception {
        // Runs pending main-looper work so the previous click or result is applied before
        // add_image is tapped.
        settle();
        activity.findViewById(R.id.add_image).performClick();
        Intent selector = nextStarted(activity);
        assertEquals(SingleCropedImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        File file = new File(context().getCacheDir(), "pick" + n + ".png");
        // n picks the seeded file seed-d{n}a.png on the test server, so the pick numbers used
        // below must have matching files there.
        try (InputStream in = new URL(server.url() + "/files/seed-d" + n + "a.png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("newImagePath", file.getPath()));
    }

    private void saveAndConfirm(UserQnaWriteActivity activity) {
        settle();
        activity.findViewById(R.id.upload_qna).performClick();
        // The latest dialog after the tap is taken as the progress dialog; its text changes to the
        // saved message when the upload returns, and its confirm button finishes the activity.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(progress.getWindow().getDecorView()).contains("저장되었습니다"));
        progress.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private UserQna question(int qnaIdx) throws Exception {
        // Synchronous detail fetch used to check what the server stored after a save.
        return new Http().create(context(), UserQnaAPI.class).userQnaDetail(qnaIdx).execute().body();
    }

    /** A new question: empty title and text refused, up to four images with cancel, saved as multipart. */
    @Test
    public void writesNewQuestionWithImages() throws Exception {
        signIn("user@todaynail.test");
        UserQnaWriteActivity activity = start(UserQnaWriteActivity.class, new Intent(context(), UserQnaWriteActivity.class));
        assertEquals("묻고 답하기 질문 작성", text(activity, R.id.top_title));

        // Save with an empty title reports the title first; the text is checked only once a title
        // is set, so the two messages appear in this order.
        activity.findViewById(R.id.upload_qna).performClick();
        assertTrue(dialogTexts().contains("질문 제목을 입력해주세요"));
        ((TextView) activity.findViewById(R.id.qna_title)).setText("손톱이 자꾸 깨져요");
        settle();
        activity.findViewById(R.id.upload_qna).performClick();
        assertTrue(dialogTexts().contains("질문 내용을 입력해주세요"));
        ((TextView) activity.findViewById(R.id.qna_text)).setText("영양제 추천해주세요");

        // Four picks reach the limit: image_cnt reads 4/4 and imageList holds one child more than
        // the images, just as one loaded image gives 2 children when editing.
        for (int n = 1; n <= 4; n++) pick(activity, n);
        assertEquals("4/4", text(activity, R.id.image_cnt));
        assertEquals(5, activity.imageList.getChildCount());
        settle();
        activity.findViewById(R.id.add_image).performClick();
        assertTrue(dialogTexts().contains("이미지는 4개까지만 등록할 수 있습니다"));
        // The fifth attempt is refused with a message before anything is launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancelling one image drops the children from 5 to 4 and frees a slot for pick 5;
        // cancelling child 1 afterwards leaves three images to save.
        activity.imageList.getChildAt(2).findViewById(R.id.select_cancel).performClick();
        assertEquals(4, activity.imageList.getChildCount());
        pick(activity, 5);
        activity.imageList.getChildAt(1).findViewById(R.id.select_cancel).performClick();
        saveAndConfirm(activity);
        // Takes the first question on page 1 (size 20) of the unfiltered list as the one just
        // saved.
        UserQna saved = new Http().create(context(), UserQnaAPI.class).userQnaList(null, 1, 20).execute().body().getUserQnaList().get(0);
        assertEquals("손톱이 자꾸 깨져요", saved.getQnaTitle());
        // 3 = four picks, minus one cancel, plus pick 5, minus one more cancel.
        assertEquals(3, question(saved.getQnaIdx()).getUserQnaImageList().size());
        assertEquals("영양제 추천해주세요", question(saved.getQnaIdx()).getQnaText());
    }

    /** Editing (qnaIdx): the question is loaded, an existing image removed, the text changed. */
    @Test
    public void editsQuestion() throws Exception {
        signIn("user@todaynail.test");
        UserQnaWriteActivity activity = start(UserQnaWriteActivity.class,
                new Intent(context(), UserQnaWriteActivity.class).putExtra("qnaIdx", 1));
        assertEquals("묻고 답하기 질문 수정", text(activity, R.id.top_title));
        waitFor(() -> "젤네일이 자꾸 들떠요".equals(text(activity, R.id.qna_title)));
        assertEquals("바른 지 사흘이면 끝이 들뜨는데 이유가 뭘까요?", text(activity, R.id.qna_text));
        // In edit mode image_cnt shows the bare count "1", not the "n/4" form seen when creating.
        assertEquals("1", text(activity, R.id.image_cnt));
        assertEquals(2, activity.imageList.getChildCount());

        // Child 1 is the loaded image; removing it before saving must leave the stored question
        // with 0 images.
        activity.imageList.getChildAt(1).findViewById(R.id.select_cancel).performClick();
        ((TextView) activity.findViewById(R.id.qna_text)).setText("일주일이면 들떠요");
        saveAndConfirm(activity);
        UserQna saved = question(1);
        assertEquals("일주일이면 들떠요", saved.getQnaText());
        assertEquals(0, saved.getUserQnaImageList().size());
    }
}
