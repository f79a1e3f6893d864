/*
 * Connects an OrderActivity_v3 to its layout views: the constructor looks up each view by id under
 * a source view, casts it and stores it in the activity's fields. Six of these views, the back
 * arrow and five order tabs, also get a click listener that passes the tapped view to
 * target.onViewClicked(View). Each of those six views is also kept in a field here, so unbind can
 * detach its listener. unbind reverses all of this once; a second call throws
 * IllegalStateException.
 */
package com.galtevia.pifashangcheng.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.ui.MyListView;

public class OrderActivity_v3_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means this binding has already been released.
   */
  private OrderActivity_v3 target;

  /**
   * Kept only so unbind can remove its click listener; the same holds for the five fields below.
   */
  private View view2131296626;

  private View view2131297224;

  private View view2131297404;

  private View view2131297406;

  private View view2131297405;

  private View view2131297403;

  public OrderActivity_v3_ViewBinding(OrderActivity_v3 target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_v3_ViewBinding(final OrderActivity_v3 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, and the description string
    // names the field and method in the error message.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    view2131296626 = view;
    // The debouncing listener ignores further clicks until the main thread has run once more, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All five tabs share onViewClicked, and only the view argument tells them apart.
    view = Utils.findRequiredView(source, R.id.tv_allOrder, "field 'tvAllOrder' and method 'onViewClicked'");
    target.tvAllOrder = Utils.castView(view, R.id.tv_allOrder, "field 'tvAllOrder'", TextView.class);
    view2131297224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unPay, "field 'tvUnPay' and method 'onViewClicked'");
    target.tvUnPay = Utils.castView(view, R.id.tv_unPay, "field 'tvUnPay'", TextView.class);
    view2131297404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unSend, "field 'tvUnSend' and method 'onViewClicked'");
    target.tvUnSend = Utils.castView(view, R.id.tv_unSend, "field 'tvUnSend'", TextView.class);
    view2131297406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unReceive, "field 'tvUnReceive' and method 'onViewClicked'");
    target.tvUnReceive = Utils.castView(view, R.id.tv_unReceive, "field 'tvUnReceive'", TextView.class);
    view2131297405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unComment, "field 'tvUnComment' and method 'onViewClicked'");
    target.tvUnComment = Utils.castView(view, R.id.tv_unComment, "field 'tvUnComment'", TextView.class);
    view2131297403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These ten views are bound without listeners: one list and one refresh view for each of the
    // five names.
    target.lvAll = Utils.findRequiredViewAsType(source, R.id.lv_all, "field 'lvAll'", MyListView.class);
    target.xRVAll = Utils.findRequiredViewAsType(source, R.id.xRV_all, "field 'xRVAll'", XRefreshView.class);
    target.lvUnPay = Utils.findRequiredViewAsType(source, R.id.lv_unPay, "field 'lvUnPay'", MyListView.class);
    target.xRVUnPay = Utils.findRequiredViewAsType(source, R.id.xRV_unPay, "field 'xRVUnPay'", XRefreshView.class);
    target.lvUnSend = Utils.findRequiredViewAsType(source, R.id.lv_unSend, "field 'lvUnSend'", MyListView.class);
    target.xRVUnSend = Utils.findRequiredViewAsType(source, R.id.xRV_unSend, "field 'xRVUnSend'", XRefreshView.class);
    target.lvUnReceive = Utils.findRequiredViewAsType(source, R.id.lv_unReceive, "field 'lvUnReceive'", MyListView.class);
    target.xRVUnReceive = Utils.findRequiredViewAsType(source, R.id.xRV_unReceive, "field 'xRVUnReceive'", XRefreshView.class);
    target.lvUnComment = Utils.findRequiredViewAsType(source, R.id.lv_unComment, "field 'lvUnComment'", MyListView.class);
    target.xRVUnComment = Utils.findRequiredViewAsType(source, R.id.xRV_unComment, "field 'xRVUnComment'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    OrderActivity_v3 target = this.target;
    // Guards against a second unbind; target is copied to a local before the field is cleared, so
    // the nulling below can still reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer refers to these views.
    target.llLeft = null;
    target.tvAllOrder = null;
    target.tvUnPay = null;
    target.tvUnSend = null;
    target.tvUnReceive = null;
    target.tvUnComment = null;
    target.lvAll = null;
    target.xRVAll = null;
    target.lvUnPay = null;
    target.xRVUnPay = null;
    target.lvUnSend = null;
    target.xRVUnSend = null;
    target.lvUnReceive = null;
    target.xRVUnReceive = null;
    target.lvUnComment = null;
    target.xRVUnComment = null;

    // Removing the listeners drops the anonymous classes that hold target, so views that outlive
    // the binding do not keep the activity reachable.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131297224.setOnClickListener(null);
    view2131297224 = null;
    view2131297404.setOnClickListener(null);
    view2131297404 = null;
    view2131297406.setOnClickListener(null);
    view2131297406 = null;
    view2131297405.setOnClickListener(null);
    view2131297405 = null;
    view2131297403.setOnClickListener(null);
    view2131297403 = null;
  }
}
