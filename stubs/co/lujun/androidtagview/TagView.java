// Stand-in for AndroidTagView (not served here): one tag of a TagContainerLayout, a rounded TextView.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context) {
        super(context);
        // The look is fixed here, whereas the library's tags take colours, sizes and corners from
        // their TagContainerLayout's attributes.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setStroke(Math.max(1, Math.round(density)), Color.parseColor("#dddddd"));
        setBackground(background);
        setPadding(Math.round(8 * density), Math.round(4 * density), Math.round(8 * density), Math.round(4 * density));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.parseColor("#666666"));
        setSingleLine(true);
    }
}
