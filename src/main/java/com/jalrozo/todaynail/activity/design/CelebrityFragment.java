/*
 * Shows a screen with a tab strip above a swipeable pager of three child fragments, plus header
 * buttons that open design search, the cart and the notification list. onCreateView inflates the
 * layout, binds the annotated view fields and click methods through ButterKnife, keeps the host
 * activity, then gives the pager its adapter and links the tabs to it. onResume reads a stored
 * cart count to show or hide the cart badge. Both onResume and the click handlers use the activity
 * field set in onCreateView. Each click logs an event through FALogger before starting the target
 * activity.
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

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.mypage.NotificationListActivity;
import com.jalrozo.todaynail.activity.store.WebviewActivity;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.view.TabLayoutViewPager;

public class CelebrityFragment extends Fragment {

	private Activity	activity;

	@BindView(R.id.tab_layout)
	TabLayout			tabLayout;

	@BindView(R.id.tab_pager)
	TabLayoutViewPager	tabPager;
	@BindView(R.id.alarm_badge)
	ImageView	alarmBadge;
	@BindView(R.id.cart_badge)
	ImageView	cartBadge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_celebrity, container, false);

		// bind assigns tabLayout, tabPager and both badges from the inflated view, so it must run
		// before any of them is used; until then they are null.
		ButterKnife.bind(this, view);
		activity = getActivity();

		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than to the host activity's.
		CelebrityTabPageAdapter adapter = new CelebrityTabPageAdapter(getChildFragmentManager());
		tabPager.setAdapter(adapter);

		// setupWithViewPager builds one tab per adapter page and labels each from getPageTitle, so
		// the adapter has to be set first.
		tabLayout.setupWithViewPager(tabPager);

		return view;
	}

	/**
	 * CelebrityTabPageAdapter
	 * 1. 트렌드
	 * 2. 네일플릭스
	 * 3. 팔레트픽 순서
	 */
	private class CelebrityTabPageAdapter extends FragmentStatePagerAdapter {

		/**
		 * titleList and fragmentList are matched by index: position 1 gives the second title and
		 * the NailFlixFragment page. getCount uses fragmentList's length, so a shorter titleList
		 * would make getPageTitle throw.
		 */
		private String[] titleList = new String[] { "트렌드", "네일플릭스", "팔레트픽" };

		/**
		 * The three fragments are created once, with the adapter, and getItem returns the same
		 * instance for a position on every call.
		 */
		private Fragment[] fragmentList = new Fragment[] { new TrendAsymmetricListFragment(), new NailFlixFragment(), new PalettePickFragment() };

		public CelebrityTabPageAdapter(FragmentManager fm) {
			super(fm);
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

	@Override
	public void onResume() {
		super.onResume();
		// Show the cart badge only while the cart has items
		SharedPreferences preferences = activity.getSharedPreferences("security", Activity.MODE_PRIVATE);
		// The count is read again on every resume, so the badge follows whatever value is stored
		// while this screen is hidden. A missing key defaults to 0 and hides the badge; a value
		// such as 3 shows it.
		int cartItemCount = preferences.getInt("cartCount", 0);
		if (cartItemCount > 0) {
			cartBadge.setVisibility(View.VISIBLE);
		} else {
			cartBadge.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.goto_search_design)
	public void clickGotoSearchDesign() {
		FALogger.Log(activity, "v2_click_searchDesign_celebrity");
		startActivity(new Intent(activity, SearchDesignActivity.class));
	}

	@OnClick(R.id.goto_cart)
	public void clickGotoCart() {
		FALogger.Log(activity, "v2_click_cart_celebrity");
		Intent intentCart = new Intent(activity, WebviewActivity.class);
		// Only the path "/cart" is passed, under the "url" extra; WebviewActivity decides what
		// page that path loads.
		intentCart.putExtra("url", "/cart");
		startActivity(intentCart);
	}

	@OnClick(R.id.goto_alarm)
	public void clickGotoAlarm() {
		FALogger.Log(activity, "v2_click_alarmList_celebrity");
		Intent intentAlarmList = new Intent(activity, NotificationListActivity.class);
		startActivity(intentAlarmList);
	}

}
