/*
 * Connects a room list row holder to its child views. The constructor looks up seven views in the
 * row by id and stores each one in the matching holder field, and unbind sets those fields back to
 * null. The two calls must happen in that order, and each instance can be unbound only once.
 */
package com.quavidex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class RoomAdapter$ViewHolder_ViewBinding<T extends RoomAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RoomAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // quoted field name appears in that error, so a layout change fails here at bind time rather
    // than later.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.roomTitle, "field 'titleTV'", TextView.class);
    target.totalPriceTV = Utils.findRequiredViewAsType(source, R.id.totalPrice, "field 'totalPriceTV'", TextView.class);
    target.uniPriceTV = Utils.findRequiredViewAsType(source, R.id.uniPrice, "field 'uniPriceTV'", TextView.class);
    target.sourceTV = Utils.findRequiredViewAsType(source, R.id.source, "field 'sourceTV'", TextView.class);
    target.imgIV = Utils.findRequiredViewAsType(source, R.id.roomImgId, "field 'imgIV'", ImageView.class);
    target.areaTV = Utils.findRequiredViewAsType(source, R.id.area, "field 'areaTV'", TextView.class);
    target.layoutTV = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layoutTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling unbind a second time lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.totalPriceTV = null;
    target.uniPriceTV = null;
    target.sourceTV = null;
    target.imgIV = null;
    target.areaTV = null;
    target.layoutTV = null;

    this.target = null;
  }
}
