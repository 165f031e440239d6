/*
 * Hosts the app's main screen: four tab fragments share one container, and a row of bottom buttons
 * chooses which one is visible while the others stay hidden. During creation it stores the cart
 * count in the "security" preferences. It then either forwards to a screen named by the launching
 * intent's extras ("alarmTalkUrl", or a "target"/"type" pair) or, when no target is given,
 * requests event popups and shows those whose saved expiry has passed. Each tab click restyles all
 * four buttons and passes an index to drawCurrentTabViewer, so the order of the fragments array
 * must match those indexes. Back presses go through an inner handler that needs two presses within
 * two seconds before the activity finishes.
 */
package com.jalrozo.todaynail.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.design.CelebrityFragment;
import com.jalrozo.todaynail.activity.design.DesignDetailActivity;
import com.jalrozo.todaynail.activity.design.PlaygroundFragment;
import com.jalrozo.todaynail.activity.editor.ImageSelectorActivity;
import com.jalrozo.todaynail.activity.editor.InstaSelectorActivity;
import com.jalrozo.todaynail.activity.mypage.FollowActivity;
import com.jalrozo.todaynail.activity.mypage.MypageFragment;
import com.jalrozo.todaynail.activity.store.StoreFragment;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.api.CallbackListener;
import com.jalrozo.todaynail.api.CommonAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;
import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.ApiError;
import com.jalrozo.todaynail.api.model.EventPopup;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.dialog.EventPopupDialog;
import com.jalrozo.todaynail.util.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BottomTabBarActivity extends AppCompatActivity {
    /**
     * The array position is the tab index the click handlers use: 0 celebrity, 1 playground, 2
     * store, 3 mypage. onCreate may replace entries with fragments the fragment manager restored
     * under the tags "tab0" to "tab3".
     */
    private Fragment[] fragments = new Fragment[]{
            new CelebrityFragment(),
            new PlaygroundFragment(),
            new StoreFragment(),
            new MypageFragment()};
    /**
     * ButterKnife fills these fields in onCreate and they are null before that call. Each tab has
     * an icon and a label, and every tab handler sets exactly one pair to the "on" drawable and
     * highlight color and the other three to "off" and black.
     */
    @BindView(R.id.show_celebrity_button)
    ImageView showCelebrityButton;
    @BindView(R.id.show_celebrity_button_str)
    TextView showCelebrityButtonStr;
    @BindView(R.id.show_playground_button)
    ImageView showPlaygroundButton;
    @BindView(R.id.show_playground_button_str)
    TextView showPlaygroundButtonStr;
    @BindView(R.id.show_store_button)
    ImageView showStoreButton;
    @BindView(R.id.show_store_button_str)
    TextView showStoreButtonStr;
    @BindView(R.id.show_mypage_button)
    ImageView showMypageButton;
    @BindView(R.id.show_mypage_button_str)
    TextView showMypageButtonStr;


    /**
     * Panel holding the Instagram and gallery entry points. clickAddDesign toggles it, and every
     * tab switch or a tap on the panel itself hides it.
     */
    @BindView(R.id.add_design_bottomsheet)
    FrameLayout addDesignBottomsheet;

    /**
     * Created near the end of onCreate and kept for the activity's life, so the last press time
     * survives between back presses.
     */
    private BackPressAppCloseHandler backPressAppCloseHandler;

    /**
     * Assigned from the popup-list response and read only by that callback's loop.
     */
    private List<EventPopup> eventPopupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_tab_bar);
        // Binding must come before clickShowCelebrity at the end of onCreate, which writes to
        // bound views.
        ButterKnife.bind(this);

        // 장바구니 개수를 받아와서 저장
        (new Http())
                .create(BottomTabBarActivity.this, UserAPI.class)
                .cartCount()
                .enqueue(
                        new CallbackListener<APIData>(this) {
                            @Override
                            public void done(Call<APIData> call, Response<APIData> response) {
                                // The count is kept under "cartCount" in the private "security"
                                // preferences file, the same file that holds userIdx and the popup
                                // expiries. commit writes it synchronously.
                                int cartCount = response.body().getCartCount();
                                SharedPreferences pref = getSharedPreferences("security", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt("cartCount", cartCount);
                                editor.commit();

                            }

                            @Override
                            public void fail(Response<APIData> response, ApiError e) {
                                // A failed request only shows the API error message in an untitled
                                // alert; nothing is retried.
                                CustomAlertDialog customAlertDialog =
                                        new CustomAlertDialog(BottomTabBarActivity.this);
                                customAlertDialog.hideTitle().setContents(e.getMessage()).show();
                            }
                        }
                );

        // A message link opens a web view on top of this activity. Processing continues
        // afterwards, so a "target" extra in the same intent can start a second screen.
        String alarmTalkUrl = getIntent().getStringExtra("alarmTalkUrl");
        if (alarmTalkUrl != null) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("url", alarmTalkUrl);
            startActivity(intent);
        }

        // Both "target" and "type" must be present to take this branch; otherwise the popup branch
        // runs. Values are read with bundle.get and String.valueOf, so numbers and strings both
        // work. For example, designIdx sent as 123 becomes "123" and is parsed back to the int
        // 123.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.get("target") != null && bundle.get("type") != null) {
            String target = String.valueOf(bundle.get("target"));
            String type = String.valueOf(bundle.get("type"));
            String designIdx = bundle.get("designIdx") != null ? String.valueOf(bundle.get("designIdx")) : null;
            String commentIdx = bundle.get("commentIdx") != null ? String.valueOf(bundle.get("commentIdx")) : null;
            Intent intent = null;
            if ("app".equals(target)) {
                if ("designComment".equals(type)) {
                    intent = new Intent(this, DesignDetailActivity.class);
                    // When the index is missing or empty, the extra is left out and
                    // DesignDetailActivity receives no designIdx. A non-numeric value makes
                    // Integer.parseInt throw.
                    if (designIdx != null && !"".equals(designIdx)){
                        intent.putExtra("designIdx", Integer.parseInt(designIdx));
                    }
                    if (commentIdx != null && !"".equals(commentIdx)){
                        intent.putExtra("commentIdx", Integer.parseInt(commentIdx));
                    }
                } else if ("designLikeit".equals(type)) {
                    intent = new Intent(this, DesignDetailActivity.class);
                    if (designIdx != null && !"".equals(designIdx)){
                        intent.putExtra("designIdx", Integer.parseInt(designIdx));
                    }
                } else if ("follow".equals(type)) {
                    // Opens the follower list of the signed-in user. userIdx comes from the
                    // "security" preferences and defaults to 0 when it is absent.
                    intent = new Intent(this, FollowActivity.class);
                    intent.putExtra("followType", "follower");
                    SharedPreferences security = getSharedPreferences("security", MODE_PRIVATE);
                    intent.putExtra("userIdx", security.getInt("userIdx", 0));
                }
            } else if ("web".equals(target)) {
                // The web target ignores "type" and passes the "url" extra on to the web view as
                // text.
                intent = new Intent(this, WebviewActivity.class);
                String url = String.valueOf(bundle.get("url"));
                intent.putExtra("url", url);
            }
            // An unrecognised target or type leaves intent null, so no screen starts and only the
            // tabs are shown.
            if (intent != null) {
                startActivity(intent);
            }

        } else {

            // IS_CLOSE is a static flag on EventPopupDialog, so it is shared across instances. The
            // popup list is requested only while it reads false.
            if (EventPopupDialog.IS_CLOSE == false) {
                (new Http())
                        .create(BottomTabBarActivity.this, CommonAPI.class)
                        .popupList()
                        .enqueue(
                                new CallbackListener<APIData>(this) {
                                    @Override
                                    public void done(
                                            Call<APIData> call, Response<APIData> response) {
                                        Logger.debug(response.body());
                                        // A null body or a null popup list shows no dialog.
                                        if (response.body() == null) {

                                        } else {
                                            if (response.body().getEventPopupList() == null) {

                                            } else {
                                                eventPopupList =
                                                        response.body().getEventPopupList();
                                                SharedPreferences pref =
                                                        getSharedPreferences(
                                                                "security", MODE_PRIVATE);
                                                // Each popup's expiry, in milliseconds, is stored
                                                // under its own key "popup_" plus its index. For
                                                // example, if "popup_7" holds 1000 and the clock
                                                // reads 2000, popup 7 shows again, and a missing key
                                                // reads as -1, so the popup shows. Every eligible
                                                // item opens its own dialog, so several can stack.
                                                for (EventPopup item : eventPopupList) {
                                                    long popupEndTime =
                                                            pref.getLong(
                                                                    "popup_"
                                                                            + item
                                                                            .getEventPopupIdx(),
                                                                    -1);
                                                    // 팝업 만료시간이 없거나
                                                    // 현재 시간보다 만료시간이 작은 경우
                                                    if (popupEndTime == -1
                                                            || popupEndTime
                                                            < System.currentTimeMillis()) {
                                                        new EventPopupDialog(
                                                                BottomTabBarActivity.this, item)
                                                                .show();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void fail(Response<APIData> response, ApiError e) {
                                        CustomAlertDialog customAlertDialog =
                                                new CustomAlertDialog(BottomTabBarActivity.this);
                                        customAlertDialog
                                                .hideTitle()
                                                .setContents(e.getMessage())
                                                .show();
                                    }
                                });
            }

        }

        // All fragments are added once and then hidden. Tab switches only show and hide them, so
        // each keeps its state instead of being recreated. When the activity is recreated, the
        // fragment manager has restored them already, and those are used instead of new ones.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 프래그먼트 추가
        for (int i = 0; i < fragments.length; i++) {
            // The tag "tab" + i lets a recreated activity find the fragment it already has; for
            // example, i = 2 looks up "tab2".
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(R.id.tab_viewer, fragments[i], "tab" + i);
            }
            // Restored and new fragments are both hidden here, so drawCurrentTabViewer alone
            // decides which one is visible.
            transaction.hide(fragments[i]);
        }
        transaction.commit();

        // Must be set before any back press reaches onBackPressed, which dereferences it.
        backPressAppCloseHandler = new BackPressAppCloseHandler();
        // Every run of onCreate, including after recreation, opens on the celebrity tab rather
        // than the tab that was last shown.
        clickShowCelebrity();
    }

    /**
     * Tab 0 handler. The other three tab handlers follow the same shape with their own event name,
     * highlighted pair and index. Each one also closes the add-design panel so it never stays open
     * over a newly shown tab.
     */
    @OnClick(R.id.show_celebrity)
    public void clickShowCelebrity() {
        FALogger.Log(this, "v2_click_celebrity_bottomTab");
        showCelebrityButton.setImageResource(R.drawable.tab_icon_1_on);
        showCelebrityButtonStr.setTextColor(Color.parseColor("#f38c42"));
        showPlaygroundButton.setImageResource(R.drawable.tab_icon_2_off);
        showPlaygroundButtonStr.setTextColor(Color.BLACK);
        showStoreButton.setImageResource(R.drawable.tab_icon_4_off);
        showStoreButtonStr.setTextColor(Color.BLACK);
        showMypageButton.setImageResource(R.drawable.tab_icon_5_off);
        showMypageButtonStr.setTextColor(Color.BLACK);
        addDesignBottomsheet.setVisibility(View.GONE);
        drawCurrentTabViewer(0);
    }

    /**
     * Selects tab index 1; its icon and label are the only pair set to the "on" state.
     */
    @OnClick(R.id.show_playground)
    public void clickShowPlayground() {
        FALogger.Log(this, "v2_click_playground_bottomTab");
        showCelebrityButton.setImageResource(R.drawable.tab_icon_1_off);
        showCelebrityButtonStr.setTextColor(Color.BLACK);
        showPlaygroundButton.setImageResource(R.drawable.tab_icon_2_on);
        showPlaygroundButtonStr.setTextColor(Color.parseColor("#f38c42"));
        showStoreButton.setImageResource(R.drawable.tab_icon_4_off);
        showStoreButtonStr.setTextColor(Color.BLACK);
        showMypageButton.setImageResource(R.drawable.tab_icon_5_off);
        showMypageButtonStr.setTextColor(Color.BLACK);
        addDesignBottomsheet.setVisibility(View.GONE);
        drawCurrentTabViewer(1);
    }

    /**
     * Selects tab index 2, the store fragment, which drawCurrentTabViewer also resumes by hand.
     */
    @OnClick(R.id.show_store)
    public void clickShowStore() {
        FALogger.Log(this, "v2_click_store_bottomTab");
        showCelebrityButton.setImageResource(R.drawable.tab_icon_1_off);
        showCelebrityButtonStr.setTextColor(Color.BLACK);
        showPlaygroundButton.setImageResource(R.drawable.tab_icon_2_off);
        showPlaygroundButtonStr.setTextColor(Color.BLACK);
        showStoreButton.setImageResource(R.drawable.tab_icon_4_on);
        showStoreButtonStr.setTextColor(Color.parseColor("#f38c42"));
        showMypageButton.setImageResource(R.drawable.tab_icon_5_off);
        showMypageButtonStr.setTextColor(Color.BLACK);
        addDesignBottomsheet.setVisibility(View.GONE);
        drawCurrentTabViewer(2);
    }

    /**
     * Selects tab index 3, the mypage fragment, which drawCurrentTabViewer also resumes by hand.
     */
    @OnClick(R.id.show_mypage)
    public void clickShowMypage() {
        FALogger.Log(this, "v2_click_mypage_bottomTab");
        showCelebrityButton.setImageResource(R.drawable.tab_icon_1_off);
        showCelebrityButtonStr.setTextColor(Color.BLACK);
        showPlaygroundButton.setImageResource(R.drawable.tab_icon_2_off);
        showPlaygroundButtonStr.setTextColor(Color.BLACK);
        showStoreButton.setImageResource(R.drawable.tab_icon_4_off);
        showStoreButtonStr.setTextColor(Color.BLACK);
        showMypageButton.setImageResource(R.drawable.tab_icon_5_on);
        showMypageButtonStr.setTextColor(Color.parseColor("#f38c42"));
        addDesignBottomsheet.setVisibility(View.GONE);
        drawCurrentTabViewer(3);
    }

    /**
     * Shows the fragment at nowTabIndex and hides the rest in one transaction. Showing a hidden
     * fragment does not run its lifecycle callbacks, so the store and mypage fragments get
     * onResume called directly and refresh each time their tab is picked. An index outside 0 to 3
     * hides every tab.
     */
    private void drawCurrentTabViewer(int nowTabIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (nowTabIndex == i) {
                transaction.show(fragment);
                if (fragment instanceof StoreFragment || fragment instanceof MypageFragment) {
                    fragment.onResume();
                }
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    @OnClick(R.id.add_design)
    public void clickAddDesign() {
        // Toggles the panel, so a second tap on add_design closes it again.
        if (addDesignBottomsheet.getVisibility() == View.VISIBLE) {
            addDesignBottomsheet.setVisibility(View.GONE);
        } else {
            addDesignBottomsheet.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.add_design_bottomsheet)
    public void clickAddDesignBottomsheet() {
        // A tap on the panel area itself closes it. The Instagram and gallery buttons inside it
        // have their own handlers.
        addDesignBottomsheet.setVisibility(View.GONE);
    }

    @OnClick(R.id.show_insta_selection)
    public void clickShowInstaSelection() {
        // Opens the Instagram picker without closing the add-design panel, so it is still open on
        // return.
        FALogger.Log(this, "v2_click_instagram_bottomTab");
        Intent intent = new Intent(this, InstaSelectorActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.show_gallery_selection)
    public void clickShowGallerySelection() {
        // Opens the gallery picker and, like the Instagram option, leaves the panel's visibility
        // unchanged.
        FALogger.Log(this, "v2_click_gallery_bottomTab");
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default behaviour, so a single back press never finishes the activity.
        backPressAppCloseHandler.onBackPressed();
    }

    /**
     * Two-press exit check. Suppose a press at t = 10000 stores 10000 and shows the toast. A press
     * at 11500 is within 12000, so the toast is cancelled and the activity finishes; a press at
     * 12500 instead restarts the warning.
     */
    private class BackPressAppCloseHandler {
        // 종료 버튼을 두번 눌렀을때를 체크하기 위한 변수이다.
        private long backKeyPressedTime = 0;
        /**
         * Kept so the second press can cancel the warning that may still be on screen.
         */
        private Toast toast;

        public void onBackPressed() {
            // 마지막으로 누른 뒤 2초가 지난 경우 안내 토스트를 띄운다
            if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
                backKeyPressedTime = System.currentTimeMillis();
                toast =
                        Toast.makeText(
                                BottomTabBarActivity.this,
                                "뒤로버튼을 한번 더 누르시면 종료됩니다.",
                                Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // 2초 이내에 한번 더 누른 경우
            if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
                // 기존 토스트(앱 종료 토스트 메시지)를 제거하고 화면을 종료시킨다.
                toast.cancel();
                BottomTabBarActivity.this.finish();
            }
        }
    }
}
