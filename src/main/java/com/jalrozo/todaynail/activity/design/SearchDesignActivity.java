/*
 * Lets the user search designs by text and shows the results in two tabs, each backed by its own
 * list fragment. onCreate creates both fragments and stores them in fragmentList. It hands them to
 * a pager adapter that also keeps trendListFragment and storyListFragment pointing at the
 * fragments the pager actually shows. The keyboard's search action and the search button both send
 * the same text to both fragments' searchDesignList, so the two tabs update together. Only the
 * keyboard path rejects empty text.
 */
package com.jalrozo.todaynail.activity.design;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.dialog.CustomAlertDialog;
import com.jalrozo.todaynail.view.TabLayoutViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchDesignActivity extends AppCompatActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.tab_pager)
    TabLayoutViewPager tabPager;

    @BindView(R.id.search_text)
    EditText searchText;

    /**
     * Tab titles indexed by pager position, in the same order as fragmentList.
     */
    private String[] titleList = {"트렌드", "스토리"};
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Targets of every search. The pager adapter reassigns them whenever it instantiates a page.
     */
    private TrendListFragment trendListFragment;
    private StoryListFragment storyListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_design);
        ButterKnife.bind(this);

        // Both fragments are built with true, and their order in fragmentList sets the tab order.
        trendListFragment = new TrendListFragment(true);
        storyListFragment = new StoryListFragment(true);

        fragmentList.add(trendListFragment);
        fragmentList.add(storyListFragment);

        tabPager.setAdapter(new SearchDesignTabPageAdapter(getSupportFragmentManager()));
        // Linking the TabLayout to the pager creates one tab per page, titled by getPageTitle.
        tabLayout.setupWithViewPager(tabPager);
    }

    @OnEditorAction(R.id.search_text)
    public boolean keyupDesignSearchInput(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled, and other editor actions fall through. Empty text
        // shows an alert instead of starting a search.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            if("".equals(searchText.getText().toString())) {
                new CustomAlertDialog(this).hideTitle().setContents("닉네임을 입력해주세요").show();
            } else {
                FALogger.Log(this, "v2_click_search_designSearchList");

                trendListFragment.searchDesignList(searchText.getText().toString());
                storyListFragment.searchDesignList(searchText.getText().toString());
            }
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @OnClick(R.id.search_button)
    public void clickSearchButton() {
        // Unlike the keyboard path, the button sends the text even when it is empty.
        FALogger.Log(this, "v2_click_search_designSearchList");

        trendListFragment.searchDesignList(searchText.getText().toString());
        storyListFragment.searchDesignList(searchText.getText().toString());
    }

    @OnClick(R.id.back_button)
    public void clickBackButton() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // An analytics event is logged each time the screen pauses.
        FALogger.Log(this, "v2_pause_designSearchList");
    }

    /**
     * Returns the fragments created in onCreate instead of building new ones per position. After
     * a re-creation the pager shows the fragments it restored, so the search goes to those.
     */
    private class SearchDesignTabPageAdapter extends FragmentStatePagerAdapter {

        public SearchDesignTabPageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList[position];
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either returns the fragment it restored or calls getItem. The fields
            // are pointed at whichever fragment it returns, so searches reach the fragment that is
            // actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof TrendListFragment) {
                trendListFragment = (TrendListFragment) fragment;
            } else {
                // Any page that is not a TrendListFragment is treated as the story list. This
                // holds because fragmentList contains only these two.
                storyListFragment = (StoryListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows fragmentList, which has the same length as titleList, so
            // getPageTitle stays in range.
            return fragmentList.size();
        }
    }


}
