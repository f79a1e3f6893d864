/*
 * Opens a chat screen and places the IM library's ConversationFragment inside the container
 * layout. The title is taken first from the "title" query parameter of the launching intent's data
 * URI, then from the "shopName" extra, so a non-empty extra wins. The top-left back area leaves
 * the screen through onBackPressed.
 */
package com.galtevia.pifashangcheng.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;

import io.rong.imkit.fragment.ConversationFragment;

public class ConversationActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Binding must come before initView, because getData writes to tvTitle, which is null
        // until ButterKnife.bind has run.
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
        // The URI is absent when the screen is started without data, in which case the title stays
        // at its layout default unless the extras supply one.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String targetId = uri.getQueryParameter("targetId");
            if (TextUtils.isEmpty(targetId)) {
            }
            String title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        // Extras are read after the URI, so they override it: with title=A in the URI and
        // shopName=B in the extras, the bar ends up showing B.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String merchantID = bundle.getString("merchantID",null);
            if (TextUtils.isEmpty(merchantID)) {
            }
            String shopName = bundle.getString("shopName", null);
            if (!TextUtils.isEmpty(shopName)) {
                tvTitle.setText(shopName);
            }
        }
        // A fresh fragment is created on every getData call, and replace swaps out any fragment
        // already in the container, so repeated calls never stack fragments.
        ConversationFragment fragment = new ConversationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container,fragment);
        transaction.commit();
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

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        onBackPressed();
    }
}
