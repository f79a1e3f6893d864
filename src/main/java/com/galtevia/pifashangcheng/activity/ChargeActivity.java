/*
 * Shows a screen with a back button and six recharge tiles, recolors a tile while it is pressed,
 * and opens PayActivity with the chosen amount when a tile is tapped. onCreate inflates the layout
 * and binds the views through ButterKnife before initView, so every tile and text field is set by
 * the time setListener attaches touch listeners to them. getData runs initTopBar and then
 * initCharge, and the local part of initCharge reads the stored user id into userID. Taps reach
 * onViewClicked through ChargeActivity_ViewBinding, which routes the back button and all six tiles
 * there. The touch listeners only change colors and let each click carry on to that handler.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

public class ChargeActivity extends BaseActivity {

    /**
     * Back button, dispatched by its id in onViewClicked. The view fields have no access modifier
     * so that ChargeActivity_ViewBinding, in the same package, can assign them and later null them
     * in unbind.
     */
    LinearLayout llLeft;
    /**
     * Each tile n from 1 to 5 has five text views, tvChargen, tvChargePostn, tvPricePren, tvPricen
     * and tvPricePostn, inside the container llChargen, and its touch listener recolors all five
     * together.
     */
    TextView tvCharge1;
    TextView tvChargePost1;
    TextView tvPricePre1;
    TextView tvPrice1;
    TextView tvPricePost1;
    LinearLayout llCharge1;
    TextView tvCharge2;
    TextView tvChargePost2;
    TextView tvPricePre2;
    TextView tvPrice2;
    TextView tvPricePost2;
    LinearLayout llCharge2;

    /**
     * Holds the "uid" value read in getSharedPreferencesData, and stays null when that key is not
     * stored.
     */
    private String userID;
    TextView tvCharge3;
    TextView tvChargePost3;
    TextView tvPricePre3;
    TextView tvPrice3;
    TextView tvPricePost3;
    LinearLayout llCharge3;
    TextView tvCharge4;
    TextView tvChargePost4;
    TextView tvPricePre4;
    TextView tvPrice4;
    TextView tvPricePost4;
    LinearLayout llCharge4;
    TextView tvCharge5;
    TextView tvChargePost5;
    TextView tvPricePre5;
    TextView tvPrice5;
    TextView tvPricePost5;
    LinearLayout llCharge5;
    /**
     * Tile 6 has a single text view and no price views, so its touch listener recolors only
     * tvCharge6.
     */
    TextView tvCharge6;
    LinearLayout llCharge6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because the binding looks each id up in
        // the window's views and throws when a required view is not there yet.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // Loads ChargeActivity_ViewBinding, which fills every view field and attaches the click
        // listeners that call onViewClicked.
        ButterKnife.bind(this);
        initView();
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
        initCharge();
    }

    private void initTopBar() {
    }


    private void initCharge() {
        // Local values (intent bundle, then shared preferences) are read before the server
        // request.
        getChargeFromLocal();
        getChargeFromServer();
    }

    private void getChargeFromServer() {
    }

    private void getChargeFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    private void getSharedPreferencesData() {
        // Opens the private preferences file whose name is the R.string.config resource.
        SharedPreferences shared = SharedPreferencesUtils.getIntense(ChargeActivity.this, getString(R.string.config), Context.MODE_PRIVATE);
        // The null default leaves userID null when no "uid" entry has been saved.
        userID = shared.getString("uid", null);
    }

    private void getBundleData() {
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void setListener() {


        // The touch listeners only recolor a tile. DOWN shows the pressed blue background with
        // white text, and UP or CANCEL restores the normal background with black text. Returning
        // false leaves the event unconsumed, so the tile still gets its click and onViewClicked runs.
        // Returning true would swallow the tap.
        llCharge1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:    //按下
                        llCharge1.setBackgroundResource(R.drawable.bg_cir_down_blue);
                        tvCharge1.setTextColor(getResources().getColor(R.color.white));
                        tvChargePost1.setTextColor(getResources().getColor(R.color.white));
                        tvPricePre1.setTextColor(getResources().getColor(R.color.white));
                        tvPrice1.setTextColor(getResources().getColor(R.color.white));
                        tvPricePost1.setTextColor(getResources().getColor(R.color.white));

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    // CANCEL takes the same branch as UP, so a tile restores its normal colors
                    // when the gesture is taken away from it, such as by a scroll, and does not
                    // stay blue.
                    case MotionEvent.ACTION_UP:
                        llCharge1.setBackgroundResource(R.drawable.bg_cir_un_blue);
                        tvCharge1.setTextColor(getResources().getColor(R.color.black));
                        tvChargePost1.setTextColor(getResources().getColor(R.color.black));
                        tvPricePre1.setTextColor(getResources().getColor(R.color.black));
                        tvPrice1.setTextColor(getResources().getColor(R.color.black));
                        tvPricePost1.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                return false;
            }
        });
        llCharge2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:    //按下
                        llCharge2.setBackgroundResource(R.drawable.bg_cir_down_blue);
                        tvCharge2.setTextColor(getResources().getColor(R.color.white));
                        tvChargePost2.setTextColor(getResources().getColor(R.color.white));
                        tvPricePre2.setTextColor(getResources().getColor(R.color.white));
                        tvPrice2.setTextColor(getResources().getColor(R.color.white));
                        tvPricePost2.setTextColor(getResources().getColor(R.color.white));

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        llCharge2.setBackgroundResource(R.drawable.bg_cir_un_blue);
                        tvCharge2.setTextColor(getResources().getColor(R.color.black));
                        tvChargePost2.setTextColor(getResources().getColor(R.color.black));
                        tvPricePre2.setTextColor(getResources().getColor(R.color.black));
                        tvPrice2.setTextColor(getResources().getColor(R.color.black));
                        tvPricePost2.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                return false;

            }
        });
        llCharge3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:    //按下
                        llCharge3.setBackgroundResource(R.drawable.bg_cir_down_blue);
                        tvCharge3.setTextColor(getResources().getColor(R.color.white));
                        tvChargePost3.setTextColor(getResources().getColor(R.color.white));
                        tvPricePre3.setTextColor(getResources().getColor(R.color.white));
                        tvPrice3.setTextColor(getResources().getColor(R.color.white));
                        tvPricePost3.setTextColor(getResources().getColor(R.color.white));

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        llCharge3.setBackgroundResource(R.drawable.bg_cir_un_blue);
                        tvCharge3.setTextColor(getResources().getColor(R.color.black));
                        tvChargePost3.setTextColor(getResources().getColor(R.color.black));
                        tvPricePre3.setTextColor(getResources().getColor(R.color.black));
                        tvPrice3.setTextColor(getResources().getColor(R.color.black));
                        tvPricePost3.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                return false;
            }
        });
        llCharge4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:    //按下
                        llCharge4.setBackgroundResource(R.drawable.bg_cir_down_blue);
                        tvCharge4.setTextColor(getResources().getColor(R.color.white));
                        tvChargePost4.setTextColor(getResources().getColor(R.color.white));
                        tvPricePre4.setTextColor(getResources().getColor(R.color.white));
                        tvPrice4.setTextColor(getResources().getColor(R.color.white));
                        tvPricePost4.setTextColor(getResources().getColor(R.color.white));

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        llCharge4.setBackgroundResource(R.drawable.bg_cir_un_blue);
                        tvCharge4.setTextColor(getResources().getColor(R.color.black));
                        tvChargePost4.setTextColor(getResources().getColor(R.color.black));
                        tvPricePre4.setTextColor(getResources().getColor(R.color.black));
                        tvPrice4.setTextColor(getResources().getColor(R.color.black));
                        tvPricePost4.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                return false;
            }
        });
        llCharge5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:    //按下
                        llCharge5.setBackgroundResource(R.drawable.bg_cir_down_blue);
                        tvCharge5.setTextColor(getResources().getColor(R.color.white));
                        tvChargePost5.setTextColor(getResources().getColor(R.color.white));
                        tvPricePre5.setTextColor(getResources().getColor(R.color.white));
                        tvPrice5.setTextColor(getResources().getColor(R.color.white));
                        tvPricePost5.setTextColor(getResources().getColor(R.color.white));
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        llCharge5.setBackgroundResource(R.drawable.bg_cir_un_blue);
                        tvCharge5.setTextColor(getResources().getColor(R.color.black));
                        tvChargePost5.setTextColor(getResources().getColor(R.color.black));
                        tvPricePre5.setTextColor(getResources().getColor(R.color.black));
                        tvPrice5.setTextColor(getResources().getColor(R.color.black));
                        tvPricePost5.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                return false;
            }
        });

        // Tile 6 follows the same pattern but changes only its one text view.
        llCharge6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:    //按下
                        llCharge6.setBackgroundResource(R.drawable.bg_cir_down_blue);
                        tvCharge6.setTextColor(getResources().getColor(R.color.white));
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        llCharge6.setBackgroundResource(R.drawable.bg_cir_un_blue);
                        tvCharge6.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                return false;
            }
        });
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
    public void onClick(View view) {
    }

    /**
     * Picks the amount by falling through the tile cases in order until it reaches the ll_charge_6
     * case, which launches PayActivity. For example, a tap on ll_charge_3 sets "500.00", the
     * ll_charge_4 and ll_charge_5 checks find money already set and keep it, and PayActivity
     * starts with "money" = "500.00". A tap on ll_charge_6 itself reaches the launch with money
     * still null.
     */
    public void onViewClicked(View view) {
        // Starts as null so that the first tile case reached sets it and the later isEmpty checks
        // see it as already set.
        String money = null;
        switch (view.getId()) {
            case R.id.ll_left:
                // The back button is the only case that ends with a break before the launch code.
                onBackPressed();
                break;
            case R.id.ll_charge_1:
                // No break follows this case, so control runs on into the cases below. The isEmpty
                // guard in each of those cases keeps the amount chosen here from being
                // overwritten.
                if (TextUtils.isEmpty(money)) {
                    money = "100.00";

                }
            case R.id.ll_charge_2:
                if (TextUtils.isEmpty(money)) {
                    money = "200.00";

                }
            case R.id.ll_charge_3:
                if (TextUtils.isEmpty(money)) {
                    money = "500.00";
                }
            case R.id.ll_charge_4:
                if (TextUtils.isEmpty(money)) {
                    money = "800.00";

                }
            case R.id.ll_charge_5:
                if (TextUtils.isEmpty(money)) {
                    money = "1000.00";

                }
            case R.id.ll_charge_6:
                // Reached by every tile tap. It passes the selected amount, or null for tile 6, as
                // the "money" extra.
                Intent payIntent=new Intent(this,PayActivity.class);
                payIntent.putExtra("money",money);
                startActivity(payIntent);
                break;

            // Any other id is ignored.
            default:
                break;
        }
    }

}
