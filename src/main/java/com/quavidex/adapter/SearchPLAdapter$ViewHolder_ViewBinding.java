/*
 * Connects a multi-select row holder to its name text and checkbox by id, and unbind clears both
 * fields and releases the holder.
 */
package com.quavidex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class SearchPLAdapter$ViewHolder_ViewBinding<T extends SearchPLAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPLAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_search_item_name, "field 'nameTV'", TextView.class);
    target.stateCB = Utils.findRequiredViewAsType(source, R.id.cb_search_item_hint, "field 'stateCB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is already null after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTV = null;
    target.stateCB = null;

    this.target = null;
  }
}
