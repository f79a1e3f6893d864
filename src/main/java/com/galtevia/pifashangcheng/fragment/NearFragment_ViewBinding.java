/*
 * Connects a NearFragment to its inflated layout. The constructor finds each required view by id,
 * checks its type and stores it in the matching fragment field. For the six clickable views it
 * also installs a debouncing listener that forwards to target.onViewClicked. unbind reverses all
 * of this by nulling every field and removing the listeners, and it can succeed only once.
 */
package com.galtevia.pifashangcheng.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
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
import com.youth.banner.Banner;

public class NearFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the binding as already released.
   */
  private NearFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View llSearchView;
  private View flMessageView;
  private View cvTopView;
  private View llZongHeView;
  private View llQiSongView;
  private View llJuLiView;

  public NearFragment_ViewBinding(final NearFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The quoted text names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    // castView reports a descriptive error if the view is not a LinearLayout, rather than failing
    // later with a bare ClassCastException.
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and type check in one step, for views that need no
    // click handling.
    target.ivMessageTag = Utils.findRequiredViewAsType(source, R.id.iv_messageTag, "field 'ivMessageTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_message, "field 'flMessage' and method 'onViewClicked'");
    target.flMessage = Utils.castView(view, R.id.fl_message, "field 'flMessage'", FrameLayout.class);
    flMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bnAD = Utils.findRequiredViewAsType(source, R.id.bn_AD, "field 'bnAD'", Banner.class);
    view = Utils.findRequiredView(source, R.id.cv_top, "field 'cvTop' and method 'onViewClicked'");
    target.cvTop = Utils.castView(view, R.id.cv_top, "field 'cvTop'", CardView.class);
    cvTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xRVRefresh = Utils.findRequiredViewAsType(source, R.id.xRV_refresh, "field 'xRVRefresh'", XRefreshView.class);
    target.xSVContent = Utils.findRequiredViewAsType(source, R.id.xSV_content, "field 'xSVContent'", XScrollView.class);
    target.tvZongHe = Utils.findRequiredViewAsType(source, R.id.tv_zongHe, "field 'tvZongHe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_zongHe, "field 'llZongHe' and method 'onViewClicked'");
    target.llZongHe = Utils.castView(view, R.id.ll_zongHe, "field 'llZongHe'", LinearLayout.class);
    llZongHeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQiSong = Utils.findRequiredViewAsType(source, R.id.tv_qiSong, "field 'tvQiSong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_qiSong, "field 'llQiSong' and method 'onViewClicked'");
    target.llQiSong = Utils.castView(view, R.id.ll_qiSong, "field 'llQiSong'", LinearLayout.class);
    llQiSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQiSong = Utils.findRequiredViewAsType(source, R.id.iv_qiSong, "field 'ivQiSong'", ImageView.class);
    target.tvJuLi = Utils.findRequiredViewAsType(source, R.id.tv_juLi, "field 'tvJuLi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_juLi, "field 'llJuLi' and method 'onViewClicked'");
    target.llJuLi = Utils.castView(view, R.id.ll_juLi, "field 'llJuLi'", LinearLayout.class);
    llJuLiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no listener are stored only in the fragment, not in this binding.
    target.gvNear = Utils.findRequiredViewAsType(source, R.id.gv_near, "field 'gvNear'", MyGridView.class);
  }

  @Override
  public void unbind() {
    NearFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the fragment's references to its destroyed views. Any fragment
    // code that runs afterwards must expect these fields to be null.
    target.llSearch = null;
    target.ivMessageTag = null;
    target.flMessage = null;
    target.bnAD = null;
    target.cvTop = null;
    target.xRVRefresh = null;
    target.xSVContent = null;
    target.tvZongHe = null;
    target.llZongHe = null;
    target.tvQiSong = null;
    target.llQiSong = null;
    target.ivQiSong = null;
    target.tvJuLi = null;
    target.llJuLi = null;
    target.gvNear = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // forwarding listener.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    flMessageView.setOnClickListener(null);
    flMessageView = null;
    cvTopView.setOnClickListener(null);
    cvTopView = null;
    llZongHeView.setOnClickListener(null);
    llZongHeView = null;
    llQiSongView.setOnClickListener(null);
    llQiSongView = null;
    llJuLiView.setOnClickListener(null);
    llJuLiView = null;
  }
}
