package com.jalrozo.todaynail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells a single tap from a double tap. Touches are only watched, never
 * consumed here, so the pages still swipe.
 */
public class DoubleTabViewPager extends ViewPager {

    private GestureDetector gestureDetector;
    private DoubleOrSingleClickListener clickListener;

    public DoubleTabViewPager(Context context) {
        this(context, null);
    }

    public DoubleTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Comes only after the double-tap timeout, so a double tap never also clicks.
                if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setClickListener(DoubleOrSingleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface DoubleOrSingleClickListener {
        void onClick();

        void onDoubleClick();
    }
}
