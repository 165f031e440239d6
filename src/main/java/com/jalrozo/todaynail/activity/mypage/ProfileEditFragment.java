/*
 * Shows a bottom sheet where the user changes their profile picture and nickname, then saves them
 * through UserAPI. The host must set the current nickname, image path and save listener before the
 * view is built, because onCreateView reads the first two to fill the form. Tapping the picture
 * opens an image selector, and its result becomes profileImageUri and the preview. On confirm
 * there are three paths: with a new image, it uploads the file, submits the returned URL and then
 * the nickname; with only a changed nickname, it submits that alone; otherwise it reports success
 * at once. saveSuccess and dismiss run only after the last step succeeds, while any API failure
 * shows its message in an alert and leaves the sheet open.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileEditFragment extends BottomSheetDialogFragment {

    @BindView(R.id.user_profile)
    SelectableRoundedImageView userProfile;

    @BindView(R.id.edit_nickname)
    EditText editNickname;

    private Activity activity;

    /**
     * Request code that onActivityResult matches, so only the image selector's result updates the
     * picture.
     */
    private final int REQUEST_IMAGE = 1;

    private ProfileSaveListener saveListener;

    /**
     * Pixel edge of the square both Picasso loads resize and crop to, so the first image and a
     * newly picked one fill the same area.
     */
    private int imageSize;
    /**
     * Set by the host before showing; currentNickname is also the baseline clickConfirm compares
     * against to decide whether the nickname changed.
     */
    private String currentNickname, currentProfileImagePath;

    /**
     * Stays null until an image is picked, and a non-null value with a non-empty path is what
     * sends clickConfirm down the upload path.
     */
    private Uri profileImageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_profile, container, false);
        ButterKnife.bind(this, view);

        // Cached for starting the selector, creating HTTP calls and showing alerts, including from
        // the asynchronous callbacks.
        activity = getActivity();

        // Forces the sheet fully open each time it is shown instead of stopping at its collapsed
        // height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                View bottomSheetInternal = d.findViewById(R.id.design_bottom_sheet);
                // If the sheet's container view cannot be found, the sheet keeps its default
                // state.
                if(bottomSheetInternal == null)
                    return;

                BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // The cast drops any fraction of the pixel value that dp2px returns for 150 dp.
        imageSize = (int) Convert.dp2px(getResources(), 150);

        Picasso.get().load(currentProfileImagePath)
                .placeholder(R.drawable.default_profile)
                .resize(imageSize, imageSize).centerCrop()
                .into(userProfile);
        editNickname.setText(currentNickname);

        return view;
    }

    @OnClick(R.id.user_profile_wrapper)
    public void clickUserProfile() {
        Intent intent = new Intent(activity, SingleCropedImageSelectorActivity.class);
        // Started from the fragment rather than the activity, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_IMAGE) {
            if(resultCode == Activity.RESULT_OK) {
                // The picked file path arrives in the "newImagePath" extra and is wrapped as a
                // file URI, so getPath in clickConfirm gives back the same path for upload; a
                // cancelled pick keeps the previous URI.
                profileImageUri = Uri.fromFile(new File(data.getStringExtra("newImagePath")));
                Picasso.get().load(profileImageUri)
                        .placeholder(R.drawable.default_profile)
                        .resize(imageSize, imageSize).centerCrop()
                        .into(userProfile);
            }
        }
    }


    @OnClick(R.id.cancel)
    public void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    public void clickConfirm() {

        // Only a completely empty field is rejected; text made only of spaces passes and is
        // submitted.
        if("".equals(editNickname.getText().toString())) {
            new CustomAlertDialog(activity).hideTitle()
                    .setContents("변경할 닉네임을 입력해주세요")
                    .show();
            return;
        }

        // 주소(혹은 경로)가 바뀐 경우
        // 서버에 이미지 업로드
        if(profileImageUri != null && profileImageUri.getPath() != null && !"".equals(profileImageUri.getPath())) {
            // For a URI built from "/x/a.jpg", getPath returns "/x/a.jpg", so this reopens the
            // picked file itself.
            File file = new File(profileImageUri.getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // Sent as multipart form field "files", with the local file name as the upload's file
            // name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", file.getName(), requestFile);

            new Http().create(activity, UserAPI.class).uploadUserProfileIamge(body)
                    .enqueue(new CallbackListener<APIData>(activity) {
                        @Override
                        public void done(Call<APIData> call, Response<APIData> response) {
                            Logger.debug(response.body());
                            // Only the first returned URL is used as the profile image.
                            List<String> imgList = response.body().getImageList();

                            // With no URL returned it stops silently: nothing is saved, no alert
                            // is shown and the sheet stays open.
                            if(imgList == null || imgList.size() == 0) {
                                return;
                            }

                            // 별개로 요 경로를 가진 프로필 이미지를 저장해준다
                            User user = new User();
                            user.setImageUrl(imgList.get(0));
                            // The nickname is read when the upload response arrives, not when
                            // confirm was tapped.
                            user.setNickname(editNickname.getText().toString());

                            // 이미지 경로 먼저 서버에 저장
                            new Http().create(activity, UserAPI.class).submitUserProfileImageUrl(user)
                                    .enqueue(new CallbackListener<APIData>(activity) {
                                        @Override
                                        public void done(Call<APIData> call, Response<APIData> response) {
                                            Logger.debug(response.body());

                                            // The nickname is always submitted after a new image,
                                            // even when it has not changed, and that call is what
                                            // finishes the flow.
                                            submitUserNickname(user);
                                        }

                                        @Override
                                        public void fail(Response<APIData> response, ApiError e) {
                                            new CustomAlertDialog(activity).hideTitle()
                                                    .setContents(e.getMessage())
                                                    .show();
                                        }
                                    });
                        }

                        @Override
                        public void fail(Response<APIData> response, ApiError e) {
                            new CustomAlertDialog(activity).hideTitle()
                                    .setContents(e.getMessage())
                                    .show();
                        }
                    });
        }
        // 닉네임만 바뀐 경우
        else if(!editNickname.getText().toString().equals(currentNickname)){
            User user = new User();
            user.setNickname(editNickname.getText().toString());
            submitUserNickname(user);
        }
        // 변경사항이 없는 경우는 그냥 넘어간다
        else {
            // Nothing changed, so no request is made and success is reported straight away.
            saveListener.saveSuccess();
            dismiss();
        }
    }

    // 닉네임 저장
    private void submitUserNickname(User user) {
        // Final step shared by the image and nickname-only paths; success is reported only when
        // this call succeeds.
        new Http().create(activity, UserAPI.class).submitUserNickname(user)
                .enqueue(new CallbackListener<APIData>(activity) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        Logger.debug(response.body());
                        // The listener is told first, then the sheet closes.
                        saveListener.saveSuccess();
                        dismiss();
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        new CustomAlertDialog(activity).hideTitle()
                                .setContents(e.getMessage())
                                .show();
                    }
                });
    }

    /**
     * Must be set before confirm can succeed, since every success path calls saveSuccess on it.
     */
    public void setProfileSaveListener(ProfileSaveListener l) {
        this.saveListener = l;
    }

    public void setCurrentNickname(String nickname) {
        this.currentNickname = nickname;
    }

    public void setCurrentProfileImagePath(String profileImagePath) {
        this.currentProfileImagePath = profileImagePath;
    }


    /**
     * Callback the host receives once the profile has been saved, or when confirm found nothing to
     * save.
     */
    public interface ProfileSaveListener {
        void saveSuccess();
    }
}
