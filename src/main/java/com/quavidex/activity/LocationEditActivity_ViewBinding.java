/*
 * Connects LocationEditActivity's annotated fields to views found in the source layout and sends
 * clicks on the menu, navigation and type-selector views to onMenuClick, onNavigationClick and
 * onSelectType. The constructor does all lookups and wiring in one pass, and unbind undoes it by
 * nulling the fields and removing the listeners.
 */
package com.quavidex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quavidex.szf.R;

public class LocationEditActivity_ViewBinding<T extends LocationEditActivity> implements Unbinder {
    /**
     * The target is held until unbind, and null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View menuView;
    private View navigationView;
    private View typeSelectView;

    @UiThread
    public LocationEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        // A required lookup fails if the id is absent from source, and the description string
        // names the field and method in that error. The listener is a debouncing ButterKnife
        // listener, so rapid repeated taps do not fire the handler repeatedly.
        View view = Utils.findRequiredView(source, R.id.tv_menu, "field 'mMenuTV' and method 'onMenuClick'");
        target.mMenuTV = Utils.castView(view, R.id.tv_menu, "field 'mMenuTV'", TextView.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_navigation, "field 'mNavIV' and method 'onNavigationClick'");
        target.mNavIV = Utils.castView(view, R.id.iv_navigation, "field 'mNavIV'", ImageView.class);
        navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNavigationClick();
            }
        });

        target.locationET = Utils.findRequiredViewAsType(source, R.id.et_location_edit_location, "field 'locationET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_location_edit_type, "field 'typeSelectLL' and method 'onSelectType'");
        target.typeSelectLL = Utils.castView(view, R.id.ll_location_edit_type, "field 'typeSelectLL'", LinearLayout.class);
        typeSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectType();
            }
        });
        target.typeHintIV = Utils.findRequiredViewAsType(source, R.id.iv_location_edit_type_hint, "field 'typeHintIV'", ImageView.class);
        target.typeTV = Utils.findRequiredViewAsType(source, R.id.tv_location_edit_type, "field 'typeTV'", TextView.class);

        target.mapview = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapview'", MapView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTV = null;
        target.mMenuTV = null;
        target.mNavIV = null;
        target.locationET = null;
        target.typeSelectLL = null;
        target.typeHintIV = null;
        target.typeTV = null;
        target.mapview = null;

        // These views are reached through the binding's own fields rather than the target, which
        // is why clearing them still works after the target fields are null.
        menuView.setOnClickListener(null);
        menuView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;
        typeSelectView.setOnClickListener(null);
        typeSelectView = null;
        this.target = null;
    }
}
