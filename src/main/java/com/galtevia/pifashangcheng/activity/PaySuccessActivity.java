/*
 * Shows the result screen after a payment and sends the user on from it. onCreate binds the views
 * and then runs BaseActivity's hook sequence, in which only getData does any work. getData sets
 * the title and reads payFor and orderID from the launching Intent, then picks the message and
 * whether the look button shows. The look button uses the same payFor to choose its target screen.
 * Both look and home close this screen after starting the next one.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;

/**
 * 支付成功页. "payFor" tells what was paid: 0 recharge (look: wallet), 1 merchant margin, 2 order
 * (look: orders waiting for delivery), 3 score exchange (look: the exchange order "orderID").
 * Home opens the main window on its first tab.
 */
public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.bt_look)
    Button btLook;
    @BindView(R.id.bt_home)
    Button btHome;

    /**
     * 支付类型：0 充值，1 商家保证金，2 订单，3 积分兑换
     */
    private int payFor;
    /**
     * 积分兑换的订单ID
     */
    private String orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        // initView must come after ButterKnife.bind, because getData writes to the bound views,
        // which would still be null before binding.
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
        getBundleData();
    }

    private void initTopBar() {
        tvTitle.setText(getString(R.string.mc_pay_success));
    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing payFor yields -1, which reaches the default branch: the generic message
            // with no look button.
            payFor = bundle.getInt("payFor", -1);
            orderID = bundle.getString("orderID", null);
        } else {
            // Without extras, orderID keeps its null default and payFor falls to the generic
            // message.
            payFor = -1;
        }
        switch (payFor) {
            case 0:
                tvContent.setText(getString(R.string.mc_pay_success_charge));
                btLook.setText(getString(R.string.mc_look_wallet));
                btLook.setVisibility(View.VISIBLE);
                break;
            // A margin payment has nothing to look at, so only the home button stays.
            case 1:
                tvContent.setText(getString(R.string.mc_pay_success_merchant));
                btLook.setVisibility(View.GONE);
                break;
            case 2:
                tvContent.setText(getString(R.string.mc_pay_success_order));
                btLook.setText(getString(R.string.mc_look_order));
                btLook.setVisibility(View.VISIBLE);
                break;
            // Score exchange reuses the order label for the button, but look() opens the exchange
            // order detail instead of the order list.
            case 3:
                tvContent.setText(getString(R.string.mc_pay_success_score));
                btLook.setText(getString(R.string.mc_look_order));
                btLook.setVisibility(View.VISIBLE);
                break;
            default:
                tvContent.setText(getString(R.string.mc_pay_success));
                btLook.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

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

    @OnClick({R.id.ll_left, R.id.bt_look, R.id.bt_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.bt_look:
                look();
                break;
            case R.id.bt_home:
                home();
                break;
        }
    }

    /**
     * 查看：钱包、待发货订单或积分兑换订单
     */
    private void look() {
        // Relies on payFor set by getBundleData. For 1 or -1 no screen is started, and the button
        // is hidden in those cases anyway.
        switch (payFor) {
            case 0:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case 2:
                Intent orderIntent = new Intent(this, OrderActivity_v3.class);
                // Passes orderType 2 (orders waiting for delivery, as the class note says) and the
                // isFromPay flag.
                orderIntent.putExtra("orderType", 2);
                orderIntent.putExtra("isFromPay", true);
                startActivity(orderIntent);
                break;
            case 3:
                Intent scoreOrderInforIntent = new Intent(this, ScoreOrderInforActivity.class);
                // orderID is passed on as received and is null if the launcher supplied none.
                scoreOrderInforIntent.putExtra("orderID", orderID);
                startActivity(scoreOrderInforIntent);
                break;
        }
        // Finishing removes the success screen, so Back from the next screen does not return here.
        finish();
    }

    /**
     * 返回首页
     */
    private void home() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // currentIndex 0 asks MainActivity for its first tab.
        mainIntent.putExtra("currentIndex", 0);
        startActivity(mainIntent);
        finish();
    }
}
