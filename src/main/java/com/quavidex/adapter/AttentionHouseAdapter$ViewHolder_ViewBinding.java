/*
 * Fills the eight view fields of an AttentionHouseAdapter.ViewHolder from its item view, so that
 * bindView can write a House into the row and set its checkbox. Every id is required: a missing
 * view, or one of another type, stops the bind with an exception that names the field. unbind
 * nulls all eight fields and the target, after which a further call throws IllegalStateException.
 */
package com.quavidex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class AttentionHouseAdapter$ViewHolder_ViewBinding<T extends AttentionHouseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionHouseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.roomTitle, "field 'titleTV'", TextView.class);
    target.totalPriceTV = Utils.findRequiredViewAsType(source, R.id.totalPrice, "field 'totalPriceTV'", TextView.class);
    target.uniPriceTV = Utils.findRequiredViewAsType(source, R.id.uniPrice, "field 'uniPriceTV'", TextView.class);
    target.sourceTV = Utils.findRequiredViewAsType(source, R.id.source, "field 'sourceTV'", TextView.class);
    target.imgIV = Utils.findRequiredViewAsType(source, R.id.roomImgId, "field 'imgIV'", ImageView.class);
    target.areaTV = Utils.findRequiredViewAsType(source, R.id.area, "field 'areaTV'", TextView.class);
    target.layoutTV = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layoutTV'", TextView.class);
    // houseCB is the box whose changes the adapter records per position to track the selection.
    target.houseCB = Utils.findRequiredViewAsType(source, R.id.cb_house_check, "field 'houseCB'", CheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.totalPriceTV = null;
    target.uniPriceTV = null;
    target.sourceTV = null;
    target.imgIV = null;
    target.areaTV = null;
    target.layoutTV = null;
    target.houseCB = null;

    this.target = null;
  }
}
