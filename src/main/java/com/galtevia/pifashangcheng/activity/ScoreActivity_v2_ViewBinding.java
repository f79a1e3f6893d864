/*
 * Wires ScoreActivity_v2's view fields to views found under a root view and sends clicks on four
 * of them to the activity's onViewClicked. The constructor looks up each required id, casts it to
 * the field's type and stores it on the activity, keeping its own references to the four clickable
 * views. unbind reverses this: it nulls every activity field, then detaches the click listeners
 * through those kept references. It can run only once per binding; a second call throws.
 */
package com.galtevia.pifashangcheng.activity;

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

public class ScoreActivity_v2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value is how unbind detects that bindings
   * were already cleared.
   */
  private ScoreActivity_v2 target;

  /**
   * Kept here as well as on the activity because unbind nulls the activity's fields before it
   * removes these views' click listeners.
   */
  private View llLeftView;
  private View tvScoreMoreView;
  private View llScoreStoreView;
  private View llScoreChangeView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups below will fail.
   */
  public ScoreActivity_v2_ViewBinding(ScoreActivity_v2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScoreActivity_v2_ViewBinding(final ScoreActivity_v2 target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method bound to this id and appears in the error
    // raised when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scoreMore, "field 'tvScoreMore' and method 'onViewClicked'");
    target.tvScoreMore = Utils.castView(view, R.id.tv_scoreMore, "field 'tvScoreMore'", TextView.class);
    tvScoreMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one call; the cast fails if the layout
    // declares a different view class for the id.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvScorePer = Utils.findRequiredViewAsType(source, R.id.tv_scorePer, "field 'tvScorePer'", TextView.class);
    target.tvScoreStore = Utils.findRequiredViewAsType(source, R.id.tv_scoreStore, "field 'tvScoreStore'", TextView.class);
    target.llScoreStoreTag = Utils.findRequiredViewAsType(source, R.id.ll_scoreStoreTag, "field 'llScoreStoreTag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_scoreStore, "field 'llScoreStore' and method 'onViewClicked'");
    target.llScoreStore = Utils.castView(view, R.id.ll_scoreStore, "field 'llScoreStore'", LinearLayout.class);
    llScoreStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScoreChange = Utils.findRequiredViewAsType(source, R.id.tv_scoreChange, "field 'tvScoreChange'", TextView.class);
    target.llScoreChangeTag = Utils.findRequiredViewAsType(source, R.id.ll_scoreChangeTag, "field 'llScoreChangeTag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_scoreChange, "field 'llScoreChange' and method 'onViewClicked'");
    target.llScoreChange = Utils.castView(view, R.id.ll_scoreChange, "field 'llScoreChange'", LinearLayout.class);
    llScoreChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The custom grid, list, scroll and refresh views are bound the same way; their types must
    // match the layout exactly for the cast to succeed.
    target.gvMerchant = Utils.findRequiredViewAsType(source, R.id.gv_merchant, "field 'gvMerchant'", MyGridView.class);
    target.xSVMerchant = Utils.findRequiredViewAsType(source, R.id.xSV_merchant, "field 'xSVMerchant'", XScrollView.class);
    target.xRVMerchant = Utils.findRequiredViewAsType(source, R.id.xRV_merchant, "field 'xRVMerchant'", XRefreshView.class);
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lvOrder'", MyListView.class);
    target.xSVOrder = Utils.findRequiredViewAsType(source, R.id.xSV_order, "field 'xSVOrder'", XScrollView.class);
    target.xRVOrder = Utils.findRequiredViewAsType(source, R.id.xRV_order, "field 'xRVOrder'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    ScoreActivity_v2 target = this.target;
    // Rejects a second unbind, since the fields and listeners have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeft = null;
    target.tvScoreMore = null;
    target.tvScore = null;
    target.tvScorePer = null;
    target.tvScoreStore = null;
    target.llScoreStoreTag = null;
    target.llScoreStore = null;
    target.tvScoreChange = null;
    target.llScoreChangeTag = null;
    target.llScoreChange = null;
    target.gvMerchant = null;
    target.xSVMerchant = null;
    target.xRVMerchant = null;
    target.lvOrder = null;
    target.xSVOrder = null;
    target.xRVOrder = null;

    // Removing the listeners stops the views from keeping references to the anonymous listeners,
    // which in turn hold the activity.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    tvScoreMoreView.setOnClickListener(null);
    tvScoreMoreView = null;
    llScoreStoreView.setOnClickListener(null);
    llScoreStoreView = null;
    llScoreChangeView.setOnClickListener(null);
    llScoreChangeView = null;
  }
}
