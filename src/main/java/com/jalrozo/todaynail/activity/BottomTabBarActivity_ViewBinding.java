/*
 * Connects BottomTabBarActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view by id, casts the ones stored in fields, and installs
 * click listeners that call the matching activity method. It keeps references to the clicked views
 * so that unbind can detach the listeners and clear the activity's fields. unbind works only once;
 * a second call throws IllegalStateException.
 */
package com.jalrozo.todaynail.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class BottomTabBarActivity_ViewBinding implements Unbinder {
  private BottomTabBarActivity target;

  /**
   * These views are held only so unbind can remove their listeners later.
   */
  private View addDesignBottomsheetView;

  private View showCelebrityView;

  private View showPlaygroundView;

  private View showStoreView;

  private View showMypageView;

  private View addDesignView;

  private View showInstaSelectionView;

  private View showGallerySelectionView;

  public BottomTabBarActivity_ViewBinding(BottomTabBarActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public BottomTabBarActivity_ViewBinding(final BottomTabBarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.showCelebrityButton = Utils.findRequiredViewAsType(source, R.id.show_celebrity_button, "field 'showCelebrityButton'", ImageView.class);
    target.showCelebrityButtonStr = Utils.findRequiredViewAsType(source, R.id.show_celebrity_button_str, "field 'showCelebrityButtonStr'", TextView.class);
    target.showPlaygroundButton = Utils.findRequiredViewAsType(source, R.id.show_playground_button, "field 'showPlaygroundButton'", ImageView.class);
    target.showPlaygroundButtonStr = Utils.findRequiredViewAsType(source, R.id.show_playground_button_str, "field 'showPlaygroundButtonStr'", TextView.class);
    target.showStoreButton = Utils.findRequiredViewAsType(source, R.id.show_store_button, "field 'showStoreButton'", ImageView.class);
    target.showStoreButtonStr = Utils.findRequiredViewAsType(source, R.id.show_store_button_str, "field 'showStoreButtonStr'", TextView.class);
    target.showMypageButton = Utils.findRequiredViewAsType(source, R.id.show_mypage_button, "field 'showMypageButton'", ImageView.class);
    target.showMypageButtonStr = Utils.findRequiredViewAsType(source, R.id.show_mypage_button_str, "field 'showMypageButtonStr'", TextView.class);
    // add_design_bottomsheet is both a field and a click target, so it is looked up once, cast for
    // the field, and that same view receives the listener.
    view = Utils.findRequiredView(source, R.id.add_design_bottomsheet, "field 'addDesignBottomsheet' and method 'clickAddDesignBottomsheet'");
    target.addDesignBottomsheet = Utils.castView(view, R.id.add_design_bottomsheet, "field 'addDesignBottomsheet'", FrameLayout.class);
    addDesignBottomsheetView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddDesignBottomsheet();
      }
    });
    // The tab containers are click targets only; their icon and label children are the fields
    // bound above.
    view = Utils.findRequiredView(source, R.id.show_celebrity, "method 'clickShowCelebrity'");
    showCelebrityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowCelebrity();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_playground, "method 'clickShowPlayground'");
    showPlaygroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowPlayground();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_store, "method 'clickShowStore'");
    showStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_mypage, "method 'clickShowMypage'");
    showMypageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowMypage();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_design, "method 'clickAddDesign'");
    addDesignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddDesign();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_insta_selection, "method 'clickShowInstaSelection'");
    showInstaSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowInstaSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_gallery_selection, "method 'clickShowGallerySelection'");
    showGallerySelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowGallerySelection();
      }
    });
  }

  @Override
  public void unbind() {
    BottomTabBarActivity target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showCelebrityButton = null;
    target.showCelebrityButtonStr = null;
    target.showPlaygroundButton = null;
    target.showPlaygroundButtonStr = null;
    target.showStoreButton = null;
    target.showStoreButtonStr = null;
    target.showMypageButton = null;
    target.showMypageButtonStr = null;
    target.addDesignBottomsheet = null;

    // Removing each listener drops the view's reference back to the activity, and then the held
    // view is released.
    addDesignBottomsheetView.setOnClickListener(null);
    addDesignBottomsheetView = null;
    showCelebrityView.setOnClickListener(null);
    showCelebrityView = null;
    showPlaygroundView.setOnClickListener(null);
    showPlaygroundView = null;
    showStoreView.setOnClickListener(null);
    showStoreView = null;
    showMypageView.setOnClickListener(null);
    showMypageView = null;
    addDesignView.setOnClickListener(null);
    addDesignView = null;
    showInstaSelectionView.setOnClickListener(null);
    showInstaSelectionView = null;
    showGallerySelectionView.setOnClickListener(null);
    showGallerySelectionView = null;
  }
}
