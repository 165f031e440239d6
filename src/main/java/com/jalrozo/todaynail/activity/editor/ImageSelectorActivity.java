/*
 * Lets the user pick local photos grouped by folder and pass the ordered selection to the contents
 * editor. Once storage permissions are granted, a MediaStore query fills albumList. FolderAdapter
 * shows one tile per folder; tapping a folder points imagesInFolder at that folder's list and
 * cross-fades to the image grid backed by ImageAdapter. Tapping an image appends its path to
 * selectedImages, and drawSelectedImageList rebuilds the numbered strip after each change.
 * isImageList records which grid is showing, so back returns to the folders before leaving, and
 * the select button either returns the paths as a result or starts the editor.
 */
package com.jalrozo.todaynail.activity.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.ImageZoomActivity;
import com.jalrozo.todaynail.api.model.GalleryFolder;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends AppCompatActivity {

    /**
     * Set by ButterKnife.bind in onCreate, and cleared to null again by the binding's unbind.
     */
    @BindView(R.id.folder_list)
    GridView folderList;
    @BindView(R.id.image_list)
    GridView imageList;
    @BindView(R.id.selected_image_list)
    LinearLayout selectedImageList;

    /**
     * Request code sent by requestPermission and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION = 1;

    /**
     * Taken from the "callFromEdit" intent extra; when true, the selection is returned with
     * setResult instead of opening a new editor.
     */
    private boolean callFromEdit;

    /**
     * One entry per media bucket name, in the order each bucket is first met in the newest-first
     * query.
     */
    private List<GalleryFolder> albumList;
    private FolderAdapter folderAdapter;
    private ImageAdapter imageAdapter;

    /**
     * Set to the tapped folder's image list. It starts empty, so ImageAdapter has no rows until a
     * folder is chosen.
     */
    private List<String> imagesInFolder;
    /**
     * Selected paths in tap order. That order gives the 1-based numbers in the strip and the order
     * of the "images" extra. It holds no duplicates because taps on an already selected path are
     * ignored.
     */
    private List<String> selectedImages;

    private DisplayMetrics metrics;

    /**
     * True while the image grid is shown. It changes only when a cross-fade ends, so a back press
     * during the 150 ms fade-out still sees the old value.
     */
    private boolean isImageList = false;

    /**
     * Pixel sizes computed once in onCreate and reused by the adapters and the selection strip.
     */
    private int folderImageSize = 0;
    private int selectedImageSize = 0;
    private int dp10 = 0;

    /**
     * The lists are created here so getCount and the selection checks never see null, even before
     * permission is granted.
     */
    public ImageSelectorActivity() {
        albumList = new ArrayList<>();
        imagesInFolder = new ArrayList<>();
        selectedImages = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        ButterKnife.bind(this);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fits two folder tiles per row: the width minus 40dp and 10dp, halved. For example, a
        // width of 1080 px with those converting to 120 and 30 px gives (1080 - 150) / 2 = 465 px.
        folderImageSize = (metrics.widthPixels - ((int) Convert.dp2px(getResources(), 40) + (int) Convert.dp2px(getResources(), 10))) / 2;
        selectedImageSize = (int) Convert.dp2px(getResources(), 80);
        dp10 = (int) Convert.dp2px(getResources(), 10);

        callFromEdit = getIntent().getBooleanExtra("callFromEdit", false);
        selectedImages = new ArrayList<>();

        // Without both grants the lists stay empty and setup continues in
        // onRequestPermissionsResult; with them, loading and adapter setup happen here.
        if (!checkPermission()) {
            requestPermission();
        } else {
            getAllShownImagesPath();
            folderAdapter = new FolderAdapter();
            folderList.setAdapter(folderAdapter);
            imageAdapter = new ImageAdapter();
            imageList.setAdapter(imageAdapter);

            imageList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                // Logs the index of the first visible row as "scrollCount" on each scroll
                // callback.
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("scrollCount", firstVisibleItem);
                    FALogger.Log(ImageSelectorActivity.this, "v2_scroll_photo_galleryPhotoList",bundle);
                }
            });
        }
    }

    /**
     * True only if both read and write external storage are granted; if either is missing, both
     * are requested again.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (result == PackageManager.PERMISSION_GRANTED) && (result2 == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // An empty grantResults (the request was interrupted) counts as a denial, as does
                // any single denial: both show the dialog, and confirming it finishes the
                // activity.
                boolean permissionDeny = grantResults.length == 0;
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Logger.debug("Permission Granted");
                            permissionDeny = true;
                        }
                    }
                }
                // Runs the same loading and adapter setup as the granted branch of onCreate.
                if(permissionDeny == false) {
                    getAllShownImagesPath();
                    folderAdapter = new FolderAdapter();
                    folderList.setAdapter(folderAdapter);
                    imageAdapter = new ImageAdapter();
                    imageList.setAdapter(imageAdapter);
                } else {
                    // The dialog has only a confirm action, and confirming closes this screen.
                    CustomAlertDialog dialog = new CustomAlertDialog(this);
                    dialog.hideTitle()
                            .setContents("요청하는 모든 권한에 동의해주셔야 합니다")
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    ImageSelectorActivity.this.finish();
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Groups every external image into GalleryFolder entries by bucket display name. Rows arrive
     * sorted by DATE_TAKEN descending, so each folder's paths run newest first. A folder is
     * created the first time its name appears, together with that row's path, so every folder
     * holds at least one path. A null bucket name never matches an existing folder, so each such
     * row gets a folder of its own.
     */
    private void getAllShownImagesPath() {
        // Replaced rather than cleared, so a second call rebuilds the folders from scratch.
        albumList = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // No selection or arguments are passed, so all images in the external collection are
        // returned.
        Cursor cur = getContentResolver().query(images, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucket = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        GalleryFolder galleryFolder = null;
        while (cur.moveToNext()) {
            boolean isAlreadyGetFolder = false;
            String bucketName = cur.getString(bucket);
            // Linear scan over the folders found so far for each row; names are added only when
            // not found, so at most one non-null match exists.
            for (GalleryFolder category : albumList) {
                if (category.getFolderName() != null && category.getFolderName().equals(bucketName)) {
                    galleryFolder = category;
                    isAlreadyGetFolder = true;
                }
            }

            if (!isAlreadyGetFolder) {
                galleryFolder = new GalleryFolder();
                galleryFolder.setFolderName(bucketName);
                galleryFolder.setImages(new ArrayList<>());
                albumList.add(galleryFolder);
            }

            String imagePath = cur.getString(columnIndex);
            galleryFolder.getImages().add(imagePath);
        }
        cur.close();

        FALogger.Log(this, "v2_call_photoList_galleryPhotoList");
    }

    /**
     * Rebuilds the whole strip so the numbers stay contiguous. For example, removing the second of
     * three images renumbers the old third as 2.
     */
    private void drawSelectedImageList() {
        selectedImageList.removeAllViews();
        for (int i = 0; i < selectedImages.size(); i++) {
            String selectedImagePath = selectedImages.get(i);

            View view = getLayoutInflater().inflate(R.layout.view_image_selector, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(selectedImageSize, selectedImageSize);

            // Only the first item gets a left margin; every item has a right margin, so there is a
            // 10dp gap between neighbours.
            if(i == 0) {
                params.setMargins(dp10, dp10, dp10, dp10);
            } else {
                params.setMargins(0, dp10, dp10, dp10);
            }

            SelectableRoundedImageView imagePreview = view.findViewById(R.id.image_preview);
            Picasso.get().load(new File(selectedImagePath)).resize(selectedImageSize, selectedImageSize).centerCrop().into(imagePreview);
            TextView orderText = view.findViewById(R.id.image_index);
            orderText.setText( String.valueOf(i + 1) );
            view.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FALogger.Log(ImageSelectorActivity.this, "v2_click_deSelect_galleryPhotoList");
                    // Removes by value. Paths are unique in the list, so exactly that entry goes,
                    // and the redraw renumbers the rest.
                    selectedImages.remove(selectedImagePath);
                    drawSelectedImageList();
                }
            });

            selectedImageList.addView(view, params);
        }
    }

    /**
     * Fades the image grid out over 150 ms. When that ends, it hides the grid, shows the folder
     * grid, fades it in, and only then clears isImageList.
     */
    private void showFolderList() {
        AlphaAnimation showAnimation = new AlphaAnimation(1.0f, 0.0f);
        showAnimation.setInterpolator(new AccelerateInterpolator());
        showAnimation.setDuration(150);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageList.setVisibility(View.GONE);

                AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
                showAnimation.setInterpolator(new DecelerateInterpolator());
                showAnimation.setDuration(150);

                folderList.setVisibility(View.VISIBLE);
                folderList.startAnimation(showAnimation);

                isImageList = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageList.startAnimation(showAnimation);
    }

    /**
     * Mirror of showFolderList: fades the folder grid out, then shows and fades in the image grid,
     * and sets isImageList when the fade-out ends.
     */
    private void showImageList() {
        AlphaAnimation showAnimation = new AlphaAnimation(1.0f, 0.0f);
        showAnimation.setInterpolator(new AccelerateInterpolator());
        showAnimation.setDuration(150);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderList.setVisibility(View.GONE);

                AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
                showAnimation.setInterpolator(new DecelerateInterpolator());
                showAnimation.setDuration(150);

                imageList.setVisibility(View.VISIBLE);
                imageList.startAnimation(showAnimation);

                isImageList = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        folderList.startAnimation(showAnimation);
    }

    /**
     * Folder tiles backed by albumList. getItem returns the position, not the folder.
     */
    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albumList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // The square size is applied only when a row is inflated; recycled rows keep the
            // layout params they already have.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.view_image_folder, null);
                view.findViewById(R.id.image_preview).setLayoutParams(new LinearLayout.LayoutParams(folderImageSize, folderImageSize));
            }

            GalleryFolder folder = albumList.get(position);

            SelectableRoundedImageView imagePreview = view.findViewById(R.id.image_preview);
            // Index 0 always exists because each folder is created with a path. It is the newest
            // image, so it serves as the cover.
            Picasso.get().load(new File(folder.getImages().get(0))).resize(folderImageSize, folderImageSize).centerCrop().into(imagePreview);

            TextView folderNameText = view.findViewById(R.id.folder_name);
            folderNameText.setText(folder.getFolderName());

            TextView folderCountText = view.findViewById(R.id.folder_count);
            folderCountText.setText(String.valueOf(folder.getImages().size()));

            // The listener is replaced on every bind, so a recycled row opens the folder now at
            // this position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagesInFolder = folder.getImages();
                    // Makes the image grid re-read its count and rows from the new list before it
                    // fades in.
                    imageAdapter.notifyDataSetChanged();
                    showImageList();
                }
            });

            return view;
        }
    }

    /**
     * Image cells backed by imagesInFolder; empty until a folder has been tapped.
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagesInFolder.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.view_image_box, null);
            }

            String imagePath = imagesInFolder.get(position);

            ImageView imagePreview = view.findViewById(R.id.image_preview);
            // Three square cells per row. For example, a width of 1080 px gives 360 px, set on
            // every bind.
            imagePreview.setLayoutParams(new FrameLayout.LayoutParams( (metrics.widthPixels /3), (metrics.widthPixels / 3)) );
            Picasso.get().load(new File(imagePath)).resize((metrics.widthPixels / 3), (metrics.widthPixels / 3)).centerCrop().into(imagePreview);

            // The zoom control opens a full-screen preview of the local file without changing the
            // selection.
            view.findViewById(R.id.image_zoom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImageSelectorActivity.this, ImageZoomActivity.class);
                    intent.putExtra("pathType", "local");
                    intent.putExtra("imagePath", imagePath);
                    ImageSelectorActivity.this.startActivity(intent);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a path already selected do nothing, which keeps selectedImages free
                    // of duplicates.
                    boolean hasImage = false;
                    for(String hasImagePath : selectedImages) {
                        if(hasImagePath.equals(imagePath)) {
                            hasImage = true;
                        }
                    }

                    if(hasImage == false) {
                        FALogger.Log(ImageSelectorActivity.this, "v2_click_select_galleryPhotoList");
                        selectedImages.add(imagePath);
                        drawSelectedImageList();
                    }
                }
            });

            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // From the image grid, back returns to the folders. Only from the folder grid does it
        // leave the screen.
        if (isImageList == true) {
            showFolderList();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.image_select)
    public void clickContentsEdit() {
        // Blocks an empty selection with a dialog; nothing is logged or sent.
        if(selectedImages.size() == 0) {
            new CustomAlertDialog(this).hideTitle().setContents("한개 이상의 사진을 선택해야 합니다").show();
            return;
        }

        FALogger.Log(this, "v2_move_galleryPhotoList_editDesign");

        Intent intent = new Intent(this, ContentsEditorActivity.class);
        // The paths are passed as a String array in tap order under "images".
        intent.putExtra("images", selectedImages.toArray(new String[selectedImages.size()]));
        // When opened for editing, the paths go back as an OK result to the caller. Otherwise a
        // new editor is started and this screen stays on the back stack.
        if(callFromEdit == true) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            startActivity(intent);
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        // Same two-step behaviour as the system back button, but it finishes directly instead of
        // calling the default back handling.
        if (isImageList == true) {
            showFolderList();
        } else {
            finish();
        }
    }
}
