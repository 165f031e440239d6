/*
 * Holds one filter option's data plus optional references to the views that show it.
 * setFilterSelect stores the selection and restyles only the views already attached through the
 * Lombok setters, so calling it before binding only updates the flag.
 */
package com.jalrozo.todaynail.api.model;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jalrozo.todaynail.R;

import lombok.Data;

@Data
public class DesignFilterDetail {
    private Integer designFilterDetailIdx;
    private Integer designFilterIdx;
    private String title;
    private String code;
    private boolean all;
    private Integer vwSeq;
    private boolean isSelect;


    public void setFilterSelect(Resources resources, boolean select) {
        isSelect = select;

        if(select) {
            if(textView != null) {
                textView.setBackgroundResource(R.drawable.round_box_primary);
                textView.setTextColor(ResourcesCompat.getColor(resources, R.color.primary, null));
            }
            // Colour styling needs all three image views; if any one is null, the colour part is
            // skipped.
            if(filterColor != null && colorView != null && colorSelect != null) {
                colorSelect.setVisibility(View.VISIBLE);
                // The "all" option hides its colour view and paints the filterColor background
                // white; the cast assumes that background is a GradientDrawable.
                if(all) {
                    colorView.setVisibility(View.GONE);
                    ((GradientDrawable) filterColor.getBackground()).setColor(Color.rgb(255, 255, 255));
                } else {
                    colorView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(textView != null) {
                textView.setBackgroundResource(R.drawable.round_box_back_grey);
                textView.setTextColor(Color.parseColor("#545454"));
            }
            if(filterColor != null && colorView != null && colorSelect != null) {
                colorSelect.setVisibility(View.GONE);
                colorView.setVisibility(View.GONE);
                // Only the "all" option resets its background tint on deselect; other options keep
                // whatever colour their background already has.
                if(all) {
                    ((GradientDrawable) filterColor.getBackground()).setColor(Color.parseColor("#26C8C8C8"));
                }
            }
        }
    }

    /**
     * The view fields are transient, so serialization skips them; they stay null until a caller
     * sets them.
     */
    private transient ImageView filterColor;

    private transient TextView textView;

    private transient ImageView colorView;

    private transient ImageView colorSelect;
}
