/*
 * Binds views from MerchantActivity's layout to the activity's fields with ButterKnife's helpers,
 * and later releases them. The constructor looks up each id in the source view tree and stores the
 * view on the target. For ten clickable views it also attaches a listener that forwards to the
 * activity's single onViewClicked method, and keeps that view in a private field. unbind must run
 * once, after binding: it nulls every target field, removes the ten listeners and clears its own
 * references.
 */
package com.galtevia.pifashangcheng.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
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

public class MerchantActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null, which marks this binding as
   * spent so a second unbind call fails.
   */
  private MerchantActivity target;

  /**
   * These ten fields point at the same objects as the matching target fields, typed as plain View.
   * They are kept only so unbind can detach click listeners without going through the activity.
   */
  private View llCollectionView;
  private View flShareView;
  private View flDeleteView;
  private View llSearchView;
  private View llQuanView;
  private View cvTopView;
  private View llMainMenuView;
  private View llGoodsMenuView;
  private View llMerchantMenuView;
  private View llInvoiceMenuView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise every required lookup fails and the constructor throws.
   */
  public MerchantActivity_ViewBinding(MerchantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any root view that contains all the ids below. The quoted description strings
   * only appear in the exception message when a view is missing or has the wrong type.
   */
  public MerchantActivity_ViewBinding(final MerchantActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent under source or the
    // view cannot be cast to the given class, so the layout must define every id used here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The clickable views are looked up untyped first so the same View object can both be cast
    // into the typed field and be stored for unbind to remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onViewClicked'");
    target.llCollection = Utils.castView(view, R.id.ll_collection, "field 'llCollection'", LinearLayout.class);
    llCollectionView = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after another one, and
    // the check is shared by all such listeners. A fast second tap on another bound view can
    // therefore be ignored too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onViewClicked with the clicked view as its argument,
        // so the activity must tell them apart by view id. Adding a new clickable id here needs a
        // matching branch there.
        target.onViewClicked(p0);
      }
    });
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.ivShareTag = Utils.findRequiredViewAsType(source, R.id.iv_shareTag, "field 'ivShareTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_share, "field 'flShare' and method 'onViewClicked'");
    target.flShare = Utils.castView(view, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    flShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeleteTag = Utils.findRequiredViewAsType(source, R.id.iv_deleteTag, "field 'ivDeleteTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_delete, "field 'flDelete' and method 'onViewClicked'");
    target.flDelete = Utils.castView(view, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    flDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The five star images are bound as separate fields rather than a list, so code in the
    // activity that shows a rating has to address each one by name.
    target.ivStar1 = Utils.findRequiredViewAsType(source, R.id.iv_star1, "field 'ivStar1'", ImageView.class);
    target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.iv_star2, "field 'ivStar2'", ImageView.class);
    target.ivStar3 = Utils.findRequiredViewAsType(source, R.id.iv_star3, "field 'ivStar3'", ImageView.class);
    target.ivStar4 = Utils.findRequiredViewAsType(source, R.id.iv_star4, "field 'ivStar4'", ImageView.class);
    target.ivStar5 = Utils.findRequiredViewAsType(source, R.id.iv_star5, "field 'ivStar5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quan, "field 'llQuan' and method 'onViewClicked'");
    target.llQuan = Utils.castView(view, R.id.ll_quan, "field 'llQuan'", LinearLayout.class);
    llQuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainTag = Utils.findRequiredViewAsType(source, R.id.tv_mainTag, "field 'tvMainTag'", TextView.class);
    target.llMainTag = Utils.findRequiredViewAsType(source, R.id.ll_mainTag, "field 'llMainTag'", LinearLayout.class);
    target.tvGoodsTag = Utils.findRequiredViewAsType(source, R.id.tv_goodsTag, "field 'tvGoodsTag'", TextView.class);
    target.llGoodsTag = Utils.findRequiredViewAsType(source, R.id.ll_goodsTag, "field 'llGoodsTag'", LinearLayout.class);
    target.tvMerchantTag = Utils.findRequiredViewAsType(source, R.id.tv_merchantTag, "field 'tvMerchantTag'", TextView.class);
    target.llMerchantTag = Utils.findRequiredViewAsType(source, R.id.ll_merchantTag, "field 'llMerchantTag'", LinearLayout.class);
    target.gvLiJian = Utils.findRequiredViewAsType(source, R.id.gv_liJian, "field 'gvLiJian'", MyGridView.class);
    target.gvPaiHang = Utils.findRequiredViewAsType(source, R.id.gv_paiHang, "field 'gvPaiHang'", MyGridView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.gvContent = Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'gvContent'", MyGridView.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    target.llMerchant = Utils.findRequiredViewAsType(source, R.id.ll_merchant, "field 'llMerchant'", LinearLayout.class);
    // The scroll view and refresh view come from the XRefreshView library; they are only bound
    // here, and their listeners are not set up in this class.
    target.xSVContent = Utils.findRequiredViewAsType(source, R.id.xSV_content, "field 'xSVContent'", XScrollView.class);
    target.xRVRefresh = Utils.findRequiredViewAsType(source, R.id.xRV_refresh, "field 'xRVRefresh'", XRefreshView.class);
    // cvTop is bound as a CardView but stored untyped in cvTopView, like the other clickable
    // views.
    view = Utils.findRequiredView(source, R.id.cv_top, "field 'cvTop' and method 'onViewClicked'");
    target.cvTop = Utils.castView(view, R.id.cv_top, "field 'cvTop'", CardView.class);
    cvTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mainMenu, "field 'llMainMenu' and method 'onViewClicked'");
    target.llMainMenu = Utils.castView(view, R.id.ll_mainMenu, "field 'llMainMenu'", LinearLayout.class);
    llMainMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goodsMenu, "field 'llGoodsMenu' and method 'onViewClicked'");
    target.llGoodsMenu = Utils.castView(view, R.id.ll_goodsMenu, "field 'llGoodsMenu'", LinearLayout.class);
    llGoodsMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_merchantMenu, "field 'llMerchantMenu' and method 'onViewClicked'");
    target.llMerchantMenu = Utils.castView(view, R.id.ll_merchantMenu, "field 'llMerchantMenu'", LinearLayout.class);
    llMerchantMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The invoice tag and content views are plain bindings; only the invoice menu view below gets
    // a click listener.
    target.tvInvoiceTag = Utils.findRequiredViewAsType(source, R.id.tv_invoiceTag, "field 'tvInvoiceTag'", TextView.class);
    target.llInvoiceTag = Utils.findRequiredViewAsType(source, R.id.ll_invoiceTag, "field 'llInvoiceTag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_invoiceMenu, "field 'llInvoiceMenu' and method 'onViewClicked'");
    target.llInvoiceMenu = Utils.castView(view, R.id.ll_invoiceMenu, "field 'llInvoiceMenu'", LinearLayout.class);
    llInvoiceMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wvInvoice = Utils.findRequiredViewAsType(source, R.id.wv_invoice, "field 'wvInvoice'", WebView.class);
    target.llInvoice = Utils.findRequiredViewAsType(source, R.id.ll_invoice, "field 'llInvoice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared, so the nulling below can still reach
    // the activity after this.target is reset.
    MerchantActivity target = this.target;
    // A repeated unbind throws here. Callers such as onDestroy must call it only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree. Any activity code that
    // touches these fields after unbind will get a NullPointerException instead of a stale view.
    target.tvTitle = null;
    target.llCollection = null;
    target.tvCollection = null;
    target.ivShareTag = null;
    target.flShare = null;
    target.ivDeleteTag = null;
    target.flDelete = null;
    target.tvCount = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.ivStar5 = null;
    target.llSearch = null;
    target.llQuan = null;
    target.tvMainTag = null;
    target.llMainTag = null;
    target.tvGoodsTag = null;
    target.llGoodsTag = null;
    target.tvMerchantTag = null;
    target.llMerchantTag = null;
    target.gvLiJian = null;
    target.gvPaiHang = null;
    target.llMain = null;
    target.rvMenu = null;
    target.gvContent = null;
    target.llGoods = null;
    target.wvContent = null;
    target.llMerchant = null;
    target.xSVContent = null;
    target.xRVRefresh = null;
    target.cvTop = null;
    target.llMainMenu = null;
    target.llGoodsMenu = null;
    target.llMerchantMenu = null;
    target.tvInvoiceTag = null;
    target.llInvoiceTag = null;
    target.llInvoiceMenu = null;
    target.wvInvoice = null;
    target.llInvoice = null;

    // Each anonymous listener captures the final target, so removing it from its view also removes
    // the view's path back to the activity. Each stored view is then cleared so this binding holds
    // no views either.
    llCollectionView.setOnClickListener(null);
    llCollectionView = null;
    flShareView.setOnClickListener(null);
    flShareView = null;
    flDeleteView.setOnClickListener(null);
    flDeleteView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    llQuanView.setOnClickListener(null);
    llQuanView = null;
    cvTopView.setOnClickListener(null);
    cvTopView = null;
    llMainMenuView.setOnClickListener(null);
    llMainMenuView = null;
    llGoodsMenuView.setOnClickListener(null);
    llGoodsMenuView = null;
    llMerchantMenuView.setOnClickListener(null);
    llMerchantMenuView = null;
    llInvoiceMenuView.setOnClickListener(null);
    llInvoiceMenuView = null;
  }
}
