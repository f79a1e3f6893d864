/*
 * Fills an order-confirmation list with one row per shop, as OrderAdapter does, but here the
 * voucher state also drives a switch icon and the ll_score panel, and there are no delivery
 * controls. getView recycles rows through a ViewHolder kept in the tag, binds the index, shop
 * name, a nested OrderGoodsAdapter and the voucher state, and reports voucher taps and note edits
 * through this class's own OrderCallBack with the row position. The note TextWatcher is replaced
 * on every bind so edits reach the current position.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.respond.CartRespond;

import java.util.ArrayList;

/**
 * 订单确认
 */
public class OrderAdapter_v2 extends ArrayAdapter {

    /**
     * Used to inflate rows, read colors and build the nested goods adapter.
     */
    private Context context;

    /**
     * Shared by reference with ArrayAdapter; getCount and getItem read it directly, so it must not
     * be null.
     */
    private ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList;
    private int layout_item;

    /**
     * May be null, in which case taps and note edits are ignored.
     */
    private OrderCallBack orderCallBack;

    /**
     * Unchecked because ArrayAdapter is used as a raw type; the list is stored as given.
     */
    @SuppressWarnings("unchecked")
    public OrderAdapter_v2(Context context, int textViewResourceId, ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList, OrderCallBack orderCallBack) {
        super(context, textViewResourceId, cartRespondItemArrayList);
        this.context = context;
        this.layout_item = textViewResourceId;
        this.cartRespondItemArrayList = cartRespondItemArrayList;
        this.orderCallBack = orderCallBack;
    }

    @Override
    public int getCount() {
        return cartRespondItemArrayList.size();
    }

    @Override
    public CartRespond.CartRespondItem getItem(int position) {
        return cartRespondItemArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder viewHolder;
        final CartRespond.CartRespondItem cartRespondItem = getItem(position);

        // A new row inflates the layout and caches its lookups in the tag; a recycled row reads
        // the cached holder back.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_index = view.findViewById(R.id.tv_index);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            viewHolder.lv_content = view.findViewById(R.id.lv_content);
            viewHolder.ll_quan = view.findViewById(R.id.ll_quan);
            viewHolder.tv_quan = view.findViewById(R.id.tv_quan);
            viewHolder.et_note = view.findViewById(R.id.et_note);
            viewHolder.iv_switch = view.findViewById(R.id.iv_switch);
            viewHolder.ll_score = view.findViewById(R.id.ll_score);
            viewHolder.tv_score = view.findViewById(R.id.tv_score);
            viewHolder.tv_allIn = view.findViewById(R.id.tv_allIn);
            viewHolder.et_score = view.findViewById(R.id.et_score);
            viewHolder.tv_money = view.findViewById(R.id.tv_money);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // One-based display index: position 2 shows "3".
        String index = String.valueOf(position + 1);

        if (!TextUtils.isEmpty(index))
            viewHolder.tv_index.setText(index);

        String title = cartRespondItem.getShopName();

        if (!TextUtils.isEmpty(title))
            viewHolder.tv_title.setText(title);

        ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();

        // A new goods adapter per bind; nothing is set when the product list is null or empty.
        if (cartRespondItemGoodsArrayList != null && !cartRespondItemGoodsArrayList.isEmpty()) {
            OrderGoodsAdapter cartShopGoodsAdapter = new OrderGoodsAdapter(context, R.layout.item_money_pays_money_pay_list, cartRespondItemGoodsArrayList);
            viewHolder.lv_content.setAdapter(cartShopGoodsAdapter);
        }

        String mark = cartRespondItem.getTicketID();
        String money = cartRespondItem.getTicketMoney();

        // With both voucher id and money present, money "5" shows "- 5 元" in bold red, the switch
        // is deselected and ll_score is hidden; otherwise the placeholder prompt shows, the switch
        // is selected and ll_score is visible.
        if (!TextUtils.isEmpty(mark) && !TextUtils.isEmpty(money)) {
            viewHolder.tv_quan.setText("- " + money + " 元");
            viewHolder.tv_quan.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tv_quan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.iv_switch.setSelected(false);
            viewHolder.ll_score.setVisibility(View.GONE);
        } else {
            viewHolder.tv_quan.setText("请选择");
            viewHolder.tv_quan.setTextColor(context.getResources().getColor(R.color.bg_dark_88));
            viewHolder.tv_quan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.iv_switch.setSelected(true);
            viewHolder.ll_score.setVisibility(View.VISIBLE);
        }

        // Replaces the previous bind's listener, so the callback gets this row's position.
        viewHolder.ll_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSelectQuan(position);
            }
        });
        // Removing the old watcher first stops setText from being reported as an edit under the
        // position captured at the previous bind.
        if (viewHolder.noteWatcher != null)
            viewHolder.et_note.removeTextChangedListener(viewHolder.noteWatcher);
        // A recycled row shows this shop's note; an unchanged note is not set again, so the cursor stays.
        if (!TextUtils.equals(viewHolder.et_note.getText(), cartRespondItem.getNote()))
            viewHolder.et_note.setText(cartRespondItem.getNote());
        // Stored in the holder so the next bind can detach it.
        viewHolder.noteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (orderCallBack != null)
                    orderCallBack.beforeNoteTextChanged(position, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (orderCallBack != null)
                    orderCallBack.onNoteTextChanged(position, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (orderCallBack != null)
                    orderCallBack.afterNoteTextChanged(position, s);
            }
        };
        // Attached after the text is set, so only later edits reach the callback.
        viewHolder.et_note.addTextChangedListener(viewHolder.noteWatcher);
        return view;
    }

    /**
     * Child views cached per inflated row, plus the note field's current watcher.
     */
    private class ViewHolder {

        TextView tv_index;
        TextView tv_title;
        ListView lv_content;
        LinearLayout ll_quan;
        TextView tv_quan;
        EditText et_note;
        TextWatcher noteWatcher;
        ImageView iv_switch;
        LinearLayout ll_score;
        TextView tv_score;
        TextView tv_allIn;
        EditText et_score;
        TextView tv_money;

    }

    /**
     * Owner-side hooks for the voucher row and the note field, each given the row position.
     */
    public interface OrderCallBack {

        void onSelectQuan(int position);

        void beforeNoteTextChanged(int position, CharSequence s, int start, int count, int after);

        void onNoteTextChanged(int position, CharSequence s, int start, int before, int count);

        void afterNoteTextChanged(int position, Editable s);

    }

}
