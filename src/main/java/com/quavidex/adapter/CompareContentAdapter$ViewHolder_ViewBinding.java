/*
 * Connects the 25 TextView fields of a CompareContentAdapter.ViewHolder to views in an inflated
 * row, and clears them again. The constructor looks up each view by id inside source and writes it
 * straight into the holder's field, so the holder is usable as soon as construction returns.
 * unbind later nulls every field and drops the holder reference. The two calls pair up: one
 * construction, then at most one unbind. The class shares the holder's package, which is what lets
 * it assign the holder's package-private fields.
 */
package com.quavidex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class CompareContentAdapter$ViewHolder_ViewBinding<T extends CompareContentAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound. It is non-null from construction until unbind, which sets it to null and
   * then uses that null as its already-unbound marker.
   */
  protected T target;

  /**
   * Runs on the UI thread. ButterKnife.bind in the ViewHolder constructor reaches this
   * constructor, passing the holder and the row view to search.
   */
  @UiThread
  public CompareContentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the result to TextView. It
    // throws IllegalStateException, naming the quoted field in the message, if the id is missing
    // or the view is another type, so every id below must exist in the row layout.
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.totalPrice, "field 'totalPrice'", TextView.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unitPrice, "field 'unitPrice'", TextView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", TextView.class);
    target.decoration = Utils.findRequiredViewAsType(source, R.id.decoration, "field 'decoration'", TextView.class);
    target.property = Utils.findRequiredViewAsType(source, R.id.property, "field 'property'", TextView.class);
    target.feature = Utils.findRequiredViewAsType(source, R.id.feature, "field 'feature'", TextView.class);
    target.orientation = Utils.findRequiredViewAsType(source, R.id.orientation, "field 'orientation'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.village = Utils.findRequiredViewAsType(source, R.id.village, "field 'village'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.monthPayment = Utils.findRequiredViewAsType(source, R.id.monthPayment, "field 'monthPayment'", TextView.class);
    target.businessLoan = Utils.findRequiredViewAsType(source, R.id.businessLoan, "field 'businessLoan'", TextView.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interest'", TextView.class);
    target.taxation = Utils.findRequiredViewAsType(source, R.id.taxation, "field 'taxation'", TextView.class);
    target.downPayment = Utils.findRequiredViewAsType(source, R.id.downPayment, "field 'downPayment'", TextView.class);
    target.subway = Utils.findRequiredViewAsType(source, R.id.subway, "field 'subway'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.propertyAge = Utils.findRequiredViewAsType(source, R.id.propertyAge, "field 'propertyAge'", TextView.class);
    target.distanceMe = Utils.findRequiredViewAsType(source, R.id.distanceMe, "field 'distanceMe'", TextView.class);
    target.distanceWife = Utils.findRequiredViewAsType(source, R.id.distanceWife, "field 'distanceWife'", TextView.class);
    target.distanceSH = Utils.findRequiredViewAsType(source, R.id.distanceSH, "field 'distanceSH'", TextView.class);
    target.distanceChild = Utils.findRequiredViewAsType(source, R.id.distanceChild, "field 'distanceChild'", TextView.class);
    target.distanceParent = Utils.findRequiredViewAsType(source, R.id.distanceParent, "field 'distanceParent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.totalPrice = null;
    target.area = null;
    target.layout = null;
    target.unitPrice = null;
    target.floor = null;
    target.decoration = null;
    target.property = null;
    target.feature = null;
    target.orientation = null;
    target.age = null;
    target.village = null;
    target.address = null;
    target.monthPayment = null;
    target.businessLoan = null;
    target.interest = null;
    target.taxation = null;
    target.downPayment = null;
    target.subway = null;
    target.type = null;
    target.propertyAge = null;
    target.distanceMe = null;
    target.distanceWife = null;
    target.distanceSH = null;
    target.distanceChild = null;
    target.distanceParent = null;

    // Cleared last, so the binding keeps no reference to the holder and the check above catches
    // any repeat call.
    this.target = null;
  }
}
