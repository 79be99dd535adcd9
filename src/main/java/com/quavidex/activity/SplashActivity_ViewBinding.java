/*
 * Fills SplashActivity's three @BindView fields from the given root view and routes start-button
 * clicks to onStartClick; unbind clears them again. Each lookup fails with an exception naming the
 * field if the id is absent or the view has the wrong type.
 */
package com.quavidex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.szf.R;
import com.quavidex.view.CircleView;
import com.quavidex.view.MyImageViewGroup;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View startView;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imageViewGroup = Utils.findRequiredViewAsType(source, R.id.ivg_splash, "field 'imageViewGroup'", MyImageViewGroup.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.cl_splash, "field 'circleView'", CircleView.class);
    view = Utils.findRequiredView(source, R.id.bt_start, "field 'startBT' and method 'onStartClick'");
    target.startBT = Utils.castView(view, R.id.bt_start, "field 'startBT'", Button.class);
    // Kept so that unbind can still detach the click listener after the startBT field itself has
    // been nulled.
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewGroup = null;
    target.circleView = null;
    target.startBT = null;

    startView.setOnClickListener(null);
    startView = null;

    this.target = null;
  }
}
