/*
 * Shows the signed-in user's profile from the Broadcaster held by MyApplication and lets each row
 * be edited. Most rows start another screen with a request code, and onActivityResult writes the
 * returned value to both the label and that shared Broadcaster; birthday is picked in a dialog
 * instead. Birthday, province/city and country changes are also posted to the account endpoint,
 * and saveCallback toasts on success. The province/city result indexes into the countries field,
 * which loadCountries fills from the stored "city" file and initExtra refreshes just before
 * opening the picker. A "language" preference of 2 switches the address to a single country.
 */
package com.weltatra.yizhiliao.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Countries;
import com.weltatra.yizhiliao.entity.Params;
import com.weltatra.yizhiliao.model.LocationManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.DataResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfInfoActivity extends BaseActivity {

    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.nickNameLayout)
    LinearLayout nickNameLayout;
    @BindView(R.id.birthLayout)
    LinearLayout birthLayout;
    @BindView(R.id.remarkLayout)
    LinearLayout remarkLayout;
    @BindView(R.id.selfnameTv)
    TextView selfnameTv;
    @BindView(R.id.selfIDTv)
    TextView selfIDTv;
    @BindView(R.id.selfsexTv)
    TextView selfsexTv;
    @BindView(R.id.selfBirthTv)
    TextView selfBirthTv;
    @BindView(R.id.selfRemarkTv)
    TextView selfRemarkTv;
    @BindView(R.id.locationLayout)
    LinearLayout locationLayout;
    @BindView(R.id.selfAddressTv)
    TextView selfAddressTv;
    @BindView(R.id.sexLayout)
    LinearLayout sexLayout;
    @BindView(R.id.hangyeLayout)
    LinearLayout hangyeLayout;
    @BindView(R.id.hangyeTv)
    TextView hangyeTv;
    /**
     * Shared by the birthday dialog and its listener: it seeds the dialog's initial date and then
     * holds the picked date, whose time-of-day fields end up in the saved millisecond value.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * First country parsed from the "city" file, or null if the file is empty, unparsable or lists
     * none; both places that read its provinces sit inside catch blocks.
     */
    private Countries countries;
    private Broadcaster userInfo;
    /**
     * Formats the picked birthday for display; Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    @Override
    protected void preInit() {

    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        topBarTitleTv.setText(R.string.self_title);
        // 获取地址信息
        LocationManager.getInstance().readProvinceData();

        // Fills countries before any address pick; it reads the same file that initExtra reads.
        loadCountries();

        checkPermissions();
    }

    // 更新个人信息
    private void checkPermissions() {
        // Nothing is filled in when no Broadcaster is loaded, so the layout keeps its defaults.
        if (MyApplication.getBroadcaster() != null) {
            userInfo = MyApplication.getBroadcaster();
            selfnameTv.setText(userInfo.getNickname());
            selfIDTv.setText(userInfo.getUid());
            selfsexTv.setText(CommonUtils.getSexText(this, userInfo.getGender()));
            String birthDay = userInfo.getBirthday();
            LogUtils.logDebug("生日", birthDay);
            // The birthday is kept as epoch milliseconds in string form and shown as yyyy-MM-dd.
            if (!TextUtils.isEmpty(birthDay)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String result = CommonUtils.formatWithPattern(sdf, Long.valueOf(birthDay));
                selfBirthTv.setText(result);
            }
            // A "language" value of 2 shows only the country name; any other value, including the
            // 0 returned when unset, shows "province-city".
            if(ConfigPreferences.getInstance().getIntOrZero("language")==2){
                String country = LocationManager.getInstance().getCountry(userInfo.getCountry());
                selfAddressTv.setText(country);
            }else {
                String province = LocationManager.getInstance().getProvince(userInfo.getProvince());
                String city = LocationManager.getInstance().getCity(userInfo.getProvince(), userInfo.getCity());
                selfAddressTv.setText(province + "-" + city);
            }

            setRemarkText(userInfo.getIntro());
            hangyeTv.setText(userInfo.getDomain());
        }
    }

    private void setRemarkText(String remark) {
        // Text narrower than the view is right-aligned and longer text is left-aligned. If the
        // view has not been laid out yet its width is 0, so any text, even empty, gets left
        // gravity.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selfRemarkTv.getLayoutParams();
        int viewWidth = selfRemarkTv.getWidth();
        selfRemarkTv.setText(remark);
        float textWidth = selfRemarkTv.getPaint().measureText(selfRemarkTv.getText().toString());
        if (textWidth < viewWidth) { // 右对齐
            selfRemarkTv.setGravity(Gravity.RIGHT);
        } else { // 左对齐
            selfRemarkTv.setGravity(Gravity.LEFT);
        }
        // Reapplying the unchanged params requests a new layout pass after the gravity change.
        selfRemarkTv.setLayoutParams(params);
    }

    /**
     * Reloads the countries, keeps the first one in the countries field and opens the
     * province/city list for it under request code 3, so the indices returned later refer to that
     * same entry. Nothing opens if the file is empty or lists no countries.
     */
    private void initExtra() {
        final String countryString = FileUtils.readInternalFile("city");
        if (!TextUtils.isEmpty(countryString)) {
            try {
                JSONObject object = new JSONObject(countryString);
                String json = object.getString("countries");
                List<Countries> countries = JsonUtils.fromJson2(json, new TypeToken<List<Countries>>() {
                }.getType());
                if(countries!=null&&countries.size()>0){
                    this.countries = countries.get(0);
                    Intent intent = new Intent(SelfInfoActivity.this, ListViewActivity.class);
                    intent.putExtra("intend_data", 3);
                    intent.putExtra("country_entity", (Serializable) countries.get(0));
                    startActivityForResult(intent, 3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void loadCountries() {
        final String countryString = FileUtils.readInternalFile("city");
        if (!countryString.equals("")) {
            try {
                JSONObject object = new JSONObject(countryString);
                String json = object.getString("countries");
                List<Countries> cc = JsonUtils.fromJson2(json, new TypeToken<List<Countries>>() {
                }.getType());
                if(cc!= null &&cc.size()>0){
                    // Only the first country is kept; the picker's province and city indices refer
                    // to its lists.
                    countries = cc.get(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each row opens its own editor with a distinct request code: 1 nickname, 2 intro, 30 domain,
     * 104 sex, 3 province/city, 6 country; birthday opens a dialog. The current label text is
     * passed as "intent_message" so the editor starts from it.
     */
    @OnClick({R.id.nickNameLayout, R.id.birthLayout, R.id.remarkLayout, R.id.sexLayout, R.id.hangyeLayout,R.id.locationLayout})
    public void LinearLayoutclickListener(View view) {
        switch (view.getId()) {
            case R.id.nickNameLayout: // 昵称
                Intent nameIntent = new Intent(SelfInfoActivity.this, EditSaveActivity.class);
                nameIntent.putExtra("intend_data", 1);
                nameIntent.putExtra("intent_message", selfnameTv.getText().toString());
                startActivityForResult(nameIntent, 1);
                break;
            case R.id.birthLayout: // 生日
                showBirthdayPicker();
                break;
            case R.id.remarkLayout: // 备注
                Intent intent = new Intent(SelfInfoActivity.this, EditSaveActivity.class);
                intent.putExtra("intend_data", 2);
                intent.putExtra("intent_message", selfRemarkTv.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.locationLayout: // 地址
                // Same language check as checkPermissions: 2 picks a country under request 6,
                // anything else opens the province/city list under request 3.
                if(ConfigPreferences.getInstance().getIntOrZero("language")==2){
                    startActivityForResult(new Intent(SelfInfoActivity.this, ListCountryActivity.class), 6);
                }else {
                    initExtra();
                }
                break;
            case R.id.sexLayout: // 性别
                Intent sexIntent = new Intent(SelfInfoActivity.this, SexSelectActivity.class);
                startActivityForResult(sexIntent, 104);
                break;

            case R.id.hangyeLayout: // 行业
                Intent time = new Intent(SelfInfoActivity.this, EditSaveActivity.class);
                time.putExtra("intend_data", 30);
                time.putExtra("intent_message", hangyeTv.getText().toString());
                startActivityForResult(time, 30);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.top_bar_backImg)
    public void backKeyPress() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; every editor returns its value under "intend_data", whose
        // type depends on the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Nickname, intro and domain only update the shared Broadcaster and the label;
                // this method sends no save request for them.
                String name = data.getStringExtra("intend_data");
                MyApplication.getBroadcaster().setNickname(name);
                selfnameTv.setText(name);
            } else if (requestCode == 2) {
                String mType = data.getStringExtra("intend_data");
                MyApplication.getBroadcaster().setIntro(mType);
                setRemarkText(mType);
            } else if (requestCode == 30) {
                String mType = data.getStringExtra("intend_data");
                MyApplication.getBroadcaster().setDomain(mType);
                hangyeTv.setText(mType);
            } else if (requestCode == 3) {
                try {
                    // The array holds {province index, city index} into countries. For {2, 0} the
                    // third province and its first city are used, and their uids are stored and
                    // posted. Any exception, such as an index out of range, is caught and logged,
                    // and updates made before it stay in place.
                    int[] selectedPosition = data.getIntArrayExtra("intend_data");
                    String selectedProvince = countries.getProvinces().get(selectedPosition[0]).getName();
                    String selectedCity = countries.getProvinces().get(selectedPosition[0]).getCities().get(selectedPosition[1]).getName();

                    MyApplication.getBroadcaster().setProvince((countries.getProvinces().get(selectedPosition[0]).getUid()));
                    MyApplication.getBroadcaster().setCity((countries.getProvinces().get(selectedPosition[0]).getCities().get(selectedPosition[1]).getUid()));
                    selfAddressTv.setText(selectedProvince + "-" + selectedCity);
                    UserApi.getInstance().postJson(ApiUrls.accountPathUrl(), buildAddressJson(selectedPosition[0], selectedPosition[1]), saveCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestCode == 104) {
                // Only the label changes here; this method does not touch the Broadcaster's
                // gender.
                String mType = data.getStringExtra("intend_data");
                selfsexTv.setText(mType);
            }else if (requestCode == 6) {
                // Index 0 holds the name shown in the label and index 1 holds the value posted as
                // "country".
                String[] mType = data.getStringArrayExtra("intend_data");
                selfAddressTv.setText(mType[0]);

                List<Params> paramList = new ArrayList<>();
                paramList.add(new Params("country", mType[1]));
                UserApi.getInstance().postJson(ApiUrls.accountPathUrl(), toJsonString(paramList), saveCallback);
            }
        }
    }

    private void showBirthdayPicker() {
        // A stored millisecond birthday seeds the dialog; otherwise it opens on whatever calendar
        // holds, which starts as now or the last picked date.
        String birthday = MyApplication.getBroadcaster().getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            calendar.setTimeInMillis(Long.parseLong(birthday));
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are 0-based like Calendar.MONTH, so month is set unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            selfBirthTv.setText(dateFormat.format(calendar.getTime()));
            List<Params> paramList = new ArrayList<>();
            // The same millisecond value is posted and stored as a string, the form that
            // checkPermissions and showBirthdayPicker parse back.
            paramList.add(new Params("birthday", calendar.getTime().getTime()));
            MyApplication.getBroadcaster().setBirthday(String.valueOf(calendar.getTime().getTime()));
            UserApi.getInstance().postJson(ApiUrls.accountPathUrl(), toJsonString(paramList), saveCallback);
        }
    };

    /**
     * Shared by every save request: a result of 0 shows a success toast and any other parsed
     * result stays silent.
     */
    HttpCallback saveCallback = new HttpCallback() {
        @Override
        public void onSuccess(String content) {
            DataResult result = JsonUtils.fromJson2(content, DataResult.class);
            if (result != null && result.getResult() == 0) {
                showShortToast(getResources().getString(R.string.alert_succ));
            }
        }
    };

    /**
     * 构建JSON地址
     */
    private String buildAddressJson(int selectProvince, int selectCity) {
        // Converts picker indices into province and city uids: indices (1, 3) become the uid of
        // province 1 and the uid of its city 3. Both lookups run before either put, so if one
        // fails the exception is logged and "{}" is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            int selectedProvince = countries.getProvinces().get(selectProvince).getUid();
            int selectedCity = countries.getProvinces().get(selectProvince).getCities().get(selectCity).getUid();
            jsonObject.put("province", selectedProvince);
            jsonObject.put("city", selectedCity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.self_info;
    }

    @Override
    protected void releaseResources() {

    }
}
