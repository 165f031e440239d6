/*
 * Shows a two-tab screen, paging between a StoryListFragment and a UserQnaListFragment, under
 * header buttons that open notifications, the cart web page and design search. onCreateView binds
 * the views and ties the tab layout to the pager. onResume reads a stored cart count to show or
 * hide the cart badge, and onDestroyView releases the bindings. Clicks reach the three handlers
 * through the view binding, and each one logs an event and then starts an activity.
 */
package com.jalrozo.todaynail.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.mypage.NotificationListActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.view.TabLayoutViewPager;

public class PlaygroundFragment extends Fragment {

    private Activity activity;
    private Unbinder unbinder;

    // - View
    @BindView(R.id.alarm_badge)ImageView alarmBadge;
    @BindView(R.id.cart_badge)ImageView cartBadge;
    @BindView(R.id.tab_layout)TabLayout tabLayout;
    @BindView(R.id.tab_pager)TabLayoutViewPager tabPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playground, container, false);
        // The unbinder is kept so onDestroyView can release the bindings; after that the view
        // fields are null.
        unbinder = ButterKnife.bind(this, view);

        // onResume and the click handlers use this field, so they depend on onCreateView having
        // run first.
        activity = getActivity();
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment, so their state belongs to it and not to the activity.
        tabPager.setAdapter(new PlaygroundTabPageAdapter(getChildFragmentManager()));

        // - 탭에 채우기
        tabLayout.setupWithViewPager(tabPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Todo. 카트카운트
        SharedPreferences pref = activity.getSharedPreferences("security", Activity.MODE_PRIVATE);
        int cartCount = pref.getInt("cartCount", 0);

        if(cartCount > 0){
            cartBadge.setVisibility(View.VISIBLE);
        }else {
            cartBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields and drops the click listeners once the view is
        // destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.goto_alarm)
    public void clickGotoAlarm(){

        // Todo. 로그
        FALogger.Log(activity, "v2_click_alarmList_playground");
        Intent intent = new Intent(activity, NotificationListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.goto_cart)
    public void clickGotoCart(){

        // Todo. 로그
        FALogger.Log(activity, "v2_click_cart_playground");

        Intent intent = new Intent(activity, WebviewActivity.class);
        // The cart opens as a web page, and WebviewActivity gets only the path under the "url"
        // extra.
        intent.putExtra("url", "/cart");
        startActivity(intent);
    }

    @OnClick(R.id.goto_search_design)
    public void clickGotoSearchDesign(){

        // Todo. 로그
        FALogger.Log(activity, "v2_click_searchDesign_playground");

        Intent intent = new Intent(activity, SearchDesignActivity.class);
        startActivity(intent);
    }


    /**
     * Both arrays are built once in the constructor, and getItem returns the same fragment
     * instances. Titles and fragments are matched by index, and getCount uses only fragmentList,
     * so titleList must be at least as long or getPageTitle throws.
     */
    private class PlaygroundTabPageAdapter extends FragmentStatePagerAdapter {

        // - Title
        private String[] titleList;

        // - Fragment
        private Fragment[] fragmentList;

        public PlaygroundTabPageAdapter(FragmentManager fm) {
            super(fm);

            titleList = new String[]{"스토리", "묻고 답하기"};
            fragmentList = new Fragment[]{
                    new StoryListFragment(),
                    new UserQnaListFragment()
            };
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList[position];
        }

        @Override
        public int getCount() {
            return fragmentList.length;
        }
    }
}
