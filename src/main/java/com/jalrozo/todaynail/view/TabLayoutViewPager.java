package com.jalrozo.todaynail.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager under a TabLayout (setupWithViewPager); it pages as a plain ViewPager.
 */
public class TabLayoutViewPager extends ViewPager {

    public TabLayoutViewPager(Context context) {
        super(context);
    }

    public TabLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
