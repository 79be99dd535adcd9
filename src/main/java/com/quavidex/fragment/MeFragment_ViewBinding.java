/*
 * Connects a MeFragment to its inflated layout. The constructor looks up the title TextView into
 * the fragment's titleTV field. It also attaches click listeners to three row views, which call
 * startLocationActivity, startUserCallBack and checkVersion on the fragment. The row views are
 * kept in fields so that unbind can detach their listeners; unbind then drops the target, so each
 * binding can be undone only once.
 */
package com.quavidex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.szf.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  private View workLocationView;

  private View userFeedbackView;

  private View versionCheckView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_work_location, "method 'startLocationActivity'");
    workLocationView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLocationActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_feedback, "method 'startUserCallBack'");
    userFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUserCallBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version_check, "method 'checkVersion'");
    versionCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching the
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;

    workLocationView.setOnClickListener(null);
    workLocationView = null;
    userFeedbackView.setOnClickListener(null);
    userFeedbackView = null;
    versionCheckView.setOnClickListener(null);
    versionCheckView = null;

    this.target = null;
  }
}
