/*
 * Shows a fixed list of cancel reasons as a single choice and opens OrderActivity when the submit
 * button is tapped. Setup reads the stored uid and then fills cancelReasonArrayList with five
 * built-in reasons, the first one already selected, before binding that list to
 * CancelReasonAdapter. A tap on an item moves the selection flag within that list and redraws the
 * rows. The submit button is disabled when tapped and enabled again in onResume.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.util.ArrayList;

public class _CancelReasonActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;

    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.bt_handIn)
    Button btHandIn;

    private String userID;

    private CancelReasonAdapter cancelReasonAdapter;
    private ArrayList<CancelReason> cancelReasonArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        ButterKnife.bind(this);
        // Binding comes before initView so btHandIn, lvContent and the other bound fields are set
        // before any setup code or onResume uses them.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, as well as on the first display.
        btHandIn.setEnabled(true);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    @Override
    protected void getData() {
        initTopBar();
        initCancelReason();
    }

    private void initTopBar(){
    }

    private void initCancelReason(){
        // getCancelReasonFromServer sends no request; through getCancelReasonList it builds the
        // list from the fixed entries in initCancelReasonData.
        getCancelReasonFromLocal();
        getCancelReasonFromServer();
    }

    private void getCancelReasonFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    private void getCancelReasonFromServer(){
        getCancelReasonList();
    }

    private void getCancelReasonList() {
        initCancelReasonData();
    }

    private void initCancelReasonData() {
        // Exactly one entry starts out selected, so the single-choice rule kept by the click
        // handler already holds on first display.
        cancelReasonArrayList = new ArrayList<>();
        cancelReasonArrayList.add(new CancelReason("计划有变", true));
        cancelReasonArrayList.add(new CancelReason("个人原因", false));
        cancelReasonArrayList.add(new CancelReason("活动内容有异议", false));
        cancelReasonArrayList.add(new CancelReason("重新购买", false));
        cancelReasonArrayList.add(new CancelReason("价格偏高", false));

        cancelReasonAdapter = new CancelReasonAdapter(this, R.layout.item_cancel_reason_list, cancelReasonArrayList);
        lvContent.setAdapter(cancelReasonAdapter);
    }

    private class CancelReasonAdapter extends ArrayAdapter<CancelReason> {
        Context context;
        private int layout_item;
        /**
         * The same list the activity fills and the click handler changes, so notifyDataSetChanged
         * after setSelected is enough to redraw the new state.
         */
        private ArrayList<CancelReason> cancelReasonArrayList;

        public CancelReasonAdapter(Context context, int textViewResourceId, ArrayList<CancelReason> cancelReasonArrayList) {
            super(context, textViewResourceId, cancelReasonArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.cancelReasonArrayList = cancelReasonArrayList;
        }

        @Override
        public int getCount() {
            return cancelReasonArrayList.size();
        }

        @Override
        public CancelReason getItem(int position) {
            return cancelReasonArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            CancelReason cancelReason = getItem(position);
            // A newly inflated row is tagged with its ViewHolder, so a recycled row skips
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(layout_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String title = cancelReason.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }

            // Both branches set the icon state and the typeface because rows are recycled: a row
            // last used for the selected reason has to be reset when it shows an unselected one.
            if (cancelReason.isSelected()) {
                viewHolder.iv_select.setSelected(true);
                viewHolder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                viewHolder.iv_select.setSelected(false);
                viewHolder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tv_title;
            ImageView iv_select;
        }
    }

    /**
     * One reason entry: its display text and whether it is the current choice.
     */
    private class CancelReason {
        private String title;
        private boolean isSelected;

        public CancelReason(String title, boolean isSelected) {
            this.title = title;
            this.isSelected = isSelected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: only the clicked reason stays selected
                for (int i = 0; i < cancelReasonArrayList.size(); i++){
                    // For example, tapping position 2 sets entries 0, 1, 3 and 4 to false and
                    // entry 2 to true, so one flag stays set after every tap.
                    cancelReasonArrayList.get(i).setSelected(i == position);
                }
                // Redraws every row so both the old and the new choice update their icon and bold
                // text.
                cancelReasonAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void startService() {

    }

    private void getBundleData() {

    }

    @Override
    protected void reGetData() {

    }

    @Override
    public void onClick(View view) {

    }

    @OnClick({R.id.bt_handIn, R.id.ll_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();

                break;

            case R.id.bt_handIn:
                // Disabled before starting OrderActivity so a second tap cannot launch it twice.
                // onResume enables it again when this screen returns.
                btHandIn.setEnabled(false);

                Intent intent = new Intent(this, OrderActivity.class);
                startActivity(intent);

                break;
        }
    }

    private void getSharedPreferencesData() {
        // Reads the private preferences file whose name comes from the config string resource;
        // userID is null when "uid" is not stored.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }
}
