/*
 * Shows the city list and hands one chosen city back to the caller. getData reads the intent
 * extras into locationCity and locateProcess and loads cityArrayList; setAdapter gives that list
 * to CityAdapter; setListener sends list taps to selectCity. A tap on the located-city row goes
 * through onViewClicked, which passes that city to selectCity only once locating is done.
 * selectCity is the only place a result is set, so leaving through the title bar's back button
 * sets none. setAdapter needs getData to have run first, because the adapter reads the list it is
 * given.
 */
package com.galtevia.pifashangcheng.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 选择城市: the located city on top (state from "locateProcess": 1 locating, 2 failed, 0 done with
 * "locationCity"), then every city of assets/city.json grouped by the first letter of its pinyin.
 * A pick returns RESULT_OK with the extras "city" (name) and "cityId".
 */
public class SelectCityActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_location_city)
    TextView tvLocationCity;
    @BindView(R.id.lv_city)
    ListView lvCity;

    /**
     * 定位城市，可能为null
     */
    private City locationCity;
    /**
     * 定位过程：1 定位中，2 定位失败，0 定位完成
     */
    private int locateProcess;
    /**
     * Filled by getData. The ListView position is used directly as an index into this list, both
     * by the adapter and by the click handler.
     */
    private ArrayList<City> cityArrayList;
    private CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    /**
     * initTopBar and getBundleData write into bound views, so this relies on ButterKnife.bind in
     * onCreate having already run.
     */
    @Override
    protected void getData() {
        initTopBar();
        getBundleData();
        cityArrayList = AppJsonFileReader.getCityList(this);
    }

    private void initTopBar() {
        tvTitle.setText(getString(R.string.mc_select_city));
    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            locationCity = (City) bundle.getSerializable("locationCity");
            // If there is no locateProcess extra, the value defaults to 2. An intent without it
            // therefore shows the failure text, not the locating text.
            locateProcess = bundle.getInt("locateProcess", 2);
        } else {
            locateProcess = 2;
        }
        // Only state 0 with a city shows a name, and only state 1 shows "locating". Anything else
        // shows the failure text, for example 0 with a null city, or an unknown value such as 3.
        if (locateProcess == 0 && locationCity != null) {
            tvLocationCity.setText(locationCity.getName());
        } else if (locateProcess == 1) {
            tvLocationCity.setText(getString(R.string.mc_locating_city));
        } else {
            tvLocationCity.setText(getString(R.string.mc_locate_city_failed));
        }
    }

    @Override
    protected void setAdapter() {
        cityAdapter = new CityAdapter(this, R.layout.item_city_list, cityArrayList);
        lvCity.setAdapter(cityAdapter);
    }

    @Override
    protected void setListener() {
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a null list or a position past its end before the position is
                // used as the list index.
                if (cityArrayList != null && cityArrayList.size() > position) {
                    selectCity(cityArrayList.get(position));
                }
            }
        });
    }

    /**
     * 返回选中的城市
     */
    private void selectCity(City city) {
        // The name and the id go back as separate string extras. setResult has to come before
        // finish so that the caller receives them.
        Intent intent = new Intent();
        intent.putExtra("city", city.getName());
        intent.putExtra("cityId", city.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    @Override
    protected void reGetData() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.ll_left, R.id.tv_location_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_location_city:
                //定位完成才可选择定位城市
                if (locateProcess == 0 && locationCity != null) {
                    selectCity(locationCity);
                }
                break;
        }
    }

    /**
     * 城市列表适配器：每组第一个城市上方显示拼音首字母
     */
    private class CityAdapter extends ArrayAdapter<City> {
        /**
         * The adapter keeps its own reference to the same list it passed to super. getCount and
         * getItem read that reference directly.
         */
        private Context context;
        private int layout_item;
        private ArrayList<City> cityArrayList;

        public CityAdapter(Context context, int textViewResourceId, ArrayList<City> cityArrayList) {
            super(context, textViewResourceId, cityArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.cityArrayList = cityArrayList;
        }

        @Override
        public int getCount() {
            return cityArrayList.size();
        }

        @Override
        public City getItem(int position) {
            return cityArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter returns the position itself as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            City city = getItem(position);
            // A row is inflated only when no recycled view is offered. Otherwise the ViewHolder
            // stored in the view's tag is reused, so findViewById runs once per row view, not on
            // every bind.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String letter = getLetter(city);
            // A header appears on the first row and wherever the letter differs from the row
            // above. For pinyins beijing, baoding, chengdu the rows show B, nothing, C. Each row
            // is compared only with its neighbour, so equal letters must stay together in the
            // list, or a letter would head more than one group.
            if (position == 0 || !letter.equals(getLetter(getItem(position - 1)))) {
                viewHolder.tv_letter.setText(letter);
                viewHolder.tv_letter.setVisibility(View.VISIBLE);
            } else {
                // GONE is set explicitly because a recycled row may still show the header from its
                // previous position.
                viewHolder.tv_letter.setVisibility(View.GONE);
            }
            viewHolder.tv_name.setText(city.getName());
            return view;
        }

        /**
         * 拼音首字母（大写）
         */
        private String getLetter(City city) {
            String pinyin = city.getPinyin();
            // A null or empty pinyin is grouped under "#". Otherwise the first character is
            // upper-cased with Locale.ROOT, so the result does not depend on the device language;
            // for example "xian" gives "X".
            return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
        }

        private class ViewHolder {
            TextView tv_letter;
            TextView tv_name;
        }
    }
}
