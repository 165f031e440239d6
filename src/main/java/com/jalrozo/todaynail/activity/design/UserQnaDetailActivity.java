/*
 * Shows one user question with its images, its confirmed answer and its other answers, and lets
 * the viewer vote on, confirm, write, edit and delete answers, or edit and delete the question
 * when it is theirs. onCreate computes pixel sizes from the screen width and calls
 * fetchUserQnaDetail, whose success hands the UserQna to initUserQnaDetail, which rebuilds every
 * section from scratch. Each later change (confirming or deleting an answer, submitting an answer,
 * returning from the question edit screen) calls fetchUserQnaDetail again rather than patching
 * views, except votes, which update their own row in place. The shared loading flag stops vote,
 * confirm and submit requests from starting while one of them is in flight. answerModify holds the
 * answer being written or edited, with its picked images and removed image ids, until a submit
 * succeeds.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.editor.SingleCropedImageSelectorActivity;
import com.jalrozo.todaynail.activity.mypage.ShopPageActivity;
import com.jalrozo.todaynail.activity.mypage.UserPageActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserQnaAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.UserQna;
import com.jalrozo.todaynail.api.model.UserQnaImage;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.CustomConfirmDialog;
import com.jalrozo.todaynail.dialog.CustomProgressDialog;
import com.jalrozo.todaynail.util.Convert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserQnaDetailActivity extends AppCompatActivity {
    @BindView(R.id.user_profile)
    ImageView userProfile;
    @BindView(R.id.user_nick)
    TextView userNick;
    @BindView(R.id.user_profile_wrapper)
    LinearLayout userProfileWrapper;
    @BindView(R.id.qna_status)
    TextView qnaStatus;
    @BindView(R.id.qna_title)
    TextView qnaTitle;
    @BindView(R.id.qna_create)
    TextView qnaCreate;
    @BindView(R.id.image_pager)
    ViewPager imagePager;
    @BindView(R.id.indicator)
    BubblePageIndicator indicator;
    @BindView(R.id.image_pager_wrapper)
    LinearLayout imagePagerWrapper;
    @BindView(R.id.qna_text)
    TextView qnaText;
    @BindView(R.id.confirm_profile)
    SelectableRoundedImageView confirmProfile;
    @BindView(R.id.confirm_nick)
    TextView confirmNick;
    @BindView(R.id.confirm_create)
    TextView confirmCreate;
    @BindView(R.id.confirm_profile_wrapper)
    LinearLayout confirmProfileWrapper;
    @BindView(R.id.confirm_image_list)
    LinearLayout confirmImageList;
    @BindView(R.id.confirm_text)
    TextView confirmText;
    @BindView(R.id.confirm_vote_cnt)
    TextView confirmVoteCnt;
    @BindView(R.id.confirm_vote_btn)
    TextView confirmVoteBtn;
    @BindView(R.id.confirm_answer_wrapper)
    LinearLayout confirmAnswerWrapper;
    @BindView(R.id.answer_cnt)
    TextView answerCnt;
    @BindView(R.id.answer_list_wrapper)
    LinearLayout answerListWrapper;
    @BindView(R.id.write_answer_text)
    EditText writeAnswerText;
    @BindView(R.id.answer_write_image_wrapper)
    LinearLayout answerWriteImageWrapper;
    @BindView(R.id.page_loader)
    FrameLayout pageLoader;
    @BindView(R.id.more_button)
    FrameLayout moreButton;
    @BindView(R.id.no_answer)
    TextView noAnswer;
    /**
     * Set to true when a vote, an answer confirm or an answer submit starts, and back to false in
     * that request's callback; fetchUserQnaDetail also clears it in both outcomes. While it is
     * true, further taps on those controls are dropped, not queued.
     */
    private boolean loading = false;

    /**
     * Request codes for onActivityResult: REQUEST_IMAGE for the cropped-image picker,
     * MODIFY_USER_QNA for the question write screen. They must stay distinct, since
     * onActivityResult tells the two flows apart only by this code.
     */
    private final int REQUEST_IMAGE = 1;
    private final int MODIFY_USER_QNA = 2;
    /**
     * Question id read from the launching intent; every request on this screen uses it, while
     * answer ids come from the UserQna models.
     */
    private int qnaIdx;
    /**
     * Pixel sizes and margin, all 0 until onCreate computes them from the screen width; onCreate
     * sets them before starting the first fetch, so every draw sees the computed values.
     */
    private int qnaImageSize = 0;
    private int answerImageSize = 0;
    private int answerWriteImageSize = 0;
    private int profileSize = 0;
    private int margin10dp = 0;
    /**
     * The answer currently being written or edited. It starts as a blank UserQna, meaning a new
     * answer; the modify button on an answer row swaps in that answer, and a successful submit
     * replaces it with a blank one again. Its upload list holds the Uris of images picked for
     * sending, and its remove list holds the ids of existing images to delete on the server.
     */
    private UserQna answerModify = new UserQna();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qna_detail);
        ButterKnife.bind(this);


        // A missing extra gives 0, and that 0 is then used as the question id in every request.
        qnaIdx = getIntent().getIntExtra("qnaIdx", 0);

        // The display width in pixels drives all image sizes. Example: if 32dp is 96px on a
        // 1080px-wide screen, the question pager is 984px square; if 85dp is 255px, each answer
        // thumbnail is (1080 - 255) / 4 = 206.25, cast down to 206px, so four fit across a row.
        // The writing previews use 80dp instead of 85dp in the same way.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        qnaImageSize = (int) (metrics.widthPixels - Convert.dp2px(getResources(), 32));
        answerImageSize = (int) ((metrics.widthPixels - Convert.dp2px(getResources(), 85)) / 4f);
        answerWriteImageSize = (int) ((metrics.widthPixels - Convert.dp2px(getResources(), 80)) / 4f);
        // profileSize is the square every avatar on the screen is resized to; margin10dp spaces
        // the writing previews on the top, right and bottom.
        profileSize = (int) Convert.dp2px(getResources(), 40);
        margin10dp = (int) Convert.dp2px(getResources(), 10);

        // Only this first fetch starts here; every later redraw comes from an action callback or
        // from onActivityResult.
        fetchUserQnaDetail();
    }

    /**
     * Popup with edit and delete for the question. The more button is only made visible by
     * initUserQnaDetail when the signed-in user wrote the question, so other users never reach
     * this menu.
     */
    @OnClick(R.id.more_button)
    public void clickMenuButton(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        this.getMenuInflater().inflate(R.menu.design_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.design_modify:
                        // Opens the write screen with this qnaIdx under MODIFY_USER_QNA; a
                        // RESULT_OK return makes onActivityResult reload the screen.
                        Intent intent = new Intent(UserQnaDetailActivity.this, UserQnaWriteActivity.class);
                        intent.putExtra("qnaIdx", qnaIdx);
                        startActivityForResult(intent, MODIFY_USER_QNA);
                        break;
                    case R.id.design_remove:
                        CustomConfirmDialog dialog = new CustomConfirmDialog(UserQnaDetailActivity.this);
                        dialog.setTitle("질문 삭제");
                        dialog.setContents("질문을 삭제하시겠습니까?");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stored user id from the security preferences is sent with
                                // the delete; 0 is sent when none is stored.
                                SharedPreferences pref = getSharedPreferences("security", Context.MODE_PRIVATE);
                                int userIdx = pref.getInt("userIdx", 0);
                                new Http().create(UserQnaDetailActivity.this, UserQnaAPI.class)
                                        .deleteUserQnaQuestion(qnaIdx, userIdx)
                                        .enqueue(new CallbackListener<APIData>(UserQnaDetailActivity.this) {
                                            @Override
                                            public void done(Call<APIData> call, Response<APIData> response) {
                                                // After deletion there is nothing left to show, so
                                                // the confirm dialog is closed and the screen
                                                // finishes with RESULT_OK for the screen that
                                                // started it.
                                                dialog.cancel();
                                                Intent intent = new Intent();
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }

                                            @Override
                                            public void fail(Response<APIData> response, ApiError apiError) {
                                                // On failure the server's error message is shown and
                                                // the screen stays as it is.
                                                new CustomAlertDialog(UserQnaDetailActivity.this)
                                                        .hideTitle()
                                                        .setContents(apiError.getMessage())
                                                        .show();

                                            }
                                        });
                            }
                        }).show();

                }
                // Returning false reports the item click as not consumed; the chosen action has
                // already been started above.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Loads the question by qnaIdx and, when a body arrives, rebuilds the whole screen through
     * initUserQnaDetail. It neither checks nor sets loading itself, but clears it on every
     * outcome, so a refetch started after an action always leaves the guarded controls usable
     * again.
     */
    private void fetchUserQnaDetail() {
        new Http().create(this, UserQnaAPI.class).userQnaDetail(qnaIdx)
                .enqueue(new CallbackListener<UserQna>(this) {
                    @Override
                    public void done(Call<UserQna> call, Response<UserQna> response) {
                        // A successful response with a null body counts as invalid data: a message
                        // is shown and nothing is drawn.
                        if (response.body() != null) {
                            initUserQnaDetail(response.body());
                        } else {
                            new CustomAlertDialog(UserQnaDetailActivity.this)
                                    .hideTitle()
                                    .setContents("묻고 답하기의 정보가 올바르지 않습니다")
                                    .show();
                        }

                        loading = false;
                    }

                    @Override
                    public void fail(Response<UserQna> response, ApiError apiError) {
                        loading = false;
                        new CustomAlertDialog(UserQnaDetailActivity.this)
                                .hideTitle()
                                .setContents(apiError.getMessage())
                                .show();

                    }
                });
    }

    /**
     * Fills every section from one UserQna and can run many times on the same views, so each
     * container it adds children to is cleared before it is refilled. The signed-in user id from
     * the security preferences decides what shows: the more menu when they wrote the question, the
     * confirm button on answers only for the question writer while nothing is confirmed, and edit
     * and delete only on answers they wrote.
     */
    private void initUserQnaDetail(final UserQna userQna) {
        SharedPreferences pref = getSharedPreferences("security", Context.MODE_PRIVATE);
        // getUserIdx returns an object compared with equals against the boxed stored int; with no
        // stored id the default 0 is compared.
        if (userQna.getUserIdx().equals(pref.getInt("userIdx", 0))) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }



        // Avatars are decoded at profileSize square and center-cropped, with the default profile
        // drawable shown while loading.
        Picasso.get().load(userQna.getUserImgUrl()).placeholder(R.drawable.default_profile)
                .resize(profileSize, profileSize).centerCrop().into(userProfile);
        userNick.setText(userQna.getUserNick());
        userProfileWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Writer type "D" opens the shop page and any other type the user page; both
                // receive the writer's userIdx.
                if ("D".equals(userQna.getUserType())) {
                    intent = new Intent(UserQnaDetailActivity.this, ShopPageActivity.class);
                } else {
                    intent = new Intent(UserQnaDetailActivity.this, UserPageActivity.class);
                }
                intent.putExtra("userIdx", userQna.getUserIdx());
                startActivity(intent);
            }
        });

        // Status "QP" is drawn grey and every other status in the orange accent; the label text
        // itself comes from the server.
        if ("QP".equals(userQna.getStatus())) {
            qnaStatus.setTextColor(Color.parseColor("#707070"));
        } else {
            qnaStatus.setTextColor(Color.parseColor("#f38c42"));
        }
        qnaStatus.setText(userQna.getStatusStr());
        qnaTitle.setText(userQna.getQnaTitle());
        qnaCreate.setText(userQna.getCreateDateName());

        // The pager section shows only with at least one image; a null or empty list hides it.
        if (userQna.getUserQnaImageList() != null && userQna.getUserQnaImageList().size() > 0) {
            imagePagerWrapper.setVisibility(View.VISIBLE);

            QuestionImageListAdapter questionImageListAdapter = new QuestionImageListAdapter(userQna.getUserQnaImageList());
            // The pager is made square at qnaImageSize, the same size the adapter resizes each
            // page to. A new adapter is built on each redraw and the indicator is attached to the
            // pager again.
            imagePager.setLayoutParams(new LinearLayout.LayoutParams(qnaImageSize, qnaImageSize));
            imagePager.setAdapter(questionImageListAdapter);
            indicator.setViewPager(imagePager);
        } else {
            imagePagerWrapper.setVisibility(View.GONE);
        }

        qnaText.setText(userQna.getQnaText());

        // The confirmed answer gets its own section with its own vote button; the section is
        // hidden when the server sends none.
        if (userQna.getConfirmAnswer() != null) {
            confirmAnswerWrapper.setVisibility(View.VISIBLE);
            final UserQna confirmAnswer = userQna.getConfirmAnswer();
            Picasso.get().load(confirmAnswer.getUserImgUrl()).placeholder(R.drawable.default_profile)
                    .resize(profileSize, profileSize).centerCrop().into(confirmProfile);

            confirmNick.setText(confirmAnswer.getUserNick());
            confirmCreate.setText(confirmAnswer.getCreateDateName());
            confirmProfileWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if ("D".equals(confirmAnswer.getUserType())) {
                        intent = new Intent(UserQnaDetailActivity.this, ShopPageActivity.class);
                    } else {
                        intent = new Intent(UserQnaDetailActivity.this, UserPageActivity.class);
                    }
                    intent.putExtra("userIdx", confirmAnswer.getUserIdx());
                    startActivity(intent);
                }
            });

            if (confirmAnswer.getUserQnaImageList() != null && confirmAnswer.getUserQnaImageList().size() > 0) {
                confirmImageList.setVisibility(View.VISIBLE);
                // Cleared first because a refetch reuses this container; without it, thumbnails
                // from earlier draws would pile up.
                confirmImageList.removeAllViews();
                for (final UserQnaImage confirmImg : confirmAnswer.getUserQnaImageList()) {
                    // Each thumbnail is decoded at answerImageSize square; tapping it opens the
                    // zoom screen with that image's URL in the imagePath extra.
                    ImageView imageView = new ImageView(UserQnaDetailActivity.this);
                    Picasso.get().load(confirmImg.getImgUrl())
                            .resize(answerImageSize, answerImageSize).centerCrop().into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(UserQnaDetailActivity.this, ImageZoomActivity.class);
                            intent.putExtra("imagePath", confirmImg.getImgUrl());
                            startActivity(intent);
                        }
                    });
                    confirmImageList.addView(imageView);
                }
            } else {
                confirmImageList.setVisibility(View.GONE);
            }
            confirmText.setText(confirmAnswer.getQnaText());
            // The count label is the number followed by a Korean suffix. When the viewer has voted
            // (voteYn "Y") the button shows the cancel label in black, otherwise the vote label in
            // orange; VoteButtonClickListener keeps the same rule after each tap.
            confirmVoteCnt.setText(confirmAnswer.getVoteCnt() + "명 공감");
            if ("Y".equals(confirmAnswer.getVoteYn())) {
                confirmVoteBtn.setText("공감 취소");
                confirmVoteBtn.setTextColor(Color.parseColor("#000000"));
            } else {
                confirmVoteBtn.setText("공감하기");
                confirmVoteBtn.setTextColor(Color.parseColor("#f38c42"));
            }
            // The listener holds the question id, answer id, answer model and count view, so a
            // vote updates this section in place without a refetch.
            confirmVoteBtn.setOnClickListener(new VoteButtonClickListener(userQna.getQnaIdx(), confirmAnswer.getQnaIdx(), confirmAnswer, confirmVoteCnt));
        } else {
            confirmAnswerWrapper.setVisibility(View.GONE);
        }

        // The count comes from the server's answer count field, not from the size of the answer
        // list.
        answerCnt.setText(String.valueOf(userQna.getAnswerCnt()));
        // Cleared before the empty check, so a refetch that returns no answers still removes the
        // old rows.
        answerListWrapper.removeAllViews();
        if (userQna.getAnswerList() != null && userQna.getAnswerList().size() > 0) {
            noAnswer.setVisibility(View.GONE);
            for (final UserQna answer : userQna.getAnswerList()) {
                // Each answer row is inflated fresh without a parent, so its inner image list
                // starts empty and needs no clearing.
                FrameLayout view = (FrameLayout) getLayoutInflater().inflate(R.layout.view_recycler_user_qna_answer, null);
                Picasso.get().load(answer.getUserImgUrl()).placeholder(R.drawable.default_profile)
                        .resize(profileSize, profileSize).centerCrop().into((ImageView) view.findViewById(R.id.user_profile));
                ((TextView) view.findViewById(R.id.user_nick)).setText(answer.getUserNick());
                ((TextView) view.findViewById(R.id.answer_create)).setText(answer.getCreateDateName());
                view.findViewById(R.id.answer_profile_wrapper).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if ("D".equals(answer.getUserType())) {
                            intent = new Intent(UserQnaDetailActivity.this, ShopPageActivity.class);
                        } else {
                            intent = new Intent(UserQnaDetailActivity.this, UserPageActivity.class);
                        }
                        intent.putExtra("userIdx", answer.getUserIdx());
                        startActivity(intent);
                    }
                });

                TextView answerConfirm = (TextView) view.findViewById(R.id.answer_confirm);
                pref = getSharedPreferences("security", Context.MODE_PRIVATE);
                // The confirm button shows only to the question writer and only while no answer is
                // confirmed; after a confirm, the refetch draws a confirmed answer and every
                // confirm button is hidden.
                if (userQna.getUserIdx().equals(pref.getInt("userIdx", 0))) {
                    if (userQna.getConfirmAnswer() == null) {
                        answerConfirm.setVisibility(View.VISIBLE);
                        answerConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loading flag, shared with voting and submitting, drops a tap
                                // while any of those requests is in flight.
                                if (!loading) {
                                    loading = true;
                                    new Http().create(UserQnaDetailActivity.this, UserQnaAPI.class)
                                            .userQnaAnswerConfirm(qnaIdx, answer.getQnaIdx())
                                            .enqueue(new CallbackListener<APIData>(UserQnaDetailActivity.this) {
                                                @Override
                                                public void done(Call<APIData> call, Response<APIData> response) {
                                                    // loading is cleared here and again inside the
                                                    // refetch; the success dialog appears while the
                                                    // screen is reloaded behind it.
                                                    loading = false;
                                                    new CustomAlertDialog(UserQnaDetailActivity.this)
                                                            .hideTitle()
                                                            .setContents("답변이 채택되었습니다")
                                                            .show();
                                                    fetchUserQnaDetail();
                                                }

                                                @Override
                                                public void fail(Response<APIData> response, ApiError apiError) {
                                                    loading = false;
                                                    new CustomAlertDialog(UserQnaDetailActivity.this)
                                                            .hideTitle()
                                                            .setContents(apiError.getMessage())
                                                            .show();

                                                }
                                            });
                                }

                            }
                        });
                    } else {
                        answerConfirm.setVisibility(View.GONE);
                    }
                } else {
                    answerConfirm.setVisibility(View.GONE);
                }
                LinearLayout answerImageList = (LinearLayout) view.findViewById(R.id.answer_image_list);
                // A null or empty image list hides this row's image strip; otherwise each image
                // becomes a zoomable thumbnail as in the confirmed answer.
                if (answer.getUserQnaImageList() != null && answer.getUserQnaImageList().size() > 0) {
                    answerImageList.setVisibility(View.VISIBLE);
                    for (final UserQnaImage answerImg : answer.getUserQnaImageList()) {
                        ImageView imageView = new ImageView(UserQnaDetailActivity.this);
                        Picasso.get().load(answerImg.getImgUrl())
                                .resize(answerImageSize, answerImageSize).centerCrop().into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(UserQnaDetailActivity.this, ImageZoomActivity.class);
                                intent.putExtra("imagePath", answerImg.getImgUrl());
                                startActivity(intent);
                            }
                        });
                        answerImageList.addView(imageView);
                    }
                } else {
                    answerImageList.setVisibility(View.GONE);
                }

                ((TextView) view.findViewById(R.id.answer_text)).setText(answer.getQnaText());
                TextView answerVoteCnt = (TextView) view.findViewById(R.id.answer_vote_cnt);
                TextView answerVoteBtn = (TextView) view.findViewById(R.id.answer_vote_btn);
                // Same vote label and color rules as the confirmed answer, applied per row with
                // this row's own count view.
                answerVoteCnt.setText(answer.getVoteCnt() + "명 공감");
                if ("Y".equals(answer.getVoteYn())) {
                    answerVoteBtn.setText("공감 취소");
                    answerVoteBtn.setTextColor(Color.parseColor("#000000"));
                } else {
                    answerVoteBtn.setText("공감하기");
                    answerVoteBtn.setTextColor(Color.parseColor("#f38c42"));
                }
                answerVoteBtn.setOnClickListener(new VoteButtonClickListener(userQna.getQnaIdx(), answer.getQnaIdx(), answer, answerVoteCnt));

                LinearLayout answerMore = view.findViewById(R.id.answer_more);
                pref = getSharedPreferences("security", Context.MODE_PRIVATE);
                // Edit and delete show only on answers the signed-in user wrote.
                if (answer.getUserIdx().equals(pref.getInt("userIdx", 0))) {
                    answerMore.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.answer_modify).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // answerModify points at the same object as the listed answer, not a
                            // copy. The cancel buttons below edit that answer's image list and
                            // remove-list in place. answerModify is replaced by a new UserQna only
                            // after a successful submit. Images already picked move over to this
                            // answer with their previews; the previews of another answer's images
                            // (or of this one's, on a second tap) are dropped before these are
                            // drawn.
                            if (answerModify != answer) {
                                answer.getUploadList().addAll(answerModify.getUploadList());
                                answerModify.getUploadList().clear();
                            }
                            answerModify = answer;
                            // Walks backward so removing a child does not shift the ones still to
                            // be checked. Only views tagged with a UserQnaImage, the
                            // existing-image previews, are removed; picked-image previews carry no
                            // tag and stay.
                            for (int i = answerWriteImageWrapper.getChildCount() - 1; i >= 0; i--) {
                                if (answerWriteImageWrapper.getChildAt(i).getTag() instanceof UserQnaImage) {
                                    answerWriteImageWrapper.removeViewAt(i);
                                }
                            }
                            // A null image list leaves the wrapper's visibility as it was; a
                            // non-null list makes it visible even when empty.
                            if (answerModify.getUserQnaImageList() != null) {
                                answerWriteImageWrapper.setVisibility(View.VISIBLE);
                                for (final UserQnaImage qnaImage : answerModify.getUserQnaImageList()) {
                                    final View imageWrapper = getLayoutInflater().inflate(R.layout.view_user_qna_write_image, null);
                                    // The tag marks this view as an existing-image preview for the
                                    // removal loop above.
                                    imageWrapper.setTag(qnaImage);
                                    ImageView selectImage = (ImageView) imageWrapper.findViewById(R.id.select_image);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(answerWriteImageSize, answerWriteImageSize);
                                    params.setMargins(0, margin10dp, margin10dp, margin10dp);
                                    selectImage.setLayoutParams(params);
                                    Picasso.get().load(qnaImage.getImgUrl())
                                            .resize(answerWriteImageSize, answerWriteImageSize).centerCrop().into(selectImage);
                                    imageWrapper.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The id is queued for the server to delete on submit,
                                            // and the image leaves the answer model itself, so
                                            // opening edit on this answer again no longer shows
                                            // it.
                                            answerModify.getRemoveQnaImgIdxs().add(qnaImage.getQnaImgIdx());
                                            answerModify.getUserQnaImageList().remove(qnaImage);
                                            answerWriteImageWrapper.removeView(imageWrapper);
                                        }
                                    });

                                    answerWriteImageWrapper.addView(imageWrapper);
                                }
                            }
                            // The same input field serves new and edited answers; what submit
                            // sends, and whether it inserts or updates, depends only on
                            // answerModify.
                            writeAnswerText.setText(answerModify.getQnaText());
                            writeAnswerText.setFocusableInTouchMode(true);
                            writeAnswerText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    });
                    view.findViewById(R.id.answer_remove).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting an answer sends the question id, the answer id and the
                            // stored user id. Success closes the dialog and reloads the screen;
                            // failure closes it and shows the server's message.
                            final CustomConfirmDialog dialog = new CustomConfirmDialog(UserQnaDetailActivity.this);
                            dialog.setTitle("답변 삭제");
                            dialog.setContents("답변을 삭제하시겠습니까?");
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferences pref = getSharedPreferences("security", Context.MODE_PRIVATE);
                                    int userIdx = pref.getInt("userIdx", 0);
                                    new Http().create(UserQnaDetailActivity.this, UserQnaAPI.class)
                                            .deleteUserQnaAnswer(qnaIdx, answer.getQnaIdx(), userIdx)
                                            .enqueue(new CallbackListener<APIData>(UserQnaDetailActivity.this) {
                                                @Override
                                                public void done(Call<APIData> call, Response<APIData> response) {
                                                    dialog.cancel();
                                                    fetchUserQnaDetail();
                                                }

                                                @Override
                                                public void fail(Response<APIData> response, ApiError apiError) {
                                                    dialog.cancel();
                                                    new CustomAlertDialog(UserQnaDetailActivity.this)
                                                            .hideTitle()
                                                            .setContents(apiError.getMessage())
                                                            .show();

                                                }
                                            });

                                }
                            }).show();
                        }
                    });
                } else {
                    answerMore.setVisibility(View.GONE);
                }

                answerListWrapper.addView(view);
            }
        } else {
            noAnswer.setVisibility(View.VISIBLE);
        }

        // The page loader is hidden only here, after a full draw from a non-null body.
        pageLoader.setVisibility(View.GONE);
    }

    /**
     * Opens the cropped-image picker unless images are already at the cap. Only answerModify's
     * upload list is counted, and only a size of exactly 4 shows the limit message.
     */
    @OnClick(R.id.write_answer_select_image)
    public void clickWriteAnswerSelectImage() {
        if (answerModify.getUploadList().size() == 4) {
            new CustomAlertDialog(UserQnaDetailActivity.this)
                    .hideTitle()
                    .setContents("이미지는 4개까지만 등록할 수 있습니다")
                    .show();
        } else {
            Intent intent = new Intent(UserQnaDetailActivity.this, SingleCropedImageSelectorActivity.class);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image is added to whatever answerModify is at that moment and gets an untagged
        // preview, so the modify button's cleanup leaves it in place. The picker returns the
        // cropped file's path in the newImagePath extra.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            answerWriteImageWrapper.setVisibility(View.VISIBLE);
            File image = new File(data.getStringExtra("newImagePath"));
            final Uri uri = Uri.fromFile(image);
            answerModify.getUploadList().add(uri);
            final View view = getLayoutInflater().inflate(R.layout.view_user_qna_write_image, null);
            ImageView selectImage = (ImageView) view.findViewById(R.id.select_image);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(answerWriteImageSize, answerWriteImageSize);
            params.setMargins(0, margin10dp, margin10dp, margin10dp);
            selectImage.setLayoutParams(params);
            Picasso.get().load(image).resize(answerWriteImageSize, answerWriteImageSize).centerCrop().into(selectImage);
            view.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this preview's own captured Uri from the upload list, then its view.
                    answerModify.getUploadList().remove(uri);
                    answerWriteImageWrapper.removeView(view);
                }
            });
            answerWriteImageWrapper.addView(view);
            writeAnswerText.setFocusableInTouchMode(true);
            writeAnswerText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else if (requestCode == MODIFY_USER_QNA && resultCode == RESULT_OK) {
            fetchUserQnaDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the input text together with answerModify's picked files and removed image ids as one
     * multipart request, while a non-cancelable progress dialog blocks the screen.
     */
    @OnClick(R.id.submit_answer)
    public void clickSubmitAnswer() {
        // Only a fully empty input is refused, and this check runs before loading is tested.
        if("".equals(writeAnswerText.getText().toString())) {
            new CustomAlertDialog(UserQnaDetailActivity.this)
                    .hideTitle()
                    .setContents("답변을 입력해주세요")
                    .show();
            return;
        }
        if (!loading) {
            loading = true;
            CustomProgressDialog progressDialog = new CustomProgressDialog(UserQnaDetailActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressMsg("답변 저장 중입니다");
            progressDialog.show();

            ArrayList<MultipartBody.Part> files = new ArrayList<>();
            RequestBody requestBody;
            MultipartBody.Part part;
            for (Uri uri : answerModify.getUploadList()) {
                File file = new File(uri.getPath());
                requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
                files.add(part);
            }
            for (Integer qnaImgIdx : answerModify.getRemoveQnaImgIdxs()) {
                part = MultipartBody.Part.createFormData("removeQnaImgIdxs", String.valueOf(qnaImgIdx));
                files.add(part);
            }

            Call<APIData> call;
            // A non-null qnaIdx means answerModify is an existing answer chosen through the modify
            // button, so the update call is used; otherwise a new answer is inserted under this
            // question.
            if (answerModify.getQnaIdx() != null) {
                call = new Http().create(UserQnaDetailActivity.this, UserQnaAPI.class).updatetUserQnaAnswer(qnaIdx, answerModify.getQnaIdx(), RequestBody.create(MediaType.parse("text/plain"), writeAnswerText.getText().toString()), files);
            } else {
                call = new Http().create(UserQnaDetailActivity.this, UserQnaAPI.class).insertUserQnaAnswer(qnaIdx, RequestBody.create(MediaType.parse("text/plain"), writeAnswerText.getText().toString()), files);
            }
            call.enqueue(new CallbackListener<APIData>(UserQnaDetailActivity.this) {
                @Override
                public void done(Call<APIData> call, Response<APIData> response) {
                    // Success resets the writing state: a blank answerModify, no previews, the
                    // wrapper hidden, empty text, and then a refetch so the new or edited answer
                    // shows.
                    loading = false;
                    answerModify = new UserQna();
                    answerWriteImageWrapper.removeAllViews();
                    answerWriteImageWrapper.setVisibility(View.GONE);
                    writeAnswerText.setText("");
                    progressDialog.cancel();
                    fetchUserQnaDetail();
                }

                @Override
                public void fail(Response<APIData> response, ApiError apiError) {
                    // On failure the text, previews and answerModify are kept, so the user can
                    // submit again.
                    loading = false;
                    progressDialog.cancel();
                    new CustomAlertDialog(UserQnaDetailActivity.this)
                            .hideTitle()
                            .setContents(apiError.getMessage())
                            .show();

                }
            });
        }
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    /**
     * Click handler for the vote button of one answer. It holds the question id, the answer id,
     * the answer's model and its count view; the tapped view is the button whose label and color
     * change.
     */
    private class VoteButtonClickListener implements View.OnClickListener {
        private Integer qnaIdx;
        private Integer answerIdx;
        private UserQna userQna;
        private TextView voteCnt;

        public VoteButtonClickListener(Integer qnaIdx, Integer answerIdx, UserQna userQna, TextView voteCnt) {
            this.qnaIdx = qnaIdx;
            this.answerIdx = answerIdx;
            this.userQna = userQna;
            this.voteCnt = voteCnt;
        }

        @Override
        public void onClick(View view) {
            // Guarded by the shared loading flag, so a tap during any other guarded request is
            // ignored.
            if (!loading) {
                loading = true;
                final TextView voteBtn = (TextView) view;
                // The vote state is flipped before the request, so userQnaAnswerVote sends the
                // state the user is moving to, not the current one; fail flips it back.
                if ("Y".equals(userQna.getVoteYn())) {
                    userQna.setVoteYn("N");
                } else {
                    userQna.setVoteYn("Y");
                }
                // The whole answer model is sent with the request, carrying the new voteYn.
                new Http().create(UserQnaDetailActivity.this, UserQnaAPI.class)
                        .userQnaAnswerVote(qnaIdx, answerIdx, userQna)
                        .enqueue(new CallbackListener<APIData>(UserQnaDetailActivity.this) {
                            @Override
                            public void done(Call<APIData> call, Response<APIData> response) {
                                loading = false;
                                // The count changes only after the server accepts, by one in the
                                // direction of the new state. Example: a count of 3 with voteYn
                                // now "Y" becomes 4 with the cancel label in black; with "N" it
                                // becomes 2 with the vote label in orange.
                                if ("Y".equals(userQna.getVoteYn())) {
                                    userQna.setVoteCnt(userQna.getVoteCnt() + 1);
                                    voteCnt.setText(userQna.getVoteCnt() + "명 공감");
                                    voteBtn.setText("공감 취소");
                                    voteBtn.setTextColor(Color.parseColor("#000000"));
                                } else {
                                    userQna.setVoteCnt(userQna.getVoteCnt() - 1);
                                    voteCnt.setText(userQna.getVoteCnt() + "명 공감");
                                    voteBtn.setText("공감하기");
                                    voteBtn.setTextColor(Color.parseColor("#f38c42"));
                                }
                            }

                            @Override
                            public void fail(Response<APIData> response, ApiError apiError) {
                                loading = false;
                                // The vote was not saved, so the state flipped above goes back
                                // to match the button.
                                userQna.setVoteYn("Y".equals(userQna.getVoteYn()) ? "N" : "Y");
                                new CustomAlertDialog(UserQnaDetailActivity.this)
                                        .hideTitle()
                                        .setContents(apiError.getMessage())
                                        .show();

                            }
                        });
            }
        }
    }

    /**
     * Pager adapter for the question's images; each page is an ImageView built when the pager asks
     * for it and removed when the pager drops it.
     */
    private class QuestionImageListAdapter extends PagerAdapter {
        private List<UserQnaImage> userQnaImageList = new ArrayList<>();

        public QuestionImageListAdapter(List<UserQnaImage> userQnaImageList) {
            this.userQnaImageList = userQnaImageList;
        }

        @Override
        public int getCount() {
            return userQnaImageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are resized to qnaImageSize square to match the pager, with a placeholder
            // while loading; unlike answer thumbnails they have no click handler.
            final UserQnaImage userQnaImage = userQnaImageList.get(position);
            ImageView imageView = new ImageView(UserQnaDetailActivity.this);
            Picasso.get().load(userQnaImage.getImgUrl()).placeholder(R.drawable.default_design_photo)
                    .resize(qnaImageSize, qnaImageSize).centerCrop().into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned from instantiateItem, so it can be removed
            // directly; isViewFromObject relies on that same identity.
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs a pause event for this screen through FALogger each time the activity pauses.
        FALogger.Log(this, "v2_pause_userQnaDetail");
    }
}
