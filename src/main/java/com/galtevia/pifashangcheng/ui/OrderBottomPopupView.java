/*
 * Shows a bottom sheet built on XPopup whose layout id comes from the caller. After the library
 * inflates that layout, onCreate binds the given goods-specification adapter to the list and wires
 * the hand-in button to the callback. Both views are optional, so a layout lacking either one
 * simply skips that step.
 */
package com.galtevia.pifashangcheng.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Description: 自定义底部弹窗,弹窗里面有一个列表.
 */
public class OrderBottomPopupView extends BottomPopupView {
    private Context context;
    private int layout;
    private GoodsActivity.GoodsSpecificationAdapter goodsSpecificationAdapter;
    private Callback callback;

    public OrderBottomPopupView(Context context, int layout, GoodsActivity.GoodsSpecificationAdapter goodsSpecificationAdapter, Callback callback) {
        super(context);
        this.context = context;
        this.layout = layout;
        this.goodsSpecificationAdapter = goodsSpecificationAdapter;
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        // The library inflates whatever id was passed to the constructor, so that layout decides
        // which of lv_content and bt_handIn exist.
        return layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ListView lv_content = findViewById(R.id.lv_content);
        if (lv_content != null) {
            lv_content.setAdapter(goodsSpecificationAdapter);
        }

        Button bt_handIn = findViewById(R.id.bt_handIn);
        if (bt_handIn != null) {
            bt_handIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // A null callback makes the button do nothing rather than raise an error.
                        callback.onConfirm();
                    }
                }
            });
        }

    }

    //最大高度为Window高度的85%
    @Override
    protected int getMaxHeight() {
        // For a 2000 px window this yields 1700, and the int cast drops any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    public interface Callback {
        void onConfirm();
    }
}
