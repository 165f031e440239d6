/*
 * Looks up the image view and two text views of an EventPopupDialog and stores them in its fields.
 * The one-argument constructor searches the dialog window's decor view. The two-argument
 * constructor fills popupImage, todayClose and popupClose from a given root view. unbind nulls the
 * same fields, and a second call throws.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class EventPopupDialog_ViewBinding implements Unbinder {
  private EventPopupDialog target;

  public EventPopupDialog_ViewBinding(EventPopupDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventPopupDialog_ViewBinding(EventPopupDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view is of another type,
    // so a layout mismatch fails here rather than later.
    target.popupImage = Utils.findRequiredViewAsType(source, R.id.popup_image, "field 'popupImage'", ImageView.class);
    target.todayClose = Utils.findRequiredViewAsType(source, R.id.today_close, "field 'todayClose'", TextView.class);
    target.popupClose = Utils.findRequiredViewAsType(source, R.id.popup_close, "field 'popupClose'", TextView.class);
  }

  @Override
  public void unbind() {
    EventPopupDialog target = this.target;
    // The target reference is the marker for a live binding, so clearing it first makes any repeat
    // call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popupImage = null;
    target.todayClose = null;
    target.popupClose = null;
  }
}
