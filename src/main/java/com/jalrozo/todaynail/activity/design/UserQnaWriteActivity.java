/*
 * Screen for writing a new user question or editing an existing one, with up to four newly picked
 * photos. onCreate reads qnaIdx from the intent: zero starts a blank question, and any other value
 * loads that question through fetchUserQnaDetail and fills in the title, text and image previews.
 * Picked photos come back through onActivityResult, join the shared userQna's upload list and show
 * as removable previews. Removing a loaded photo records its id for deletion. clickUploadQna
 * checks both text fields, then sends the title, text, new files and removal ids in one multipart
 * request, using insert or update depending on qnaIdx.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserQnaAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.UserQna;
import com.jalrozo.todaynail.api.model.UserQnaImage;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.CustomProgressDialog;
import com.jalrozo.todaynail.util.Convert;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserQnaWriteActivity extends AppCompatActivity {
    @BindView(R.id.top_title) TextView topTitle;
    @BindView(R.id.image_list) LinearLayout imageList;
    @BindView(R.id.add_image) FrameLayout addImage;
    @BindView(R.id.image_cnt) TextView imageCnt;
    @BindView(R.id.qna_title) EditText qnaTitle;
    @BindView(R.id.qna_text) EditText qnaText;
    @BindView(R.id.page_loader) FrameLayout pageLoader;

    private boolean loading = false;
    /**
     * 0 when creating; otherwise the id of the question being edited, which is also passed to the
     * detail and update calls.
     */
    private int qnaIdx;

    private final int REQUEST_IMAGE = 1;
    private int imagePreviewSize = 0;
    private int margin10dp = 0;
    private int margin16dp = 0;
    /**
     * Holds the state edited on this screen: pending upload URIs and ids of server images to
     * delete, and after a fetch the loaded question. It starts as a fresh instance, so a new
     * question has an object to fill.
     */
    private UserQna userQna = new UserQna();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qna_write);
        ButterKnife.bind(this);

        qnaIdx = getIntent().getIntExtra("qnaIdx", 0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Five previews fit per row after 96dp of width is reserved; for example, on a 1080px-wide
        // screen where dp2px returns 288, (1080 - 288) / 5f = 158.4, which truncates to 158px.
        imagePreviewSize = (int)((displayMetrics.widthPixels - Convert.dp2px(getResources(), 96)) / 5f);
        margin10dp = (int)Convert.dp2px(getResources(), 10);
        margin16dp = (int)Convert.dp2px(getResources(), 16);

        // The add button gets the same square size as a preview, with a 16dp right margin.
        LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(imagePreviewSize, imagePreviewSize);
        imageButtonParams.setMargins(0, margin10dp, margin16dp, margin10dp);
        addImage.setLayoutParams(imageButtonParams);

        // The heading text differs for the new and edit cases; only editing shows the loader and
        // fetches, and both callback branches hide the loader again.
        if (qnaIdx == 0) topTitle.setText("묻고 답하기 질문 작성");
        else {
            topTitle.setText("묻고 답하기 질문 수정");
            pageLoader.setVisibility(View.VISIBLE);

            fetchUserQnaDetail();
        }
    }

    private void fetchUserQnaDetail() {
        new Http().create(this, UserQnaAPI.class)
                .userQnaDetail(qnaIdx)
                .enqueue(new CallbackListener<UserQna>(this) {
                    @Override
                    public void done(Call<UserQna> call, Response<UserQna> response) {
                        if (response.body() != null) {
                            userQna = response.body();

                            // Each server image becomes a preview whose cancel button records its
                            // qnaImgIdx for deletion and drops it from the list; the server sees
                            // the removal only on upload.
                            for (final UserQnaImage qnaImage : userQna.getUserQnaImageList()) {
                                // The view is inflated with a null parent, so it gets imageList's
                                // default layout params when added.
                                final View imageWrapper = getLayoutInflater().inflate(R.layout.view_user_qna_write_image, null);
                                ImageView selectImage = imageWrapper.findViewById(R.id.select_image);

                                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imagePreviewSize, imagePreviewSize);
                                imageParams.setMargins(0, margin10dp, margin10dp, margin10dp);
                                selectImage.setLayoutParams(imageParams);

                                // Picasso resizes to the preview size and center-crops, so a
                                // non-square photo fills the square without distortion.
                                Picasso.get()
                                        .load(qnaImage.getImgUrl())
                                        .resize(imagePreviewSize, imagePreviewSize)
                                        .centerCrop()
                                        .into(selectImage);

                                View selectCancel = imageWrapper.findViewById(R.id.select_cancel);
                                selectCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        userQna.getRemoveQnaImgIdxs().add(qnaImage.getQnaImgIdx());
                                        userQna.getUserQnaImageList().remove(qnaImage);

                                        imageList.removeView(imageWrapper);
                                    }
                                });

                                imageList.addView(imageWrapper);
                            }
                            imageCnt.setText(String.valueOf(userQna.getUserQnaImageList().size()));

                            qnaTitle.setText(userQna.getQnaTitle());
                            qnaText.setText(userQna.getQnaText());
                        }
                        else {
                            new CustomAlertDialog(UserQnaWriteActivity.this).hideTitle().setContents("묻고 답하기의 정보가 올바르지 않습니다").show();
                        }

                        loading = false;
                        pageLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void fail(Response<UserQna> response, ApiError apiError) {
                        loading = false;
                        pageLoader.setVisibility(View.GONE);

                        new CustomAlertDialog(UserQnaWriteActivity.this).hideTitle().setContents(apiError.getMessage()).show();
                    }
                });
    }

    @OnClick(R.id.add_image)
    public void clickAddImage() {
        // With four photos already picked on this screen, an alert is shown instead of opening the
        // picker.
        if (userQna.getUploadList().size() == 4) {
            new CustomAlertDialog(this).hideTitle().setContents("이미지는 4개까지만 등록할 수 있습니다").show();
        }
        else {
            Intent intent = new Intent(this, SingleCropedImageSelectorActivity.class);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of the picker request is handled; a cancelled pick changes
        // nothing, and super runs in every case.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker returns the cropped file's path in the newImagePath extra; its file URI
            // is both the upload entry and the key for removing that entry later.
            File newFile = new File(data.getStringExtra("newImagePath"));
            final Uri uri = Uri.fromFile(newFile);
            userQna.getUploadList().add(uri);

            final View imageWrapper = getLayoutInflater().inflate(R.layout.view_user_qna_write_image, null);
            ImageView selectImage = imageWrapper.findViewById(R.id.select_image);

            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imagePreviewSize, imagePreviewSize);
            imageParams.setMargins(0, margin10dp, margin10dp, margin10dp);
            selectImage.setLayoutParams(imageParams);

            Picasso.get()
                    .load(newFile)
                    .resize(imagePreviewSize, imagePreviewSize)
                    .centerCrop()
                    .into((ImageView) imageWrapper.findViewById(R.id.select_image));

            View selectCancel = imageWrapper.findViewById(R.id.select_cancel);
            selectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // List.remove(Object) drops the first equal URI, and the counter is then
                    // refreshed; for example, removing one of three photos shows 2/4.
                    userQna.getUploadList().remove(uri);

                    imageList.removeView(imageWrapper);
                    imageCnt.setText(userQna.getUploadList().size() + "/4");
                }
            });

            imageList.addView(imageWrapper);

            imageCnt.setText(userQna.getUploadList().size() + "/4");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.upload_qna)
    public void clickUploadQna() {
        // Only a completely empty string is rejected, so a title of only spaces passes.
        if ("".equals(qnaTitle.getText().toString())) {
            new CustomAlertDialog(this).hideTitle().setContents("질문 제목을 입력해주세요").show();
            return;
        }

        if ("".equals(qnaText.getText().toString())) {
            new CustomAlertDialog(this).hideTitle().setContents("질문 내용을 입력해주세요").show();
            return;
        }

        // The dialog cannot be cancelled, so the user stays on it until the request ends and the
        // dialog is completed.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressMsg("질문 저장 중입니다");
        progressDialog.show();

        ArrayList<MultipartBody.Part> uploadList = new ArrayList<>();

        for (Uri uri : userQna.getUploadList()) {
            File file = new File(uri.getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            uploadList.add(MultipartBody.Part.createFormData("files", file.getName(), requestFile));
        }

        for (Integer qnaImgIdx : userQna.getRemoveQnaImgIdxs()) {
            uploadList.add(MultipartBody.Part.createFormData("removeQnaImgIdxs", String.valueOf(qnaImgIdx)));
        }

        Call<APIData> call;
        // Both insert and update take the title and text as text/plain bodies plus the same part
        // list; only update also takes qnaIdx.
        if (qnaIdx == 0) {
            call = new Http().create(this, UserQnaAPI.class).insertUserQnaQuestion(
                    RequestBody.create(MediaType.parse("text/plain"), qnaTitle.getText().toString()),
                    RequestBody.create(MediaType.parse("text/plain"), qnaText.getText().toString()),
                    uploadList);
        }
        else {
            call = new Http().create(this, UserQnaAPI.class).updateUserQnaQuestion(
                    qnaIdx,
                    RequestBody.create(MediaType.parse("text/plain"), qnaTitle.getText().toString()),
                    RequestBody.create(MediaType.parse("text/plain"), qnaText.getText().toString()),
                    uploadList);
        }

        call.enqueue(new CallbackListener<APIData>(this) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                loading = false;

                // The screen closes only when the success dialog is confirmed, returning RESULT_OK
                // with an empty intent to the screen that started it.
                progressDialog.setTitle("저장 완료").setContents("저장되었습니다").setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).completeProgress();
            }

            @Override
            public void fail(Response<APIData> response, ApiError apiError) {
                loading = false;

                // On failure the dialog shows the server's message and the screen stays open with
                // its inputs, so the user can try again.
                progressDialog.setTitle("저장 오류").setContents(apiError.getMessage()).completeProgress();
            }
        });
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause event is logged under a fixed name each time the screen leaves the foreground.
        FALogger.Log(this, "v2_pause_userQnaWrite");
    }
}
