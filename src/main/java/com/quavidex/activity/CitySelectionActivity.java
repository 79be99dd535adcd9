/*
 * Shows the city list full-screen, marks the city that matches the shared current city code, and
 * returns the tapped city to the caller as a result. highlightCurrent must run before the adapter
 * is built, because the adapter receives the index it computes.
 */
package com.quavidex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.MyApplication;
import com.quavidex.adapter.CityListAdapter;
import com.quavidex.szf.R;

public class CitySelectionActivity extends AppCompatActivity {

    public static final String CITY_CODE = "SEARCH_CITY_CODE";

    private ListView lv = null;
    private int cityIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection);
        //全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        lv = (ListView) findViewById(R.id.citySelectLV);
        highlightCurrent();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position is used directly as an index into this array, so the adapter's rows
                // must follow the array's order.
                String[] sDatas = getResources().getStringArray(R.array.city_list);
                String city = sDatas[position];
                Intent i = new Intent();
                // The caller reads the chosen city under CITY_CODE once this activity finishes
                // with RESULT_OK.
                i.putExtra(CITY_CODE, city);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
        lv.setAdapter(new CityListAdapter(this, cityIndex));
    }

    /**
     * Scans the array for the current code. For example, with entries A, B, C and code B,
     * cityIndex becomes 1. With no match or an empty array it stays 0, so the first row is marked.
     */
    private void highlightCurrent() {
        String city = MyApplication.getCurrentCityCode();
        String[] sDatas = getResources().getStringArray(R.array.city_list);
        int index = 0;
        for (String s : sDatas) {
            if (city.equals(s)) {
                cityIndex = index;
                break;
            }
            index++;
        }
    }


    /**
     * Leaves through onBackPressed, so the caller gets no city extra.
     */
    public void onClickCloseCity(View v) {
        onBackPressed();
    }
}
