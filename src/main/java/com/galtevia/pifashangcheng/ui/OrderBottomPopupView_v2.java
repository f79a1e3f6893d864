/*
 * Shows an XPopup bottom sheet for choosing a goods specification. onCreate fills an optional
 * title, image and list from the constructor values. The hand-in button reads the quantity and
 * price currently on screen and passes them to the callback. The list is bound only when an
 * adapter is given, and an empty title or image string leaves that view untouched.
 */
package com.galtevia.pifashangcheng.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.respond.GoodsInforRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Description: 自定义底部弹窗,弹窗里面有一个列表.
 */
public class OrderBottomPopupView_v2 extends BottomPopupView {
    private Context context;
    private int layout;
    private String title;
    private String image;
    private GoodsInforRespond.SpecificationItemAdapter specificationItemAdapter;
    private Callback callback;

    /**
     * context must be a BaseActivity, because onCreate casts it to that type before loading the
     * image.
     */
    public OrderBottomPopupView_v2(Context context, int layout, String title, String image, GoodsInforRespond.SpecificationItemAdapter specificationItemAdapter, Callback callback) {
        super(context);
        this.context = context;
        this.layout = layout;
        this.title = title;
        this.image = image;
        this.specificationItemAdapter = specificationItemAdapter;
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null && !TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        ImageView iv_image = findViewById(R.id.iv_image);
        if (iv_image != null && !TextUtils.isEmpty(image)) {
            // Values beginning with http are used as they are; anything else is treated as a path
            // on the fixed host, so image "/a.jpg" becomes that host followed by "/a.jpg".
            GlideUtils.getInstance().glideLoad((BaseActivity) context, image.startsWith("http") ? image : "http://203.0.113.1" + image, iv_image, new RequestOptions());
        }

        ListView lv_content = findViewById(R.id.lv_content);
        if (lv_content != null && specificationItemAdapter != null) {
            lv_content.setAdapter(specificationItemAdapter);
        }

        Button bt_handIn = findViewById(R.id.bt_handIn);
        if (bt_handIn != null) {
            bt_handIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        String tempCount = "0";
                        // The count and price views are looked up at click time, so the text they
                        // hold when the button is tapped is what gets sent.
                        TextView tv_count = findViewById(R.id.tv_count);
                        if (tv_count != null) {
                            tempCount = tv_count.getText().toString();
                        }
                        // Empty text counts as 0, while non-numeric text makes parseInt throw out
                        // of the click handler.
                        int count = TextUtils.isEmpty(tempCount) ? 0 : Integer.parseInt(tempCount);
                        String tempPrice = "0.00";
                        TextView tv_price = findViewById(R.id.tv_price);
                        if (tv_price != null) {
                            tempPrice = tv_price.getText().toString();
                        }
                        // Example: tv_count showing "3" and tv_price showing "12.50" yield
                        // onConfirm(3, 12.5); a missing view falls back to the defaults "0" and
                        // "0.00".
                        double price = TextUtils.isEmpty(tempPrice) ? 0 : Double.parseDouble(tempPrice);

                        callback.onConfirm(
                                count,
                                price
                        );
                    }
                }
            });
        }


    }

    //最大高度为Window高度的85%
    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    public interface Callback {
        void onConfirm(int count, double price);
    }
}
