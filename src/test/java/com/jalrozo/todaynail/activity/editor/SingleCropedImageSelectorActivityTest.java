/*
 * Checks the single-photo picker against a fake gallery of two folders. A photo tapped in a folder
 * is handed to uCrop with a square aspect ratio and an output file in the app's cache, and the
 * crop's result is passed on to the caller as a file path. The tests run uCrop themselves and
 * relay every result between activities with receiveResult. The second test walks through the ways
 * of leaving with no photo: a cancelled crop, going back, and a refused storage permission.
 */
package com.jalrozo.todaynail.activity.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.UserQnaWriteActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.jalrozo.todaynail.activity.editor.ImageSelectorActivityTest.cell;
import static com.jalrozo.todaynail.activity.editor.ImageSelectorActivityTest.openFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One gallery photo, cropped square into a file of the app's own. */
public class SingleCropedImageSelectorActivityTest extends AppTest {
    /**
     * Absolute path of the photo added to the Camera folder, compared later with the crop's input.
     */
    private String a;

    @Before
    public void gallery() {
        // Runs before each test, so every picker sees the folders Camera and Nails.
        HostGallery.install();
        a = HostGallery.add("Camera", "a.png");
        HostGallery.add("Nails", "b.png");
        signIn("user@todaynail.test");
    }

    @Test
    public void aPickedPhotoComesBackCroppedSquare() {
        UserQnaWriteActivity qna = start(UserQnaWriteActivity.class, new Intent());
        click(qna.findViewById(R.id.add_image));
        ShadowActivity.IntentForResult pick = shadowOf(qna).getNextStartedActivityForResult();
        // The Q&A screen asks for its photo with request code 1, and the picker is started from
        // exactly that intent.
        assertEquals(1, pick.requestCode);
        SingleCropedImageSelectorActivity picker = start(SingleCropedImageSelectorActivity.class, pick.intent);
        // One entry for each gallery folder.
        assertEquals(2, ((GridView) picker.findViewById(R.id.folder_list)).getAdapter().getCount());
        openFolder(picker, 0);
        // Folder 0 is the one holding a.png, as the crop input check below confirms.
        cell(picker.findViewById(R.id.image_list), 0).performClick();

        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(a)), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output goes to the picker's cache directory, so the cropped copy is a file of the
        // app's own.
        assertTrue(output.getPath().startsWith(picker.getCacheDir().getPath()));
        // An AspectRatioY of 1 is what makes the crop square; the test reads uCrop's raw extra
        // key.
        assertEquals(1f, crop.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        // uCrop's part.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // uCrop's result code and intent are read right after setup and handed to the picker,
        // which then finishes with them.
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("newImagePath");
        // The path extra names the crop's output file, so the caller gets the cropped copy and not
        // the gallery original.
        assertEquals(new File(output.getPath()).getAbsolutePath(), path);
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());

        shadowOf(qna).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Handing the picker's result to the Q&A screen changes its image count to "1/4".
        assertEquals("1/4", ((TextView) qna.findViewById(R.id.image_cnt)).getText().toString());
    }

    @Test
    public void leavingWithoutAPhotoReturnsNoResult() {
        SingleCropedImageSelectorActivity picker = start(SingleCropedImageSelectorActivity.class, new Intent());
        openFolder(picker, 0);
        cell(picker.findViewById(R.id.image_list), 0).performClick();
        // A cancelled crop with no data leaves the picker open on the image list.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        click(picker.findViewById(R.id.back_button)); // back to the folders
        assertEquals(View.VISIBLE, picker.findViewById(R.id.folder_list).getVisibility());
        assertFalse(picker.isFinishing());
        // Only a back press at the folder level closes the picker, with RESULT_CANCELED and no
        // intent.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());

        String[] storage = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // Both permissions are denied before the picker starts, so it must ask for them when
        // created, with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        SingleCropedImageSelectorActivity denied = start(SingleCropedImageSelectorActivity.class, new Intent());
        assertEquals(1, shadowOf(denied).getLastRequestedPermission().requestCode);
        // The test answers the request itself, denying both; the picker then shows its dialog, and
        // confirming that dialog finishes it with no result.
        denied.onRequestPermissionsResult(1, storage, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
        assertTrue(dialogTexts().contains("요청하는 모든 권한에 동의해주셔야 합니다"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(denied.isFinishing());
        assertNull(shadowOf(denied).getResultIntent());
    }
}
