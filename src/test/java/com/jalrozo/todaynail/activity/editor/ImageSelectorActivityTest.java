/*
 * Drives the image picker under Robolectric against a gallery set up before each test, with two
 * images in Camera and one in Nails. The tests open the picker from the tab bar's add sheet or
 * directly, and move between the folder grid and the image grid. They build the numbered selection
 * strip and check what leaves the picker. That is a started editor intent, a result for a caller
 * that set callFromEdit, or a finish after a storage denial. The static cell helper is reused by
 * other tests in this package.
 */
package com.jalrozo.todaynail.activity.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.activity.design.ImageZoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery picker: folders, the numbered selection, and what it hands on. */
public class ImageSelectorActivityTest extends AppTest {
    /**
     * Absolute paths of the three gallery files, compared with the paths the picker hands on.
     */
    private String a, b, c;

    @Before
    public void gallery() {
        // install comes before add because it empties the shared rows; the add order makes a and b
        // the Camera images and c the Nails image.
        HostGallery.install();
        a = HostGallery.add("Camera", "a.png");
        b = HostGallery.add("Camera", "b.png");
        c = HostGallery.add("Nails", "c.png");
        signIn("user@todaynail.test");
    }

    @Test
    public void photosPickedFromTheAddSheetOpenTheEditor() {
        BottomTabBarActivity tabs = start(BottomTabBarActivity.class, new Intent());
        click(tabs.findViewById(R.id.add_design));
        click(tabs.findViewById(R.id.show_gallery_selection));
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
        ImageSelectorActivity picker = start(ImageSelectorActivity.class, intent);

        GridView folders = picker.findViewById(R.id.folder_list);
        // Folders are grouped by bucket name: Camera with a and b gives count 2, Nails with c
        // gives count 1.
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals(Arrays.asList("Camera", "2"), texts(cell(folders, 0)));
        assertEquals(Arrays.asList("Nails", "1"), texts(cell(folders, 1)));
        openFolder(picker, 0);
        GridView images = picker.findViewById(R.id.image_list);
        assertEquals(2, images.getAdapter().getCount());
        // Picking a then b numbers them 1 and 2; the repeated tap on b must leave the strip at two
        // entries.
        cell(images, 0).performClick();
        cell(images, 1).performClick();
        cell(images, 1).performClick(); // already picked
        ViewGroup strip = picker.findViewById(R.id.selected_image_list);
        assertEquals(Arrays.asList("1", "2"), texts(strip));

        // The zoom button inside a cell opens the image instead of toggling selection; cell 1 is
        // b, so b's local path is expected.
        cell(images, 1).findViewById(R.id.image_zoom).performClick();
        Intent zoom = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("local", zoom.getStringExtra("pathType"));
        assertEquals(b, zoom.getStringExtra("imagePath"));

        strip.getChildAt(0).findViewById(R.id.select_cancel).performClick(); // a
        // Removing a leaves b alone in the strip, renumbered from 2 to 1.
        assertEquals(Arrays.asList("1"), texts(strip));

        // Back from the image grid returns to the folders instead of closing; the frames let the
        // transition play before the visibilities are checked.
        picker.onBackPressed();
        frames();
        frames();
        frames();
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, images.getVisibility());
        assertFalse(picker.isFinishing());
        openFolder(picker, 1);
        cell(images, 0).performClick();
        // The selection survives a folder switch: c from Nails is added as 2 after b.
        assertEquals(Arrays.asList("1", "2"), texts(strip));

        click(picker.findViewById(R.id.image_select));
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(ContentsEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the paths in selection order, b then c.
        assertArrayEquals(new String[] { b, c }, editor.getStringArrayExtra("images"));
    }

    @Test
    public void fromTheEditorThePhotosGoBackAsTheResultAndOneIsNeeded() {
        // callFromEdit makes the picker return its selection as a result instead of starting a new
        // editor.
        ImageSelectorActivity picker = start(ImageSelectorActivity.class, new Intent().putExtra("callFromEdit", true));
        // With nothing selected, confirming only shows the one-or-more message.
        click(picker.findViewById(R.id.image_select));
        assertTrue(dialogTexts().contains("한개 이상의 사진을 선택해야 합니다"));
        ShadowDialog.getLatestDialog().dismiss();

        openFolder(picker, 0);
        // Cell 1 of the Camera folder is b.
        cell(picker.findViewById(R.id.image_list), 1).performClick();
        click(picker.findViewById(R.id.image_select));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[] { b }, shadowOf(picker).getResultIntent().getStringArrayExtra("images"));
        // In this mode nothing is started; the result intent is the only output.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void storageIsAskedForAndADenialClosesThePicker() {
        String[] storage = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // With both permissions denied the picker requests them on start, with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        ImageSelectorActivity denied = start(ImageSelectorActivity.class, new Intent());
        assertEquals(1, shadowOf(denied).getLastRequestedPermission().requestCode);
        assertArrayEquals(storage, shadowOf(denied).getLastRequestedPermission().requestedPermissions);
        // One grant and one denial count as a denial: a dialog appears, and its confirm button
        // finishes the picker.
        denied.onRequestPermissionsResult(1, storage, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        assertTrue(dialogTexts().contains("요청하는 모든 권한에 동의해주셔야 합니다"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(denied.isFinishing());

        ImageSelectorActivity granted = start(ImageSelectorActivity.class, new Intent());
        // With both granted, the second picker loads the gallery and lists the two buckets.
        granted.onRequestPermissionsResult(1, storage, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        assertEquals(2, ((GridView) granted.findViewById(R.id.folder_list)).getAdapter().getCount());
    }

    /** A storage request cut short (no results) loads nothing and is answered as a denial. */
    @Test
    public void anInterruptedStorageRequestCountsAsADenial() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageSelectorActivity picker = start(ImageSelectorActivity.class, new Intent());
        picker.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The folder grid never gets an adapter, so no folders are listed.
        assertEquals(null, ((GridView) picker.findViewById(R.id.folder_list)).getAdapter());
        assertTrue(dialogTexts().contains("요청하는 모든 권한에 동의해주셔야 합니다"));
    }

    /** A grid cell as the grid draws it. */
    static View cell(GridView grid, int position) {
        // A null convertView makes the adapter build a view for that position, which the test can
        // click without the grid having been laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps a folder and lets its fade play. */
    static void openFolder(Activity picker, int position) {
        // If four frames are not enough for the image grid to show, the assertion below fails the
        // calling test.
        cell(picker.findViewById(R.id.folder_list), position).performClick();
        frames();
        frames();
        frames();
        frames();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_list).getVisibility());
    }
}
