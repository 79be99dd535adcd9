/*
 * Base fragment that inflates a layout chosen by the subclass, binds ButterKnife views once the
 * view exists, hands control to onFinishView, and unbinds when the view is destroyed. Hidden,
 * pause, resume and user-visible-hint changes are each passed on to VdsAgent after the framework
 * call. getContext returns the application instance when the fragment is detached.
 */
package com.quavidex.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.MyApplication;

@Instrumented
public abstract class BaseFragment extends Fragment {

    View parentView;
    Unbinder bind;

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 避免容器重复添加view
        parentView =
            inflater.inflate(getLayoutResId(), container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here runs on the final inflated view, and the Unbinder is kept so onDestroyView
        // can release the bound references.
        bind = ButterKnife.bind(this, view);
        // Subclasses can rely on all bound views being set when onFinishView runs.
        onFinishView(savedInstanceState);
    }

    public abstract void onFinishView(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Depends on onViewCreated having run first, since that is where bind is assigned.
        bind.unbind();
    }


    @Override
    public Context getContext() {
        // While attached, this returns the host activity; otherwise it returns the application
        // instance, so callers get a context even after detaching.
        return isAdded() ? getActivity() : MyApplication.getInstance();
    }

    /**
     * 页面变化监听
     * @param hidden 当前fragment是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }


}
