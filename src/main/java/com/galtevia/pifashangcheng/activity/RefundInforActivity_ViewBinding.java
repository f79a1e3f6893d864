/*
 * Connects a RefundInforActivity to the views of its layout. The constructor looks up each view by
 * resource id under a root view, stores it in the matching activity field, and sends clicks on the
 * ll_left container to the activity's onViewClicked. unbind reverses this by clearing every field
 * and that click listener, and it may run only once per binding. Between the two calls the binding
 * holds the activity and the clicked view, so it must be built after the layout is set and unbound
 * before the activity is dropped.
 */
package com.galtevia.pifashangcheng.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.ui.MyListView;

public class RefundInforActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set to null by unbind, which is how a second
     * unbind call is detected.
     */
    private RefundInforActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view. The activity's llLeft
     * field is nulled separately.
     */
    private View llLeftView;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window. Call it after setContentView, or the required lookups throw.
     */
    public RefundInforActivity_ViewBinding(RefundInforActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required. A missing id, or a view of the wrong class, throws at once with the
     * quoted field description, so a layout change that drops or retypes one of these views fails
     * here rather than later as a null field.
     */
    public RefundInforActivity_ViewBinding(final RefundInforActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the handler because this one view serves both
        // bindings.
        view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
        // castView checks that the found view really is a LinearLayout before assigning it, since
        // the plain lookup returns a bare View.
        target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
        llLeftView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap leads to one
        // onViewClicked call, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Reaches the activity through the final constructor parameter, not this.target.
                // The listener therefore keeps the activity reachable until unbind clears it from
                // the view.
                target.onViewClicked();
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one step. It is used for
        // every view that has no click handler.
        target.tvRefundApply = Utils.findRequiredViewAsType(source, R.id.tv_refundApply, "field 'tvRefundApply'", TextView.class);
        target.tvRefundCheck = Utils.findRequiredViewAsType(source, R.id.tv_refundCheck, "field 'tvRefundCheck'", TextView.class);
        target.tvRefundFinish = Utils.findRequiredViewAsType(source, R.id.tv_refundFinish, "field 'tvRefundFinish'", TextView.class);
        target.ivRefundApply = Utils.findRequiredViewAsType(source, R.id.iv_refundApply, "field 'ivRefundApply'", ImageView.class);
        target.llRefundChecked = Utils.findRequiredViewAsType(source, R.id.ll_refundChecked, "field 'llRefundChecked'", LinearLayout.class);
        target.ivRefundCheck = Utils.findRequiredViewAsType(source, R.id.iv_refundCheck, "field 'ivRefundCheck'", ImageView.class);
        target.llRefundFinished = Utils.findRequiredViewAsType(source, R.id.ll_refundFinished, "field 'llRefundFinished'", LinearLayout.class);
        target.ivRefundFinish = Utils.findRequiredViewAsType(source, R.id.iv_refundFinish, "field 'ivRefundFinish'", ImageView.class);
        target.tvRefundApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_refundApplyTime, "field 'tvRefundApplyTime'", TextView.class);
        target.tvRefundCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_refundCheckTime, "field 'tvRefundCheckTime'", TextView.class);
        target.tvRefundFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_refundFinishTime, "field 'tvRefundFinishTime'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The list is stored with the app's own MyListView type, so the layout must declare that
        // class for lv_content or the type check fails.
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", MyListView.class);
        target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_orderID, "field 'tvOrderID'", TextView.class);
        target.llOrderID = Utils.findRequiredViewAsType(source, R.id.ll_orderID, "field 'llOrderID'", LinearLayout.class);
        target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_orderCreateTime, "field 'tvOrderCreateTime'", TextView.class);
        target.llOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.ll_orderCreateTime, "field 'llOrderCreateTime'", LinearLayout.class);
        target.tvOrderPayTime = Utils.findRequiredViewAsType(source, R.id.tv_orderPayTime, "field 'tvOrderPayTime'", TextView.class);
        target.llOrderPayTime = Utils.findRequiredViewAsType(source, R.id.ll_orderPayTime, "field 'llOrderPayTime'", LinearLayout.class);
        target.tvOrderAcceptTime = Utils.findRequiredViewAsType(source, R.id.tv_orderAcceptTime, "field 'tvOrderAcceptTime'", TextView.class);
        target.llOrderAcceptTime = Utils.findRequiredViewAsType(source, R.id.ll_orderAcceptTime, "field 'llOrderAcceptTime'", LinearLayout.class);
        target.tvOrderSendTime = Utils.findRequiredViewAsType(source, R.id.tv_orderSendTime, "field 'tvOrderSendTime'", TextView.class);
        target.llOrderSendTime = Utils.findRequiredViewAsType(source, R.id.ll_orderSendTime, "field 'llOrderSendTime'", LinearLayout.class);
        target.tvOrderReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_orderReceiveTime, "field 'tvOrderReceiveTime'", TextView.class);
        target.llOrderReceiveTime = Utils.findRequiredViewAsType(source, R.id.ll_orderReceiveTime, "field 'llOrderReceiveTime'", LinearLayout.class);
        target.tvOrderRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_orderRefundTime, "field 'tvOrderRefundTime'", TextView.class);
        target.llOrderRefundTime = Utils.findRequiredViewAsType(source, R.id.ll_orderRefundTime, "field 'llOrderRefundTime'", LinearLayout.class);
        target.tvOrderCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_orderCheckTime, "field 'tvOrderCheckTime'", TextView.class);
        target.llOrderCheckTime = Utils.findRequiredViewAsType(source, R.id.ll_orderCheckTime, "field 'llOrderCheckTime'", LinearLayout.class);
        target.tvOrderFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_orderFinishTime, "field 'tvOrderFinishTime'", TextView.class);
        target.llOrderFinishTime = Utils.findRequiredViewAsType(source, R.id.ll_orderFinishTime, "field 'llOrderFinishTime'", LinearLayout.class);
        target.tvOrderRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_orderRefundReason, "field 'tvOrderRefundReason'", TextView.class);
        target.llOrderRefundReason = Utils.findRequiredViewAsType(source, R.id.ll_orderRefundReason, "field 'llOrderRefundReason'", LinearLayout.class);
        // The scroll and refresh containers come from the XRefreshView library, and their layout
        // elements must use exactly these classes.
        target.xSVContent = Utils.findRequiredViewAsType(source, R.id.xSV_content, "field 'xSVContent'", XScrollView.class);
        target.xRVRefresh = Utils.findRequiredViewAsType(source, R.id.xRV_refresh, "field 'xRVRefresh'", XRefreshView.class);
    }

    @Override
    public void unbind() {
        RefundInforActivity target = this.target;
        // A second unbind, or one after a failed clear, throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding forgets the activity before the fields are cleared, so any later call fails
        // fast at the check above.
        this.target = null;

        // Nulling each field lets the views be released with the activity. Code that reads these
        // fields after unbind gets null.
        target.llLeft = null;
        target.tvRefundApply = null;
        target.tvRefundCheck = null;
        target.tvRefundFinish = null;
        target.ivRefundApply = null;
        target.llRefundChecked = null;
        target.ivRefundCheck = null;
        target.llRefundFinished = null;
        target.ivRefundFinish = null;
        target.tvRefundApplyTime = null;
        target.tvRefundCheckTime = null;
        target.tvRefundFinishTime = null;
        target.tvPrice = null;
        target.tvPay = null;
        target.tvTitle = null;
        target.lvContent = null;
        target.tvOrderID = null;
        target.llOrderID = null;
        target.tvOrderCreateTime = null;
        target.llOrderCreateTime = null;
        target.tvOrderPayTime = null;
        target.llOrderPayTime = null;
        target.tvOrderAcceptTime = null;
        target.llOrderAcceptTime = null;
        target.tvOrderSendTime = null;
        target.llOrderSendTime = null;
        target.tvOrderReceiveTime = null;
        target.llOrderReceiveTime = null;
        target.tvOrderRefundTime = null;
        target.llOrderRefundTime = null;
        target.tvOrderCheckTime = null;
        target.llOrderCheckTime = null;
        target.tvOrderFinishTime = null;
        target.llOrderFinishTime = null;
        target.tvOrderRefundReason = null;
        target.llOrderRefundReason = null;
        target.xSVContent = null;
        target.xRVRefresh = null;

        // Removing the listener breaks the link from the view back to the activity held by the
        // click callback.
        llLeftView.setOnClickListener(null);
        llLeftView = null;
    }
}
