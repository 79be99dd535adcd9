/*
 * Shows a house detail page in a WebView. newInstance stores the house and URL in the fragment's
 * arguments, onCreate reads them back into fields, and onFinishView configures the WebView and
 * loads the URL.
 */
package com.quavidex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.quavidex.base.BaseFragment;
import com.quavidex.entity.House;
import com.quavidex.szf.R;

/**
 * 房源详情碎片
 */

public class HouseDetailFragment extends BaseFragment{
    private static final String BUNDLE_HOUSE = "BUNDLE_HOUSE";
    private static final String BUNDLE_URL = "BUNDLE_URL";

    @BindView(R.id.webView)
    WebView webView;

    private House house;
    private String url;

    /**
     * Arguments go into a Bundle rather than constructor fields, so onCreate can read them again
     * when the system recreates the fragment.
     */
    public static HouseDetailFragment newInstance(House house, String url) {
        HouseDetailFragment fragment = new HouseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_HOUSE, house);
        bundle.putString(BUNDLE_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; getArguments is used without a null
        // check.
        house = getArguments().getParcelable(BUNDLE_HOUSE);
        url = getArguments().getString(BUNDLE_URL);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_house_detal;
    }

    @Override
    public void onFinishView(Bundle state) {
        // JavaScript and DOM storage are switched on before any page loads, so the first load
        // already uses them.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A null or empty URL leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
