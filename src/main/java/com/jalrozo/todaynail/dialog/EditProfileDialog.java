/*
 * Lets the user change their nickname and profile image and saves the changes through the user
 * API. Tapping the image starts a picker from the fragment, and the picked image reaches the
 * dialog only through setProfileImageUri. On confirm, a new image is uploaded first, then its
 * returned URL and the nickname are submitted, and finally the nickname alone. A nickname-only
 * change goes straight to the last step, and no change just reports done. The loading flag blocks
 * repeat taps during an image upload chain, and a save listener must be set before confirm, since
 * every success path calls it.
 */
package com.jalrozo.todaynail.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.activity.mypage.MypageFragment;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.util.Convert;
import com.jalrozo.todaynail.util.Logger;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class EditProfileDialog extends Dialog {
    /**
     * Request code given to the fragment's startActivityForResult for the image picker.
     */
    public static final int REQUEST_IMAGE = 1;

    @BindView(R.id.user_profile)
    SelectableRoundedImageView userProfile;

    @BindView(R.id.edit_nickname)
    EditText editNickname;

    /**
     * Current profile; its nickname decides whether a nickname-only save is needed.
     */
    private User userInfo;
    /**
     * Set only by setProfileImageUri; when non-null with a non-empty path, confirm uploads it.
     */
    private Uri profileImageUri;
    private MypageFragment fragment;
    private ProfileSaveListener profileSaveListener;
    /**
     * True from the start of an image upload until the final request succeeds or any step fails;
     * confirm taps are ignored meanwhile.
     */
    private boolean loading = false;
    /**
     * Side length of the square thumbnail for both image loads, converted from 100 dp.
     */
    private int imageSize;

    public EditProfileDialog(MypageFragment fragment, User userInfo) {
        super(fragment.getActivity(), R.style.DialogTheme);
        setContentView(R.layout.dialog_edit_profile);
        ButterKnife.bind(this);
        this.fragment = fragment;
        this.userInfo = userInfo;

        imageSize = (int) Convert.dp2px(fragment.getActivity().getResources(), 100);
        Picasso.get().load(userInfo.getImageUrl())
                .placeholder(R.drawable.default_profile)
                .resize(imageSize, imageSize)
                .centerCrop()
                .into(userProfile);
        editNickname.setText(userInfo.getNickname());
    }

    @OnClick(R.id.user_profile_wrapper)
    public void clickUserProfile() {
        Intent profileImageIntent = new Intent(fragment.getActivity(), SingleCropedImageSelectorActivity.class);
        // Started from the fragment, not the activity, so the result is delivered to the fragment.
        fragment.startActivityForResult(profileImageIntent, REQUEST_IMAGE);
    }

    /**
     * Stores the image for the next confirm and previews it; nothing is uploaded yet.
     */
    public void setProfileImageUri(Uri uri) {
        this.profileImageUri = uri;
        Picasso.get().load(uri)
                .placeholder(R.drawable.default_profile)
                .resize(imageSize, imageSize)
                .centerCrop()
                .into(userProfile);
    }

    @OnClick(R.id.cancel)
    public void clickCanncel() {
        cancel();
    }

    @OnClick(R.id.confirm)
    public void clickConfirm() {
        if (loading) {
            return;
        }

        // An empty nickname blocks every save, even an image-only change.
        if ("".equals(editNickname.getText().toString())) {
            new CustomAlertDialog(fragment.getActivity())
                    .hideTitle()
                    .setContents("변경할 닉네임을 입력해주세요")
                    .show();
            return;
        }

        // The image path takes priority, and the nickname is sent along with it even if unchanged.
        if (profileImageUri != null && profileImageUri.getPath() != null && !"".equals(profileImageUri.getPath())) {
            loading = true;
            File file = new File(profileImageUri.getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            // The part is sent under the form field name files, with the local file name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", file.getName(), requestFile);

            new Http().create(fragment.getContext(), UserAPI.class).uploadUserProfileIamge(body).enqueue(new CallbackListener<APIData>(fragment.getActivity()) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {
                    Logger.debug(response.body());

                    List<String> imageList = response.body().getImageList();
                    // Only the first returned URL is used; an empty or absent list ends the chain.
                    if (imageList != null && imageList.size() != 0) {
                        User user = new User();
                        user.setImageUrl(imageList.get(0));
                        user.setNickname(editNickname.getText().toString());
                        // The same User object goes on to submitUserNickname, so both later
                        // requests carry this URL and nickname.
                        new Http().create(fragment.getContext(), UserAPI.class).submitUserProfileImageUrl(user).enqueue(new CallbackListener<APIData>(fragment.getActivity()) {
                            @Override
                            public void done(Call<APIData> call, Response<APIData> response) {
                                Logger.debug(response.body());
                                submitUserNickname(user);
                            }

                            @Override
                            public void fail(Response<APIData> response, ApiError apiError) {
                                // A failed URL submit leaves the dialog open and re-enables
                                // confirm.
                                loading = false;
                                new CustomAlertDialog(fragment.getActivity())
                                        .hideTitle()
                                        .setContents(apiError.getMessage())
                                        .show();
                            }
                        });
                    } else {
                        // No image came back: nothing is saved, and confirm can be tapped again.
                        loading = false;
                        new CustomAlertDialog(fragment.getActivity())
                                .hideTitle()
                                .setContents("네트워크가 불안정합니다. 잠시 후 다시 시도해주세요.")
                                .show();
                    }
                }

                @Override
                public void fail(Response<APIData> response, ApiError apiError) {
                    loading = false;
                    new CustomAlertDialog(fragment.getActivity())
                            .hideTitle()
                            .setContents(apiError.getMessage())
                            .show();
                }
            });
        } else if (!editNickname.getText().toString().equals(userInfo.getNickname())) {
            //닉네임만 업데이트 하는경우

            User user = new User();
            user.setNickname(editNickname.getText().toString());

            // This path never sets loading, so only the request's callbacks touch it.
            submitUserNickname(user);
        } else {
            // Nothing changed: reports done and closes without any request.
            profileSaveListener.done();
            cancel();
        }
    }

    /**
     * Final step of both save paths. On success it clears loading, notifies the listener and
     * closes. On failure it shows the API message and leaves the dialog open for another try.
     */
    private void submitUserNickname(User user) {
        new Http().create(fragment.getContext(), UserAPI.class).submitUserNickname(user).enqueue(new CallbackListener<APIData>(fragment.getActivity()) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                loading = false;
                Logger.debug(response.body());
                profileSaveListener.done();
                // Qualified so the call plainly targets the dialog from inside the anonymous
                // callback.
                EditProfileDialog.this.cancel();
            }

            @Override
            public void fail(Response<APIData> response, ApiError apiError) {
                loading = false;
                new CustomAlertDialog(fragment.getActivity())
                        .hideTitle()
                        .setContents(apiError.getMessage())
                        .show();
            }
        });
    }

    public void setProfileSaveListener(ProfileSaveListener profileSaveListener) {
        this.profileSaveListener = profileSaveListener;
    }

    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        super.show();
    }

    /**
     * done() fires after a successful save, or when confirm finds nothing to change.
     */
    public interface ProfileSaveListener {
        void done();
    }
}
