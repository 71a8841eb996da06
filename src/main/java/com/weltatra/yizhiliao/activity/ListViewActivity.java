/*
 * Lets the user pick a province and then a city from a Countries object, on one list view whose
 * adapter is swapped between the two levels. provinceIndex holds the state: -1 means the provinces
 * are listed, and any other value names the province whose cities are shown. A tap on a province
 * moves down a level, a tap on a city ends with the result, and back from the cities returns to
 * the provinces.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.Countries;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市 for SelfInfoActivity (request 3): the provinces of the "country_entity" extra, then the
 * cities of the one picked. Returns [provinceIndex, cityIndex] as "intend_data".
 */
public class ListViewActivity extends BaseActivity {

    private TextView topBarTitleTv;
    private ListView listView;
    private Countries countries;
    /**
     * -1 while the provinces are listed.
     */
    private int provinceIndex = -1;

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_view;
    }

    @Override
    protected void initViews() {
        topBarTitleTv = findViewById(R.id.top_bar_titleTv);
        findViewById(R.id.top_bar_backImg).setOnClickListener(v -> onBackPressed());
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemPicked(position));
    }

    @Override
    protected void initData() {
        countries = (Countries) getIntent().getSerializableExtra("country_entity");
        showProvinces();
    }

    private void showProvinces() {
        // Reset so the next tap is read as a province pick again; onBackPressed relies on this
        // value to decide where back goes.
        provinceIndex = -1;
        topBarTitleTv.setText(R.string.select_province);
        List<String> names = new ArrayList<>();
        for (Countries.Province province : countries.getProvinces()) {
            names.add(province.getName());
        }
        showNames(names);
    }

    private void showCities() {
        topBarTitleTv.setText(R.string.select_city);
        List<String> names = new ArrayList<>();
        // Needs provinceIndex to name a valid province; onItemPicked sets it before calling this.
        for (Countries.City city : countries.getProvinces().get(provinceIndex).getCities()) {
            names.add(city.getName());
        }
        showNames(names);
    }

    private void showNames(List<String> names) {
        // A new adapter each time replaces the rows of the previous level.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void onItemPicked(int position) {
        // For example, picking province 2 and then city 5 returns [2, 5].
        if (provinceIndex < 0) {
            provinceIndex = position;
            showCities();
        } else {
            Intent data = new Intent();
            data.putExtra("intend_data", new int[]{provinceIndex, position});
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the cities goes to the provinces again.
        if (provinceIndex >= 0) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void releaseResources() {
    }
}
