/*
 * Connects ChargeActivity to its layout, in the binding class that ButterKnife loads for it when
 * the activity calls ButterKnife.bind(this). The constructor looks up each view by id under a root
 * view, checks its type, and stores it in the activity's package-private fields. For the back
 * button and the six tiles it also keeps its own reference and attaches a debouncing click
 * listener that forwards to target.onViewClicked. unbind undoes this exactly once: it clears
 * target, nulls every activity field it set, and removes the listeners it attached.
 */
package com.galtevia.pifashangcheng.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevia.pifashangcheng.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Setting it to null is what marks the bindings as
   * cleared.
   */
  private ChargeActivity target;

  /**
   * These references let unbind remove the click listeners even after it has nulled the activity's
   * own fields.
   */
  private View llLeftView;
  private View llCharge1View;
  private View llCharge2View;
  private View llCharge3View;
  private View llCharge4View;
  private View llCharge5View;
  private View llCharge6View;

  /**
   * Uses the window's decor view as the root, so any id in the content set by setContentView can
   * be found. The layout must already be inflated when this runs.
   */
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The listeners below capture this final target, so every click calls back into this same
   * activity instance.
   */
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing from source, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    // castView fails with a message naming the field if the view found is not a LinearLayout.
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    llLeftView = view;
    // The debouncing listener drops further clicks on bound views until it re-enables them after
    // the first click has been handled, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views only need lookup and a type check, with no listener, because they are
    // recolored by ChargeActivity's touch listeners.
    target.tvCharge1 = Utils.findRequiredViewAsType(source, R.id.tv_charge_1, "field 'tvCharge1'", TextView.class);
    target.tvChargePost1 = Utils.findRequiredViewAsType(source, R.id.tv_chargePost_1, "field 'tvChargePost1'", TextView.class);
    target.tvPricePre1 = Utils.findRequiredViewAsType(source, R.id.tv_pricePre_1, "field 'tvPricePre1'", TextView.class);
    target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_price_1, "field 'tvPrice1'", TextView.class);
    target.tvPricePost1 = Utils.findRequiredViewAsType(source, R.id.tv_pricePost_1, "field 'tvPricePost1'", TextView.class);
    // Each tile follows the back button's pattern: look up the view, store it in the field and in
    // a local reference, and attach the click listener.
    view = Utils.findRequiredView(source, R.id.ll_charge_1, "field 'llCharge1' and method 'onViewClicked'");
    target.llCharge1 = Utils.castView(view, R.id.ll_charge_1, "field 'llCharge1'", LinearLayout.class);
    llCharge1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCharge2 = Utils.findRequiredViewAsType(source, R.id.tv_charge_2, "field 'tvCharge2'", TextView.class);
    target.tvChargePost2 = Utils.findRequiredViewAsType(source, R.id.tv_chargePost_2, "field 'tvChargePost2'", TextView.class);
    target.tvPricePre2 = Utils.findRequiredViewAsType(source, R.id.tv_pricePre_2, "field 'tvPricePre2'", TextView.class);
    target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_price_2, "field 'tvPrice2'", TextView.class);
    target.tvPricePost2 = Utils.findRequiredViewAsType(source, R.id.tv_pricePost_2, "field 'tvPricePost2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_charge_2, "field 'llCharge2' and method 'onViewClicked'");
    target.llCharge2 = Utils.castView(view, R.id.ll_charge_2, "field 'llCharge2'", LinearLayout.class);
    llCharge2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCharge3 = Utils.findRequiredViewAsType(source, R.id.tv_charge_3, "field 'tvCharge3'", TextView.class);
    target.tvChargePost3 = Utils.findRequiredViewAsType(source, R.id.tv_chargePost_3, "field 'tvChargePost3'", TextView.class);
    target.tvPricePre3 = Utils.findRequiredViewAsType(source, R.id.tv_pricePre_3, "field 'tvPricePre3'", TextView.class);
    target.tvPrice3 = Utils.findRequiredViewAsType(source, R.id.tv_price_3, "field 'tvPrice3'", TextView.class);
    target.tvPricePost3 = Utils.findRequiredViewAsType(source, R.id.tv_pricePost_3, "field 'tvPricePost3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_charge_3, "field 'llCharge3' and method 'onViewClicked'");
    target.llCharge3 = Utils.castView(view, R.id.ll_charge_3, "field 'llCharge3'", LinearLayout.class);
    llCharge3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCharge4 = Utils.findRequiredViewAsType(source, R.id.tv_charge_4, "field 'tvCharge4'", TextView.class);
    target.tvChargePost4 = Utils.findRequiredViewAsType(source, R.id.tv_chargePost_4, "field 'tvChargePost4'", TextView.class);
    target.tvPricePre4 = Utils.findRequiredViewAsType(source, R.id.tv_pricePre_4, "field 'tvPricePre4'", TextView.class);
    target.tvPrice4 = Utils.findRequiredViewAsType(source, R.id.tv_price_4, "field 'tvPrice4'", TextView.class);
    target.tvPricePost4 = Utils.findRequiredViewAsType(source, R.id.tv_pricePost_4, "field 'tvPricePost4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_charge_4, "field 'llCharge4' and method 'onViewClicked'");
    target.llCharge4 = Utils.castView(view, R.id.ll_charge_4, "field 'llCharge4'", LinearLayout.class);
    llCharge4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCharge5 = Utils.findRequiredViewAsType(source, R.id.tv_charge_5, "field 'tvCharge5'", TextView.class);
    target.tvChargePost5 = Utils.findRequiredViewAsType(source, R.id.tv_chargePost_5, "field 'tvChargePost5'", TextView.class);
    target.tvPricePre5 = Utils.findRequiredViewAsType(source, R.id.tv_pricePre_5, "field 'tvPricePre5'", TextView.class);
    target.tvPrice5 = Utils.findRequiredViewAsType(source, R.id.tv_price_5, "field 'tvPrice5'", TextView.class);
    target.tvPricePost5 = Utils.findRequiredViewAsType(source, R.id.tv_pricePost_5, "field 'tvPricePost5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_charge_5, "field 'llCharge5' and method 'onViewClicked'");
    target.llCharge5 = Utils.castView(view, R.id.ll_charge_5, "field 'llCharge5'", LinearLayout.class);
    llCharge5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Tile 6 has one text view to bind, compared with five for tiles 1 to 5.
    target.tvCharge6 = Utils.findRequiredViewAsType(source, R.id.tv_charge_6, "field 'tvCharge6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_charge_6, "field 'llCharge6' and method 'onViewClicked'");
    target.llCharge6 = Utils.castView(view, R.id.ll_charge_6, "field 'llCharge6'", LinearLayout.class);
    llCharge6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so even a call that fails partway through counts as already
    // unbound.
    this.target = null;

    // Nulling the fields removes the activity's references to its views, and the activity's
    // handlers must not touch these fields after unbind.
    target.llLeft = null;
    target.tvCharge1 = null;
    target.tvChargePost1 = null;
    target.tvPricePre1 = null;
    target.tvPrice1 = null;
    target.tvPricePost1 = null;
    target.llCharge1 = null;
    target.tvCharge2 = null;
    target.tvChargePost2 = null;
    target.tvPricePre2 = null;
    target.tvPrice2 = null;
    target.tvPricePost2 = null;
    target.llCharge2 = null;
    target.tvCharge3 = null;
    target.tvChargePost3 = null;
    target.tvPricePre3 = null;
    target.tvPrice3 = null;
    target.tvPricePost3 = null;
    target.llCharge3 = null;
    target.tvCharge4 = null;
    target.tvChargePost4 = null;
    target.tvPricePre4 = null;
    target.tvPrice4 = null;
    target.tvPricePost4 = null;
    target.llCharge4 = null;
    target.tvCharge5 = null;
    target.tvChargePost5 = null;
    target.tvPricePre5 = null;
    target.tvPrice5 = null;
    target.tvPricePost5 = null;
    target.llCharge5 = null;
    target.tvCharge6 = null;
    target.llCharge6 = null;

    // Removing each listener stops the views from keeping the listener objects, and with them the
    // captured activity, reachable. Each local reference is then nulled too.
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llCharge1View.setOnClickListener(null);
    llCharge1View = null;
    llCharge2View.setOnClickListener(null);
    llCharge2View = null;
    llCharge3View.setOnClickListener(null);
    llCharge3View = null;
    llCharge4View.setOnClickListener(null);
    llCharge4View = null;
    llCharge5View.setOnClickListener(null);
    llCharge5View = null;
    llCharge6View.setOnClickListener(null);
    llCharge6View = null;
  }
}
