/*
 * Fills the order-confirmation list with one row per shop from the cart response, and reports each
 * row's taps and note edits back to its owner through OrderCallBack, tagged with the row position.
 * getView reuses a ViewHolder kept in the row's tag when a row is recycled, then binds the shop's
 * index, name, voucher state and delivery choice, and nests an OrderGoodsAdapter for the shop's
 * products. The adapter only reads the caller's item list, so choices changed through the
 * callbacks appear once the rows are bound again. The note field's TextWatcher is replaced on
 * every bind so that edits always carry the row's current position.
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
public class OrderAdapter extends ArrayAdapter {

    /**
     * Used to inflate rows, read colors and build the nested goods adapter.
     */
    private Context context;

    /**
     * The same list reference is handed to ArrayAdapter; getCount and getItem read it directly, so
     * it must not be null.
     */
    private ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList;
    /**
     * Layout resource inflated for each new row; it is also passed to the superclass as its
     * resource id.
     */
    private int layout_item;

    /**
     * May be null; every listener checks it first, so taps and edits are then simply ignored.
     */
    private OrderCallBack orderCallBack;

    /**
     * Unchecked because ArrayAdapter is used as a raw type; the list is stored as given and is not
     * copied.
     */
    @SuppressWarnings("unchecked")
    public OrderAdapter(Context context, int textViewResourceId, ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList, OrderCallBack orderCallBack) {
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

        // A new row inflates the layout and caches its child lookups in the tag; a recycled row
        // takes the cached holder back from its tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layout_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_index = view.findViewById(R.id.tv_index);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            viewHolder.lv_content = view.findViewById(R.id.lv_content);
            viewHolder.ll_quan = view.findViewById(R.id.ll_quan);
            viewHolder.tv_quan = view.findViewById(R.id.tv_quan);

            viewHolder.ll_send = view.findViewById(R.id.ll_send);
            viewHolder.tv_sendPre = view.findViewById(R.id.tv_sendPre);
            viewHolder.tv_sendTip = view.findViewById(R.id.tv_sendTip);
            viewHolder.iv_send = view.findViewById(R.id.iv_send);
            viewHolder.ll_sendTime = view.findViewById(R.id.ll_sendTime);
            viewHolder.tv_sendTime = view.findViewById(R.id.tv_sendTime);
            viewHolder.ll_self = view.findViewById(R.id.ll_self);
            viewHolder.tv_selfPre = view.findViewById(R.id.tv_selfPre);
            viewHolder.tv_selfTip = view.findViewById(R.id.tv_selfTip);
            viewHolder.iv_self = view.findViewById(R.id.iv_self);

            viewHolder.et_note = view.findViewById(R.id.et_note);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Positions start at zero while the shown index starts at one, so position 0 shows "1".
        String index = String.valueOf(position + 1);

        if (!TextUtils.isEmpty(index))
            viewHolder.tv_index.setText(index);

        String title = cartRespondItem.getShopName();

        if (!TextUtils.isEmpty(title))
            viewHolder.tv_title.setText(title);

        // A fresh goods adapter is built on each bind; with a null or empty product list no
        // adapter is set on the inner list.
        ArrayList<CartRespond.CartRespondItemGoods> cartRespondItemGoodsArrayList = cartRespondItem.getProductList();

        if (cartRespondItemGoodsArrayList != null && !cartRespondItemGoodsArrayList.isEmpty()) {
            OrderGoodsAdapter cartShopGoodsAdapter = new OrderGoodsAdapter(context, R.layout.item_money_pays_money_pay_list, cartRespondItemGoodsArrayList);
            viewHolder.lv_content.setAdapter(cartShopGoodsAdapter);
        }

        String mark = cartRespondItem.getTicketID();
        String money = cartRespondItem.getTicketMoney();

        // The voucher counts as chosen only when both its id and its money are non-empty; money
        // "5" shows "- ¥ 5" in bold red. Both branches set color and typeface so a recycled row
        // never keeps the other branch's style.
        if (!TextUtils.isEmpty(mark) && !TextUtils.isEmpty(money)) {
            viewHolder.tv_quan.setText("- ¥ " + money);
            viewHolder.tv_quan.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tv_quan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.tv_quan.setText("请选择");
            viewHolder.tv_quan.setTextColor(context.getResources().getColor(R.color.bg_dark_88));
            viewHolder.tv_quan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        String psMethod = cartRespondItem.getPsMethod();

        // Only "0" selects the self option; any other value, including null or empty, selects the
        // send option and shows the time row.
        if (!TextUtils.isEmpty(psMethod) && "0".equals(psMethod)) {
            viewHolder.iv_send.setSelected(false);
            viewHolder.iv_self.setSelected(true);
            // The time text is cleared as well as hidden, so a recycled row cannot show an earlier
            // shop's time.
            viewHolder.tv_sendTime.setText("");
            viewHolder.ll_sendTime.setVisibility(View.GONE);
        } else {
            viewHolder.iv_send.setSelected(true);
            viewHolder.iv_self.setSelected(false);
            String sendTime = cartRespondItem.getPsTime();

            // An empty time also clears the text, again so the recycled row's previous value does
            // not remain.
            if (!TextUtils.isEmpty(sendTime))
                viewHolder.tv_sendTime.setText(sendTime);
            else
                viewHolder.tv_sendTime.setText("");

            viewHolder.ll_sendTime.setVisibility(View.VISIBLE);
        }

        // setOnClickListener replaces the listener from the previous bind, so a tap reports this
        // row's position.
        viewHolder.ll_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSelectQuan(position);
            }
        });

        // The container and its three child views all report onSend, so a tap anywhere on the send
        // option has the same effect.
        viewHolder.ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSend(position);
            }
        });
        viewHolder.tv_sendPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSend(position);
            }
        });
        viewHolder.tv_sendTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSend(position);
            }
        });
        viewHolder.iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSend(position);
            }
        });
        // Reachable only while the time row is visible, that is, when the send option is selected.
        viewHolder.ll_sendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSendTime(position);
            }
        });
        // The self container and its three child views all report onSelf.
        viewHolder.ll_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSelf(position);
            }
        });
        viewHolder.tv_selfPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSelf(position);
            }
        });
        viewHolder.tv_selfTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSelf(position);
            }
        });
        viewHolder.iv_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderCallBack != null)
                    orderCallBack.onSelf(position);
            }
        });
        // The old watcher is removed before setText; otherwise the new shop's note would be
        // reported as an edit under the previous position the watcher captured.
        if (viewHolder.noteWatcher != null)
            viewHolder.et_note.removeTextChangedListener(viewHolder.noteWatcher);
        // A recycled row shows this shop's note; an unchanged note is not set again, so the cursor stays.
        if (!TextUtils.equals(viewHolder.et_note.getText(), cartRespondItem.getNote()))
            viewHolder.et_note.setText(cartRespondItem.getNote());
        // Created per bind to capture the current position, and kept in the holder so the next
        // bind can remove it.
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
        // Attached only after the text is set, so the callback receives user edits and not the
        // bind itself.
        viewHolder.et_note.addTextChangedListener(viewHolder.noteWatcher);
        return view;
    }

    /**
     * Child views cached once per inflated row, plus the TextWatcher currently attached to the
     * note field.
     */
    private class ViewHolder {

        TextView tv_index;
        TextView tv_title;
        ListView lv_content;
        LinearLayout ll_quan;
        TextView tv_quan;

        LinearLayout ll_send;
        TextView tv_sendPre;
        TextView tv_sendTip;
        ImageView iv_send;
        LinearLayout ll_sendTime;
        TextView tv_sendTime;
        LinearLayout ll_self;
        TextView tv_selfPre;
        TextView tv_selfTip;
        ImageView iv_self;

        EditText et_note;
        TextWatcher noteWatcher;

    }

    /**
     * Implemented by the row's owner; each method receives the row position, and the three note
     * methods pass on TextWatcher's arguments unchanged.
     */
    public interface OrderCallBack {

        void onSelectQuan(int position);

        void onSend(int position);

        void onSendTime(int position);

        void onSelf(int position);

        void beforeNoteTextChanged(int position, CharSequence s, int start, int count, int after);

        void onNoteTextChanged(int position, CharSequence s, int start, int before, int count);

        void afterNoteTextChanged(int position, Editable s);

    }

}
