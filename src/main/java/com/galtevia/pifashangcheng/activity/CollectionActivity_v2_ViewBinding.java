/*
 * Connects CollectionActivity_v2's view fields to the views in its layout and sends taps on the
 * back button and the goods and merchant tabs to its onViewClicked. The constructor looks up each
 * required view by id, casts it and stores it on the target. unbind later clears those fields and
 * the three click listeners, and it may be called only once.
 */
package com.galtevia.pifashangcheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyListView;

public class CollectionActivity_v2_ViewBinding implements Unbinder {
  private CollectionActivity_v2 target;

  private View view2131296626;

  private View view2131297274;

  private View view2131297290;

  /**
   * Uses the activity's window decor view as the root to search, so the content view must already
   * be set.
   */
  @UiThread
  public CollectionActivity_v2_ViewBinding(CollectionActivity_v2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_v2_ViewBinding(final CollectionActivity_v2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The view is kept so that
    // unbind can remove its listener, and DebouncingOnClickListener drops repeat clicks that come
    // in quick succession.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goods, "field 'tvGoods' and method 'onViewClicked'");
    target.tvGoods = Utils.castView(view, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    view2131297274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_merchant, "field 'tvMerchant' and method 'onViewClicked'");
    target.tvMerchant = Utils.castView(view, R.id.tv_merchant, "field 'tvMerchant'", TextView.class);
    view2131297290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one call. A view of the wrong type
    // throws IllegalStateException.
    target.gvGoods = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'gvGoods'", MyGridView.class);
    target.xSVGoods = Utils.findRequiredViewAsType(source, R.id.xSV_goods, "field 'xSVGoods'", XScrollView.class);
    target.xRVGoods = Utils.findRequiredViewAsType(source, R.id.xRV_goods, "field 'xRVGoods'", XRefreshView.class);
    target.lvMerchant = Utils.findRequiredViewAsType(source, R.id.lv_merchant, "field 'lvMerchant'", MyListView.class);
    target.xSVMerchant = Utils.findRequiredViewAsType(source, R.id.xSV_merchant, "field 'xSVMerchant'", XScrollView.class);
    target.xRVMerchant = Utils.findRequiredViewAsType(source, R.id.xRV_merchant, "field 'xRVMerchant'", XRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity_v2 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.tvGoods = null;
    target.tvMerchant = null;
    target.gvGoods = null;
    target.xSVGoods = null;
    target.xRVGoods = null;
    target.lvMerchant = null;
    target.xSVMerchant = null;
    target.xRVMerchant = null;

    // The listeners are removed from the kept views so that the anonymous listeners, which capture
    // target, stop referring to the activity.
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131297274.setOnClickListener(null);
    view2131297274 = null;
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
  }
}
