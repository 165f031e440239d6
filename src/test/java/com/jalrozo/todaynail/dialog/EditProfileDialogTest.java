/*
 * Opens My page for a signed-in user, taps the profile edit button and drives the
 * EditProfileDialog that appears. The first test checks that an empty nickname is refused with a
 * notice. It then feeds a cropped-image result back to the activity and saves a new nickname,
 * reading the profile back from the server to see both changes. The second test saves only a
 * nickname and checks that one already taken keeps the dialog open. Saves run asynchronously, so
 * each waits for My page's nickname label before asserting.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.activity.mypage.MypageFragment;
import com.jalrozo.todaynail.activity.mypage.MypageFragmentTest;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileDialogTest extends AppTest {

    /** An empty nickname is refused; a new photo from the crop picker is uploaded, then photo and nickname are saved and My page redraws. */
    @Test
    public void newPhotoAndNickname() throws Exception {
        signIn("user@todaynail.test");
        MypageFragment mypage = MypageFragmentTest.openMypage(context());
        Activity activity = mypage.getActivity();
        click(mypage.getView().findViewById(R.id.edit_profile));
        EditProfileDialog dialog = (EditProfileDialog) ShadowDialog.getLatestDialog();
        EditText nickname = dialog.findViewById(R.id.edit_nickname);
        // Filled in from the signed-in user's current profile.
        assertEquals("네일러버", nickname.getText().toString());

        nickname.setText("");
        click(dialog.findViewById(R.id.confirm));
        assertEquals("변경할 닉네임을 입력해주세요", dialogTexts().get(0));
        // The refusal shows as a separate dialog, which is dismissed so the edit dialog is again
        // the one being driven.
        ShadowDialog.getLatestDialog().dismiss();

        click(dialog.findViewById(R.id.user_profile_wrapper));
        // Tapping the photo area must start the crop picker for a result, not as a plain activity.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SingleCropedImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A small file in the cache directory plays the picked image; only its path and bytes
        // matter to the upload.
        File photo = new File(context().getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Delivers RESULT_OK with "newImagePath" to the activity, which has to pass it on to the
        // open dialog.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("newImagePath", photo.getAbsolutePath()));

        nickname.setText("손끝요정");
        click(dialog.findViewById(R.id.confirm));
        waitFor(() -> "손끝요정".equals(((TextView) mypage.getView().findViewById(R.id.user_nick)).getText().toString()));
        assertFalse(dialog.isShowing());
        User me = new Http().create(context(), UserAPI.class).myInfo().execute().body().getUser();
        assertEquals("손끝요정", me.getNickname());
        // The stored URL must be the server's uploaded name, "/files/up-" plus digits plus ".jpg",
        // which shows the bytes were uploaded rather than a local path kept.
        assertTrue(me.getImageUrl(), me.getImageUrl().matches(".*/files/up-\\d+\\.jpg"));
    }

    /** A nickname alone: one taken by another user keeps the dialog open with the server's message; a free one is saved. */
    @Test
    public void nicknameOnly() {
        signIn("user@todaynail.test");
        MypageFragment mypage = MypageFragmentTest.openMypage(context());
        click(mypage.getView().findViewById(R.id.edit_profile));
        EditProfileDialog dialog = (EditProfileDialog) ShadowDialog.getLatestDialog();
        EditText nickname = dialog.findViewById(R.id.edit_nickname);
        nickname.setText("봄손톱");
        click(dialog.findViewById(R.id.confirm));
        waitFor(() -> dialogTexts().contains("이미 사용중인 닉네임입니다"));
        ShadowDialog.getLatestDialog().dismiss();
        // The server's refusal leaves the edit dialog open so the user can try another nickname.
        assertTrue(dialog.isShowing());

        nickname.setText("네일초보");
        click(dialog.findViewById(R.id.confirm));
        waitFor(() -> "네일초보".equals(((TextView) mypage.getView().findViewById(R.id.user_nick)).getText().toString()));
        assertFalse(dialog.isShowing());
    }
}
