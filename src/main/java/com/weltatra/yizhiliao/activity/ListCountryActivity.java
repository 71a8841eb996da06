/*
 * Lists the countries from LocationManager and returns the one picked to the caller. initData
 * fills names and codes side by side, so one list position indexes both. The tap handler sets the
 * result and closes the screen.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.model.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择国家 for SelfInfoActivity (request 6). Returns [name, code] as "intend_data"; the code is
 * what SelfInfoActivity posts as "country".
 */
public class ListCountryActivity extends BaseActivity {

    /**
     * Kept parallel to codes: the same index gives one country's name and code, in the map's
     * iteration order.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();
    private ListView listView;

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_view;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_bar_titleTv)).setText(R.string.self_address);
        findViewById(R.id.top_bar_backImg).setOnClickListener(v -> finish());
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The code goes back as a string, since the integer keys of getCountries are turned to
            // text in initData.
            data.putExtra("intend_data", new String[]{names.get(position), codes.get(position)});
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /**
     * Country codes are the three-digit ISO 3166 numbers that LocationManager.getCountry names.
     */
    @Override
    protected void initData() {
        for (Map.Entry<Integer, String> country : LocationManager.getInstance().getCountries().entrySet()) {
            names.add(country.getValue());
            codes.add(String.valueOf(country.getKey()));
        }
        // The list shows only the names; a code is found by its position.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void releaseResources() {
    }
}
