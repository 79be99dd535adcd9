/*
 * Lets the user type a building name, search it in the current city, and keeps a per-city search
 * history in a SQLite table named after the city. Both the keyboard's search action and a tap on a
 * history entry go through beginSearch. beginSearch opens the result screen and then records the
 * name with put2db. onResume rebuilds the history list from that table every time the screen
 * returns, so a name just searched shows up on coming back. clearHistoryLog empties the city's
 * table and the list.
 */
package com.quavidex.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavidex.MyApplication;
import com.quavidex.database.SQLDatabaseOpenHelper;
import com.quavidex.szf.R;

import java.util.HashMap;
import java.util.Map;

public class SearchLogActivity extends AppCompatActivity {
    private ImageView deleteIV;
    /**
     * Suffix appended to the city to form the SharedPreferences file name used by put2sp; for city
     * B the file is B_SEARCH_HISTORY_PREF_POST.
     */
    private final String SEARCH_HISTORY_POST = "_SEARCH_HISTORY_PREF_POST";
    private EditText search = null;
    /**
     * Static, so the counter is shared by every instance of this screen within the process; put2sp
     * writes under this key and then increments it.
     */
    private static int spIndex = 0;
    private Spinner spinner = null;
    private TextView clearButton = null;
    private LinearLayout searchLL = null;
    /**
     * Template view whose layout parameters are copied onto every generated history row.
     */
    private TextView textSample = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search_log);
        search = (EditText) findViewById(R.id.searchCity);
        spinner = (Spinner) findViewById(R.id.subCity);
        // Only the IME search action starts a search; for any other action false is returned, so
        // default handling still runs.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String building = search.getText().toString();
                    beginSearch(building);
                    handled = true;
                }
                return handled;
            }
        });
        deleteIV = (ImageView) findViewById(R.id.iv_delete);
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text field; saved history is untouched.
                search.setText("");
            }
        });
        clearButton = (TextView) findViewById(R.id.clearButton);
        searchLL = (LinearLayout) findViewById(R.id.searchHistoryLL);
        textSample = (TextView) findViewById(R.id.textSample);
    }


    private void setBiggestIndex(HashMap<String, String> hm) {
        Integer max = 0;
        if (spIndex > 0) {
            for (Map.Entry<String, String> entry : hm.entrySet()) {
                Integer t = Integer.valueOf(entry.getKey());
                if (t > max)
                    max = t;
            }
        }
        spIndex = max + 1;
    }

    /**
     * The city is the part after the first hyphen of the current city code (for a code A-B it is
     * B), so the code must contain a hyphen or indexing [1] throws. The result screen is started
     * first, and the name is then recorded in that city's table.
     */
    private void beginSearch(String buildingName) {
        String city = MyApplication.getCurrentCityCode().split("-")[1];
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.BUNDLE_KEY_WORD, buildingName);
        intent.putExtra(SearchResultActivity.CITY_IN_SEARCH, city);
        startActivity(intent);
        put2db(buildingName, city);
    }

    // An already saved name is removed first, so it is re-inserted as the newest entry.
    private void put2db(String houseName, String city) {
        // A null name or city records nothing.
        if (houseName == null || city == null)
            return;
        SQLDatabaseOpenHelper sql = new SQLDatabaseOpenHelper(this);
        SQLiteDatabase database = sql.getWritableDatabase();
        // Reads every row of the city's table to look for an exact, case-sensitive match of the
        // name.
        Cursor c = database.query(city, null, null, null, null, null, null);
        if (c == null) {
            Log.e("cc", "cursor is null");
            sql.close();
            database.close();
            return;
        }
        while (c.moveToNext()) {
            int index = c.getColumnIndex(SQLDatabaseOpenHelper.COLUMN_BUILDING_NAME);
            String saved = c.getString(index);
            if (houseName.equals(saved)) {
                String whereClause = SQLDatabaseOpenHelper.COLUMN_BUILDING_NAME + "=?";
                String[] args = {houseName};
                // The delete removes every row holding that name, not only the one found, and the
                // loop then stops.
                database.delete(city, whereClause, args);
                break;
            }
        }
        // The insert runs whether or not a match was found; searching A when the rows hold A then
        // B deletes A and appends it after B.
        ContentValues cv = new ContentValues();
        cv.put(SQLDatabaseOpenHelper.COLUMN_BUILDING_NAME, houseName);
        database.insert(city, null, cv);
        c.close();
        database.close();
        sql.close();
    }

    /**
     * Linear scan that returns the first key whose value equals the given one, or null when none
     * does.
     */
    public <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Stores house-city pairs in a per-city preferences file keyed by the spIndex counter. If the
     * pair is already stored, its old key is removed in the same edit, so each pair appears once
     * under the newest index. For example, with X-B under key 0 and spIndex at 2, key 0 is removed
     * and X-B is written under 2.
     */
    private void put2sp(String house, String city) {
        String comb = house + "-" + city;
        String spName = city + SEARCH_HISTORY_POST;
        SharedPreferences sp = getSharedPreferences(spName, MODE_PRIVATE);
        HashMap<String, String> map = (HashMap<String, String>) sp.getAll();
        SharedPreferences.Editor e = sp.edit();
        boolean ret = map.containsValue(comb);
        if (ret == true) {
            String key = getKeyByValue(map, comb);
            e.remove(key);
        }
        e.putString(String.valueOf(spIndex), comb);
        e.commit();
        spIndex += 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, not only on creation, so entries added by a search
        // from this screen are visible on return.
        showSearchHistoryDB();
        // Moves the cursor to the end of any existing text.
        if (search.getText() != null)
            Selection.setSelection(search.getText(), search.getText().length());
    }

    public void showSearchHistoryDB() {
        String city = MyApplication.getCurrentCityCode().split("-")[1];
        SQLDatabaseOpenHelper helper = new SQLDatabaseOpenHelper(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        // Rows are read in ascending _id order and each one is added at position 0, so the last
        // row read ends up on top; rows with _id 1 A and 2 B show B above A.
        Cursor c = database.query(city, null, null, null, null, null, "_id ASC");
        if (c == null || c.getCount() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            // Old rows are removed before rebuilding, so repeated resumes don't duplicate entries.
            searchLL.removeAllViews();
            clearButton.setVisibility(View.VISIBLE);
            while (c.moveToNext()) {
                int id = c.getColumnIndex("_id");
                int index = c.getColumnIndex(SQLDatabaseOpenHelper.COLUMN_BUILDING_NAME);
                // Final so the click listener can capture this row's name; a tap fills the field
                // and searches again, which also moves the name to the newest position.
                final String building = c.getString(index);
                TextView tv = new TextView(this);
                tv.setText(building);
                tv.setLayoutParams(textSample.getLayoutParams());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search.setText(building);
                        beginSearch(building);
                    }
                });
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_tips_history24, 0, 0, 0);
                tv.setCompoundDrawablePadding(25);
                searchLL.addView(tv, 0);
            }
        }
        c.close();
        database.close();
        helper.close();
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Opens the spinner's dropdown as if the spinner itself had been tapped.
     */
    public void onClickDownArrow(View view) {
        spinner.performClick();
    }

    /**
     * Deletes all rows of the current city's table with one SQL statement, then hides the clear
     * button and empties the list, so the screen matches without a reload.
     */
    public void clearHistoryLog(View view) {
        String city = MyApplication.getCurrentCityCode().split("-")[1];
        SQLDatabaseOpenHelper database = new SQLDatabaseOpenHelper(this);
        SQLiteDatabase sql = database.getWritableDatabase();
        sql.execSQL("delete from " + city);
        sql.close();
        database.close();
        clearButton.setVisibility(View.INVISIBLE);
        searchLL.removeAllViews();
    }
}
