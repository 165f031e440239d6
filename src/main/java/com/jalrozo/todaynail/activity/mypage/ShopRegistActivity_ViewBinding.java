/*
 * Wires ShopRegistActivity's eight form fields to their views and connects the search, confirm and
 * back buttons to its click methods. It passes the clicked view to the two handlers that take one.
 * unbind nulls the fields, detaches the three listeners and may be called only once.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ShopRegistActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; serves as the already-cleared marker.
   */
  private ShopRegistActivity target;

  /**
   * The three stored views are the click targets, kept only so unbind can detach their listeners.
   */
  private View view2131362390;

  private View view2131362334;

  private View view2131361896;

  public ShopRegistActivity_ViewBinding(ShopRegistActivity target) {
    // Searches from the decor view, which requires setContentView to have run first, as
    // ShopRegistActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ShopRegistActivity_ViewBinding(final ShopRegistActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is absent or not of the stated class, with the
    // quoted name in the message.
    target.isOwner = Utils.findRequiredViewAsType(source, R.id.is_owner, "field 'isOwner'", Switch.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", EditText.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shopAddress'", EditText.class);
    target.shopTel = Utils.findRequiredViewAsType(source, R.id.shop_tel, "field 'shopTel'", EditText.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerName'", EditText.class);
    target.ownerTel = Utils.findRequiredViewAsType(source, R.id.owner_tel, "field 'ownerTel'", EditText.class);
    target.phoneAgree = Utils.findRequiredViewAsType(source, R.id.phone_agree, "field 'phoneAgree'", CheckBox.class);
    target.adAgree = Utils.findRequiredViewAsType(source, R.id.ad_agree, "field 'adAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.search_shop, "method 'clickSearchShop'");
    view2131362390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because clickSearchShop and clickRegistConfirm take a
        // View parameter, while clickBackButton takes none.
        target.clickSearchShop(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_confirm, "method 'clickRegistConfirm'");
    view2131362334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegistConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view2131361896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    ShopRegistActivity target = this.target;
    // A repeated unbind fails here instead of dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isOwner = null;
    target.shopName = null;
    target.shopAddress = null;
    target.shopTel = null;
    target.ownerName = null;
    target.ownerTel = null;
    target.phoneAgree = null;
    target.adAgree = null;

    // Listeners are cleared before the references are dropped, so the buttons stop calling the
    // released activity.
    view2131362390.setOnClickListener(null);
    view2131362390 = null;
    view2131362334.setOnClickListener(null);
    view2131362334 = null;
    view2131361896.setOnClickListener(null);
    view2131361896 = null;
  }
}
