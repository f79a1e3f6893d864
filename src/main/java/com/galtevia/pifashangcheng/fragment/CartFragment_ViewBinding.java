/*
 * Connects the views of CartFragment's layout to the fragment's fields and sends clicks on five of
 * them to its single onViewClicked method. The constructor looks up each view by id inside source,
 * fails at once if one is missing or has the wrong type, and keeps its own reference to every
 * clickable view. unbind must come after the constructor and may run only once; it clears the
 * fragment's fields and detaches the listeners, and a second call throws.
 */
package com.galtevia.pifashangcheng.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here means the bindings were already
   * cleared.
   */
  private CartFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still reach these views to remove their
   * listeners after those fields are set to null.
   */
  private View tvFoldView;
  private View tvDeleteView;
  private View cvTopView;
  private View llSelectAllView;
  private View btHandInView;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if source has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_fold, "field 'tvFold' and method 'onViewClicked'");
    target.tvFold = Utils.castView(view, R.id.tv_fold, "field 'tvFold'", TextView.class);
    tvFoldView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onViewClicked once; all five clickable views share that method,
    // which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handler are found and cast in one step, so no separate reference to
    // them is kept here.
    target.xRVRefresh = Utils.findRequiredViewAsType(source, R.id.xRV_refresh, "field 'xRVRefresh'", XRefreshView.class);
    target.xSVContent = Utils.findRequiredViewAsType(source, R.id.xSV_content, "field 'xSVContent'", XScrollView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", MyListView.class);
    target.gvTuiJian = Utils.findRequiredViewAsType(source, R.id.gv_tuiJian, "field 'gvTuiJian'", MyGridView.class);
    // cvTop is cast to a CardView but wired the same way as the text views, with clicks going to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cv_top, "field 'cvTop' and method 'onViewClicked'");
    target.cvTop = Utils.castView(view, R.id.cv_top, "field 'cvTop'", CardView.class);
    cvTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_selectAll, "field 'ivSelectAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_selectAll, "field 'llSelectAll' and method 'onViewClicked'");
    target.llSelectAll = Utils.castView(view, R.id.ll_selectAll, "field 'llSelectAll'", LinearLayout.class);
    llSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three totals views and the views after them are only bound, not wired for clicks.
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalKind = Utils.findRequiredViewAsType(source, R.id.tv_totalKind, "field 'tvTotalKind'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_totalCount, "field 'tvTotalCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_handIn, "field 'btHandIn' and method 'onViewClicked'");
    target.btHandIn = Utils.castView(view, R.id.bt_handIn, "field 'btHandIn'", Button.class);
    btHandInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQiSong = Utils.findRequiredViewAsType(source, R.id.tv_qiSong, "field 'tvQiSong'", TextView.class);
    target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // A second call finds target already null and throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds any of the bound views.
    target.tvFold = null;
    target.tvDelete = null;
    target.xRVRefresh = null;
    target.xSVContent = null;
    target.lvContent = null;
    target.gvTuiJian = null;
    target.cvTop = null;
    target.ivSelectAll = null;
    target.llSelectAll = null;
    target.tvTotalPrice = null;
    target.tvTotalKind = null;
    target.tvTotalCount = null;
    target.btHandIn = null;
    target.tvQiSong = null;
    target.llCondition = null;

    // Uses the references kept by this class, because the fragment's fields were cleared just
    // above; removing each listener also drops the anonymous listener that holds target.
    tvFoldView.setOnClickListener(null);
    tvFoldView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    cvTopView.setOnClickListener(null);
    cvTopView = null;
    llSelectAllView.setOnClickListener(null);
    llSelectAllView = null;
    btHandInView.setOnClickListener(null);
    btHandInView = null;
  }
}
