/*
 * onCreate sizes the folder tiles and, once storage read and write permissions are held, loads the
 * gallery. A MediaStore query groups every image path by bucket name into albumList. Two grids
 * show either those folders or the paths of one folder, and they share imagesInFolder. Tapping a
 * folder swaps the grids, and tapping a photo hands it to UCrop, whose result arrives in
 * onActivityResult. Pressing back in the photo grid returns to the folders before it leaves the
 * screen.
 */
package com.jalrozo.todaynail.activity.editor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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

import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.ImageZoomActivity;
import com.jalrozo.todaynail.api.model.GalleryFolder;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one gallery photo (folders, then the folder's photos, as in ImageSelectorActivity), crops
 * it square into the cache directory and returns its absolute path as "newImagePath". Leaving
 * without a choice returns no result.
 */
public class SingleCropedImageSelectorActivity extends AppCompatActivity {

    @BindView(R.id.folder_list)
    GridView folderList;
    @BindView(R.id.image_list)
    GridView imageList;

    /**
     * Request code matched in onRequestPermissionsResult so that other permission results are
     * ignored.
     */
    private final int REQUEST_PERMISSION = 1;

    private List<GalleryFolder> albumList = new ArrayList<>();
    /**
     * The paths of the opened folder: a folder tap sets this to that folder's own list, and
     * ImageAdapter reads it.
     */
    private List<String> imagesInFolder = new ArrayList<>();
    private ImageAdapter imageAdapter;

    private DisplayMetrics metrics;
    private int folderImageSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_croped_image_selector);
        ButterKnife.bind(this);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Two tiles per row after 40dp of margins and 10dp between them; with widths in dp, a
        // 360dp screen gives (360 - 50) / 2 = 155dp per tile.
        folderImageSize = (metrics.widthPixels - ((int) Convert.dp2px(getResources(), 40) + (int) Convert.dp2px(getResources(), 10))) / 2;

        // 권한이 없으면 요청 후 onRequestPermissionsResult 에서 불러옴
        if (!checkPermission()) {
            requestPermission();
        } else {
            loadGallery();
        }
    }

    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both permissions must be granted; if either is missing, onCreate takes the request path.
        return (result == PackageManager.PERMISSION_GRANTED) && (result2 == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            boolean permissionDeny = false;
            // Any one denied entry is enough to show the dialog; the loop does not stop early, but
            // the outcome is the same.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionDeny = true;
                }
            }
            if (permissionDeny == false) {
                loadGallery();
            } else {
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.hideTitle()
                        .setContents("요청하는 모든 권한에 동의해주셔야 합니다")
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming the dialog closes it and finishes the activity, so
                                // the picker cannot be used without both permissions.
                                dialog.cancel();
                                SingleCropedImageSelectorActivity.this.finish();
                            }
                        }).show();
            }
        }
    }

    private void loadGallery() {
        // The folder list must be filled before its adapter is set, because FolderAdapter reads
        // albumList directly.
        getAllShownImagesPath();
        folderList.setAdapter(new FolderAdapter());
        imageAdapter = new ImageAdapter();
        imageList.setAdapter(imageAdapter);
    }

    /**
     * 버킷 이름별 폴더 목록, 최신 사진 순.
     */
    private void getAllShownImagesPath() {
        albumList = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Sorted newest first by date taken, so each folder's list, filled in cursor order, starts
        // with its latest photo, which becomes the folder's preview.
        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucket = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        while (cur.moveToNext()) {
            String bucketName = cur.getString(bucket);
            GalleryFolder galleryFolder = null;
            // Linear search by name. albumList keeps buckets in the order first seen, so folders
            // are ordered by their newest photo.
            for (GalleryFolder category : albumList) {
                if (category.getFolderName() != null && category.getFolderName().equals(bucketName)) {
                    galleryFolder = category;
                }
            }

            // A folder is created only when its first path arrives, so every folder holds at least
            // one image; FolderAdapter relies on this for get(0).
            if (galleryFolder == null) {
                galleryFolder = new GalleryFolder();
                galleryFolder.setFolderName(bucketName);
                galleryFolder.setImages(new ArrayList<>());
                albumList.add(galleryFolder);
            }

            galleryFolder.getImages().add(cur.getString(columnIndex));
        }
        cur.close();
    }

    private void showFolderList() {
        imageList.setVisibility(View.GONE);
        folderList.setVisibility(View.VISIBLE);
    }

    /**
     * 선택한 사진을 1:1 로 잘라 캐시 폴더의 새 파일에 저장
     */
    private void cropImage(String imagePath) {
        // The millisecond timestamp gives each crop its own file name, so a new crop does not
        // overwrite an earlier one unless two start in the same millisecond.
        File cropFile = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(Uri.fromFile(new File(imagePath)), Uri.fromFile(cropFile))
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop returns a result; a cancelled crop leaves the user on the photo
        // grid to pick again.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // The output URI is the file URI built in cropImage, so its path is the cache file
            // that UCrop wrote.
            intent.putExtra("newImagePath", new File(UCrop.getOutput(data).getPath()).getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // On a crop error the stack trace is printed, and the activity stays open without
            // setting a result.
            final Throwable cropError = UCrop.getError(data);
            cropError.printStackTrace();
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albumList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the folder; getView reads albumList directly.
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
                // The preview size is set only when a view is inflated; recycled views keep it,
                // and every tile has the same size.
                view = getLayoutInflater().inflate(R.layout.view_image_folder, null);
                view.findViewById(R.id.image_preview).setLayoutParams(new LinearLayout.LayoutParams(folderImageSize, folderImageSize));
            }

            final GalleryFolder folder = albumList.get(position);

            ImageView imagePreview = view.findViewById(R.id.image_preview);
            // Loads the first path, which is the folder's newest photo, cropped to fill the square
            // tile.
            Picasso.get().load(new File(folder.getImages().get(0))).resize(folderImageSize, folderImageSize).centerCrop().into(imagePreview);

            ((TextView) view.findViewById(R.id.folder_name)).setText(folder.getFolderName());
            ((TextView) view.findViewById(R.id.folder_count)).setText(String.valueOf(folder.getImages().size()));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // imagesInFolder is switched before notifyDataSetChanged so the photo grid
                    // rebuilds from the tapped folder.
                    imagesInFolder = folder.getImages();
                    imageAdapter.notifyDataSetChanged();
                    folderList.setVisibility(View.GONE);
                    imageList.setVisibility(View.VISIBLE);
                }
            });

            return view;
        }
    }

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

            final String imagePath = imagesInFolder.get(position);

            ImageView imagePreview = view.findViewById(R.id.image_preview);
            // Each photo cell is a square one third of the screen width, e.g. a 360px-wide screen
            // gives 120px cells; the same size is passed to Picasso so the decoded bitmap matches
            // the cell.
            imagePreview.setLayoutParams(new FrameLayout.LayoutParams((metrics.widthPixels / 3), (metrics.widthPixels / 3)));
            Picasso.get().load(new File(imagePath)).resize((metrics.widthPixels / 3), (metrics.widthPixels / 3)).centerCrop().into(imagePreview);

            // The zoom control opens a full view of the local file, while a tap anywhere else on
            // the cell starts cropping.
            view.findViewById(R.id.image_zoom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SingleCropedImageSelectorActivity.this, ImageZoomActivity.class);
                    intent.putExtra("pathType", "local");
                    intent.putExtra("imagePath", imagePath);
                    startActivity(intent);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cropImage(imagePath);
                }
            });

            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // 사진 목록에서는 폴더 목록으로 돌아감
        if (imageList.getVisibility() == View.VISIBLE) {
            showFolderList();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        // Same rule as onBackPressed: in the photo grid it returns to the folders, and in the
        // folder grid it closes the picker.
        if (imageList.getVisibility() == View.VISIBLE) {
            showFolderList();
        } else {
            finish();
        }
    }
}
