package com.weltatra.yizhiliao.model;

import android.content.Context;
import android.icu.util.Region;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.entity.Countries;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Names of the location codes on a profile. Provinces and cities come from the internal file
 * "city", {"countries":[{"provinces":[{uid,name,cities:[{uid,name}]}]}]}, which is downloaded
 * from api/cities when it is missing; countries are ISO 3166 numeric codes (458 Malaysia, 702
 * Singapore).
 */
public class LocationManager {
    private static final LocationManager instance = new LocationManager();
    private Countries countries;

    public static LocationManager getInstance() {
        return instance;
    }

    /**
     * Loads the provinces once; while the file is missing each call asks the server for it.
     */
    public void readProvinceData() {
        if (countries != null) {
            return;
        }
        String data = FileUtils.readInternalFile("city");
        if (!TextUtils.isEmpty(data)) {
            parse(data);
            return;
        }
        UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.citiesApi), null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.optInt("result", -1) == 0 && result.optJSONObject("data") != null) {
                        String data = result.getJSONObject("data").toString();
                        FileUtils.writeInternalFile("city", data, Context.MODE_PRIVATE);
                        parse(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Map<String, ?> map) {
            }
        });
    }

    /**
     * Only the first country of the file is used, as SelfInfoActivity does.
     */
    private void parse(String data) {
        try {
            String json = new JSONObject(data).getString("countries");
            List<Countries> list = JsonUtils.fromJson2(json, new TypeToken<List<Countries>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                countries = list.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The province's name, "" when unknown. */
    public String getProvince(int province) {
        Countries.Province p = findProvince(province);
        return p == null ? "" : p.getName();
    }

    /** The name of the city in that province, "" when unknown. */
    public String getCity(int province, int city) {
        Countries.Province p = findProvince(province);
        if (p != null && p.getCities() != null) {
            for (Countries.City c : p.getCities()) {
                if (c.getUid() == city) {
                    return c.getName();
                }
            }
        }
        return "";
    }

    /** The country's name in the device language, "" for a code that names no country. */
    public String getCountry(int country) {
        try {
            Region region = Region.getInstance(country);
            if (region.getType() == Region.RegionType.TERRITORY) {
                return new Locale("", region.toString()).getDisplayCountry();
            }
        } catch (IllegalArgumentException e) {
            // not a region code
        }
        return "";
    }

    /** Every country getCountry names, by code: ISO 3166 numeric code to name, in code order. */
    public Map<Integer, String> getCountries() {
        Map<Integer, String> countries = new TreeMap<>();
        for (Region region : Region.getAvailable(Region.RegionType.TERRITORY)) {
            if (region.getNumericCode() > 0) {
                countries.put(region.getNumericCode(), new Locale("", region.toString()).getDisplayCountry());
            }
        }
        return countries;
    }

    private Countries.Province findProvince(int province) {
        if (countries != null && countries.getProvinces() != null) {
            for (Countries.Province p : countries.getProvinces()) {
                if (p.getUid() == province) {
                    return p;
                }
            }
        }
        return null;
    }
}
