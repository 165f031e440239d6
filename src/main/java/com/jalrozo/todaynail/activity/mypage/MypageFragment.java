/*
 * Shows the signed-in user's page. Each time the view is created and each time the fragment
 * resumes, it requests the user through UserAPI.myInfo, stores the reply in userInfo and fills the
 * bound views in initMypage. ButterKnife binds the views and routes taps to the click methods,
 * most of which log an event name with FALogger and then open an activity, a WebviewActivity given
 * a relative url, or a dialog. The user index and the cart count come from the private "security"
 * SharedPreferences. Profile editing goes through EditProfileDialog, which gets its picked image
 * through onActivityResult and triggers a refetch when saved.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.EditProfileDialog;
import com.jalrozo.todaynail.dialog.InquireDialog;
import com.jalrozo.todaynail.util.Logger;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class MypageFragment extends Fragment {

    /**
     * Request codes compared in onActivityResult; there only REGIST_DESIGNER together with
     * RESULT_OK is acted on.
     */
    public static final int REGIST_DESIGNER = 1;
    public static final int REGIST_SHOP = 2;
    public static final int REGIST_PROFILE = 3;

    /**
     * Host activity captured in onCreateView; every Intent, dialog, preference read and API
     * callback here uses it as context, so none of them can run before onCreateView.
     */
    private Activity activity;
    /**
     * Holds the last dialog created so onActivityResult can hand a chosen image to it; null until
     * the edit button is first tapped.
     */
    private EditProfileDialog editProfileDialog;
    /**
     * User index read from preferences, 0 when the key is absent; passed on to FollowActivity.
     */
    private int userIdx;
    /**
     * Latest server copy of the user; null until the first myInfo reply arrives, then replaced on
     * every resume and after each profile save.
     */
    private User userInfo;

    /**
     * Filled by MypageFragment_ViewBinding when ButterKnife.bind runs, and set back to null by its
     * unbind.
     */
    @BindView(R.id.alarm_badge)
    ImageView alarmBadge;
    @BindView(R.id.cart_badge)
    ImageView cartBadge;

    @BindView(R.id.user_profile)
    SelectableRoundedImageView userProfile;
    @BindView(R.id.user_nick)
    TextView userNick;
    @BindView(R.id.user_email)
    TextView userEmail;

    @BindView(R.id.contents_cnt)
    TextView contentsCnt;
    @BindView(R.id.contents_name)
    TextView contentsName;
    @BindView(R.id.tagging_cnt)
    TextView taggingCnt;
    @BindView(R.id.following)
    LinearLayout following;
    @BindView(R.id.following_cnt)
    TextView followingCnt;
    @BindView(R.id.follower)
    LinearLayout follower;
    @BindView(R.id.follower_cnt)
    TextView followerCnt;
    @BindView(R.id.coupon_list)
    LinearLayout couponList;
    @BindView(R.id.coupon_cnt)
    TextView couponCnt;
    @BindView(R.id.point_list)
    LinearLayout pointList;
    @BindView(R.id.point_cnt)
    TextView pointCnt;
    @BindView(R.id.order_list)
    LinearLayout orderList;
    @BindView(R.id.order_cnt)
    TextView orderCnt;
    @BindView(R.id.trade_cash)
    LinearLayout tradeCash;
    @BindView(R.id.design_name)
    TextView designName;

    public MypageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_mypage, container, false);
        // Must run before any bound field is touched; the fetch below fills those fields only when
        // its reply arrives.
        ButterKnife.bind(this, view);

        activity = getActivity();
        SharedPreferences securitySp = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
        userIdx = securitySp.getInt("userIdx", 0);

        // onResume follows onCreateView, so on first display two fetches run; each reply rewrites
        // every view.
        fetchMyInformation();

        return view;
    }

    /**
     * Enqueues an asynchronous myInfo request, and CallbackListener chooses between done and fail.
     * On success the user is stored and the page redrawn; on failure the error message appears in
     * an alert without a title.
     */
    private void fetchMyInformation() {
        new Http().create(activity, UserAPI.class).myInfo().enqueue(new CallbackListener<APIData>(activity) {
            @Override
            public void done(Call<APIData> call, Response<APIData> response) {
                userInfo = response.body().getUser();
                initMypage();
            }

            @Override
            public void fail(Response<APIData> response, ApiError e) {
                new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
            }
        });
    }

    /**
     * Copies userInfo into the views, so it may only be called after userInfo has been assigned.
     */
    private void initMypage() {
        // A null or empty URL skips Picasso, leaving whatever image the view already shows; fit()
        // scales the download to the view's size.
        if (userInfo.getImageUrl() != null && !"".equals(userInfo.getImageUrl())) {
            Picasso.get().load(userInfo.getImageUrl()).fit().into(userProfile);
        }
        userNick.setText(userInfo.getNickname());
        userEmail.setText(userInfo.getEmail());

        contentsCnt.setText(String.valueOf(userInfo.getDesignCount()));
        // Type "D" shows the trade-cash row and the "트렌드" label. Any other type hides the row and
        // shows "스토리". Calling equals on the literal keeps a null type from throwing.
        if ("D".equals(userInfo.getUserType())) {
            tradeCash.setVisibility(View.VISIBLE);

            contentsName.setText("트렌드");
            designName.setText("트렌드");
        } else {
            tradeCash.setVisibility(View.GONE);

            contentsName.setText("스토리");
            designName.setText("스토리");
        }
        taggingCnt.setText(String.valueOf(userInfo.getTaggingCount()));
        followingCnt.setText(String.valueOf(userInfo.getFollowingCount()));
        followerCnt.setText(String.valueOf(userInfo.getFollowerCount()));
        // Counts are joined into label text: a coupon count of 3 gives "쿠폰 3장", 1200 points gives
        // "1200 P", and 5 orders give "주문 5건".
        couponCnt.setText("쿠폰 " + userInfo.getCouponCount() + "장");
        pointCnt.setText(userInfo.getPoint() + " P");
        orderCnt.setText("주문 " + userInfo.getOrderCount() + "건");
    }

    @OnClick(R.id.my_alarm)
    public void clickMyAlarmList() {
        FALogger.Log(activity, "v2_click_alarmList_mypage");
        Intent intent = new Intent(activity, NotificationListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_cart)
    public void clickCart() {
        FALogger.Log(activity, "v2_click_cart_mypage");
        // WebviewActivity is given a path, not a full URL; here it is "/cart".
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", "/cart");
        startActivity(intent);
    }

    @OnClick(R.id.edit_profile)
    public void clickEditProfile() {
        FALogger.Log(activity, "v2_click_editProfile_mypage");
        // A new dialog is made for each tap and replaces the field, so onActivityResult reaches
        // the newest one; it gets the current userInfo.
        editProfileDialog = new EditProfileDialog(this, userInfo);
        editProfileDialog.setProfileSaveListener(new EditProfileDialog.ProfileSaveListener() {
            @Override
            public void done() {
                Logger.debug("프로필 정보 업데이트 성공~!!");

                // After a save, the user is fetched again so the page shows the values stored on
                // the server.
                new Http().create(activity, UserAPI.class).myInfo().enqueue(new CallbackListener<APIData>(activity) {
                    @Override
                    public void done(Call<APIData> call, Response<APIData> response) {
                        // A missing body or user leaves the views as they were; the success event
                        // below is logged either way.
                        if (response.body() != null && response.body().getUser() != null) {
                            userInfo = response.body().getUser();
                            initMypage();
                        }

                        FALogger.Log(activity, "v2_success_editProfile_mypage");
                    }

                    @Override
                    public void fail(Response<APIData> response, ApiError e) {
                        new CustomAlertDialog(activity).hideTitle().setContents(e.getMessage()).show();
                        FALogger.Log(activity, "v2_fail_editProfile_mypage");
                    }
                });
            }
        });
        editProfileDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REGIST_DESIGNER && resultCode == Activity.RESULT_OK) {
            if (editProfileDialog != null) {
                editProfileDialog.setProfileImageUri(Uri.fromFile(new File(data.getStringExtra("newImagePath"))));
            }
        }
    }

    @OnClick(R.id.following)
    public void clickFollowing() {
        FALogger.Log(activity, "v2_click_following_mypage");
        // The following and follower screens share FollowActivity: followType chooses the list and
        // userIdx chooses whose list.
        Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra("followType", "following");
        intent.putExtra("userIdx", userIdx);
        startActivity(intent);
    }

    @OnClick(R.id.follower)
    public void clickFollower() {
        FALogger.Log(activity, "v2_click_follower_mypage");
        Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra("followType", "follower");
        intent.putExtra("userIdx", userIdx);
        startActivity(intent);
    }

    @OnClick(R.id.coupon_list)
    public void clickCouponList() {
        FALogger.Log(activity, "v2_click_couponList_mypage");
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", "/coupon");
        startActivity(intent);
    }

    @OnClick(R.id.point_list)
    public void clickPointHistoryList() {
        FALogger.Log(activity, "v2_click_pointHistory_mypage");
        Intent intent = new Intent(activity, PointHistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.order_list)
    public void clickOrderList() {
        FALogger.Log(activity, "v2_click_orderList_mypage");
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", "/order_list");
        startActivity(intent);
    }

    @OnClick(R.id.trade_cash)
    public void clickTradeCash() {
        FALogger.Log(activity, "v2_click_tradeCash_mypage");
        Intent intent = new Intent(activity, ShopAdjustmentActivity.class);
        // Sends the index of the user's shop; initMypage makes this row visible only for type "D"
        // users.
        intent.putExtra("shopIdx", userInfo.getShop().getShopIdx());
        startActivity(intent);
    }

    @OnClick(R.id.point_mall)
    public void clickPointMall() {
        FALogger.Log(activity, "v2_click_pointMall_mypage");
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", "/point_mall/information");
        startActivity(intent);
    }

    @OnClick(R.id.attendance_check)
    public void clickAttendance() {
        FALogger.Log(activity, "v2_click_attendance_mypage");
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", "/attendance/check");
        startActivity(intent);
    }

    @OnClick(R.id.portfolio)
    public void clickPortfolio() {
        FALogger.Log(activity, "v2_click_portfolio_mypage");
        Intent intent = new Intent(activity, TabDesignListActivity.class);
        // Portfolio, like and scrap all open TabDesignListActivity and differ only in the
        // designViewType constant.
        intent.putExtra("designViewType", TabDesignListActivity.DESIGN_PORTFOLIO);
        startActivity(intent);
    }

    @OnClick(R.id.like)
    public void clickLike() {
        FALogger.Log(activity, "v2_click_likeList_mypage");
        Intent intent = new Intent(activity, TabDesignListActivity.class);
        intent.putExtra("designViewType", TabDesignListActivity.DESIGN_LIKE);
        startActivity(intent);
    }

    @OnClick(R.id.scrap)
    public void clickScrap() {
        FALogger.Log(activity, "v2_click_scrapList_mypage");
        Intent intent = new Intent(activity, TabDesignListActivity.class);
        intent.putExtra("designViewType", TabDesignListActivity.DESIGN_SCRAP);
        startActivity(intent);
    }

    @OnClick(R.id.wish_list)
    public void clickWishList() {
        FALogger.Log(activity, "v2_click_wishList_mypage");
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", "/wish_list");
        startActivity(intent);
    }

    @OnClick(R.id.inquire)
    public void clickInquire() {
        FALogger.Log(activity, "v2_click_inquireList_mypage");
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", "/inquire_list");
        startActivity(intent);
    }

    @OnClick(R.id.write_inquire)
    public void clickWriteInquire() {
        FALogger.Log(activity, "v2_click_writeInquire_mypage");
        // The inquiry form opens as a dialog over this screen, not as a new activity.
        InquireDialog dialog = new InquireDialog(activity);
        dialog.show();
    }

    @OnClick(R.id.config)
    public void clickConfig() {
        FALogger.Log(activity, "v2_click_config_mypage");
        Intent intent = new Intent(activity, ConfigActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on every return to this screen. The cart badge shows only when the stored cartCount is
     * above 0, which is treated as 0 when unset. The user is then fetched again so counts changed
     * on other screens appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences securitySp = activity.getSharedPreferences("security", Context.MODE_PRIVATE);
        if (securitySp.getInt("cartCount", 0) > 0) {
            cartBadge.setVisibility(View.VISIBLE);
        } else {
            cartBadge.setVisibility(View.GONE);
        }

        fetchMyInformation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records that the user left the page.
        FALogger.Log(activity, "v2_pause_myPage");
    }

}
