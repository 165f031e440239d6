/*
 * Connects ShopInfoFragment's eleven view fields and its two click handlers to the views inside
 * the fragment's inflated layout, and undoes all of it in unbind. The fragment's
 * ButterKnife.bind(this, view) call in onCreateView leads here with that root view, so every id
 * must be present in it or the lookup throws. The map and call views are held in fields so unbind
 * can remove their listeners.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.jalrozo.todaynail.R;

public class ShopInfoFragment_ViewBinding implements Unbinder {
  private ShopInfoFragment target;

  private View view7f0a0047;
  private View view7f0a007b;

  public ShopInfoFragment_ViewBinding(final ShopInfoFragment target, View source) {
    this.target = target;

    View view;
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.addrWrapper = Utils.findRequiredViewAsType(source, R.id.addr_wrapper, "field 'addrWrapper'", LinearLayout.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'addr'", TextView.class);
    target.hourWrapper = Utils.findRequiredViewAsType(source, R.id.hour_wrapper, "field 'hourWrapper'", LinearLayout.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", TextView.class);
    target.basicWrapper = Utils.findRequiredViewAsType(source, R.id.basic_wrapper, "field 'basicWrapper'", LinearLayout.class);
    target.basic = Utils.findRequiredViewAsType(source, R.id.basic, "field 'basic'", TextView.class);
    target.addWrapper = Utils.findRequiredViewAsType(source, R.id.add_wrapper, "field 'addWrapper'", LinearLayout.class);
    // The tag container is looked up like the text views but cast to TagContainerLayout.
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagContainerLayout.class);
    target.phoneWrapper = Utils.findRequiredViewAsType(source, R.id.phone_wrapper, "field 'phoneWrapper'", LinearLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addr_map, "method 'clickAddrMap'");
    view7f0a0047 = view;
    // A click on the map view reaches clickAddrMap through ButterKnife's debouncing listener; the
    // call view below is wired the same way to clickCallPhone.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddrMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone, "method 'clickCallPhone'");
    view7f0a007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCallPhone();
      }
    });
  }

  @Override
  public void unbind() {
    ShopInfoFragment target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopName = null;
    target.addrWrapper = null;
    target.addr = null;
    target.hourWrapper = null;
    target.hour = null;
    target.basicWrapper = null;
    target.basic = null;
    target.addWrapper = null;
    target.tagGroup = null;
    target.phoneWrapper = null;
    target.phone = null;

    // Detaching the listeners drops the references to the fragment held by the click callbacks.
    view7f0a0047.setOnClickListener(null);
    view7f0a0047 = null;
    view7f0a007b.setOnClickListener(null);
    view7f0a007b = null;
  }
}
