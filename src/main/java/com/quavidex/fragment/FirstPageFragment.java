/*
 * Home page showing the current city name and two entry points: a search screen and a city picker
 * whose result updates the city everywhere it is kept. The city code is a dash-separated string;
 * only its first part is shown, while the full string is stored.
 */
package com.quavidex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.MyApplication;
import com.quavidex.activity.CitySelectionActivity;
import com.quavidex.activity.SearchLogActivity;
import com.quavidex.base.BaseFragment;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;

public class FirstPageFragment extends BaseFragment {
    @BindView(R.id.et_city)
    EditText cityET;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_first_page;
    }

    @Override
    public void onFinishView(Bundle state) {
        // Shows only the text before the first dash, so "a-b" displays "a".
        String[] cn = MyApplication.getCurrentCityCode().split("-");
        cityET.setText(cn[0]);
    }

    @OnClick(R.id.et_search)
    public void startSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchLogActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择城市
        if (requestCode == 153 && resultCode == Activity.RESULT_OK) {
            String ret = data.getStringExtra(CitySelectionActivity.CITY_CODE);
            String[] cn = ret.split("-");
            cityET.setText(cn[0]);
            // The full code is saved to preferences and to MyApplication, so both hold the same
            // value the field's first part came from.
            PreferencesManager.setSelectCity(getContext(), ret);
            MyApplication.setCurrentCityCode(ret);
        }
    }

    @OnClick(R.id.et_city)
    public void startChooseCity() {
        Intent intent = new Intent(getActivity(), CitySelectionActivity.class);
        startActivityForResult(intent, 153);
    }
}
