/*
 * Holds a parsed address-list reply and the pieces that show it in a list. AddressRespond carries
 * a result, a note and a list of AddressRespondItem entries. AddressRespondItemAdapter binds each
 * entry to a row, and its four click listeners pass the row position to an
 * AddressRespondItemAdapterCallBack supplied by the caller. The adapter reads the same list it was
 * given, so the caller changes that list and then refreshes the adapter to update the rows.
 * Because the item and adapter are inner classes, creating either one needs an AddressRespond
 * instance.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址列表返回
 */
public class AddressRespond extends BaseRespond {

    /**
     * Reply status and its note are kept as plain strings, and nothing in this class checks or
     * interprets them.
     */
    private String result;
    private String resultNote;
    /**
     * Stays null until a constructor or setDataList fills it.
     */
    private ArrayList<AddressRespondItem> dataList;

    /**
     * The no-argument constructor leaves every field null, to be filled through the setters.
     */
    public AddressRespond() {
    }

    public AddressRespond(String result, String resultNote, ArrayList<AddressRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
        this.dataList = dataList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public ArrayList<AddressRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<AddressRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "AddressRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One address entry with all values as strings; when a row is drawn, only the isDefault value
     * "1" marks the default address.
     */
    public class AddressRespondItem implements Serializable{
        private String id;
        private String name;
        private String telephone;
        /**
         * Longitude and latitude are kept together as one string, and nothing here splits or
         * parses it.
         */
        private String lngAndLat;
        private String address;
        private String addrDetail;
        /**
         * When the label is null or empty, the adapter hides the tag view for that row.
         */
        private String label;//地址标签
        private String isDefault;

        public AddressRespondItem() {
        }

        public AddressRespondItem(String id, String name, String telephone, String lngAndLat, String address, String addrDetail, String label, String isDefault) {
            this.id = id;
            this.name = name;
            this.telephone = telephone;
            this.lngAndLat = lngAndLat;
            this.address = address;
            this.addrDetail = addrDetail;
            this.label = label;
            this.isDefault = isDefault;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getLngAndLat() {
            return lngAndLat;
        }

        public void setLngAndLat(String lngAndLat) {
            this.lngAndLat = lngAndLat;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        public void setAddrDetail(String addrDetail) {
            this.addrDetail = addrDetail;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * Two entries are equal when their id strings match, whatever the other fields hold; for
         * example, two items with id "7" but different names compare equal. Any object that is not
         * an AddressRespondItem falls back to Object's identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof AddressRespondItem){
                return id.equals(((AddressRespondItem) obj).getId());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "AddressRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", telephone='" + telephone + '\'' +
                    ", lngAndLat='" + lngAndLat + '\'' +
                    ", address='" + address + '\'' +
                    ", addrDetail='" + addrDetail + '\'' +
                    ", label='" + label + '\'' +
                    ", isDefault='" + isDefault + '\'' +
                    '}';
        }
    }

    /**
     * Adapter for address rows; every call to getView reuses a row when it can and rebinds all of
     * its fields, so each view must be reset for entries that lack a value.
     */
    public class AddressRespondItemAdapter extends ArrayAdapter {

        Context context;
        /**
         * Layout inflated for each new row, taken from the constructor's textViewResourceId; it
         * must be a full row layout that contains every id the ViewHolder looks up.
         */
        private int layout_item;
        private ArrayList<AddressRespondItem> addressRespondItemArrayList;
        /**
         * May be null; each listener checks it before calling, and a tap then does nothing.
         */
        private AddressRespondItemAdapterCallBack addressRespondItemAdapterCallBack;

        public AddressRespondItemAdapter(Context context, int textViewResourceId, ArrayList<AddressRespondItem> addressRespondItemArrayList, AddressRespondItemAdapterCallBack addressRespondItemAdapterCallBack) {
            super(context, textViewResourceId, addressRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.addressRespondItemArrayList = addressRespondItemArrayList;
            this.addressRespondItemAdapterCallBack = addressRespondItemAdapterCallBack;
        }

        /**
         * The count comes straight from the list handed to the constructor, so that list must not
         * be null.
         */
        @Override
        public int getCount() {
            return addressRespondItemArrayList.size();
        }

        @Override
        public AddressRespondItem getItem(int position) {
            return addressRespondItemArrayList.get(position);
        }

        /**
         * ArrayAdapter's default, which returns the position itself.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AddressRespondItem addressRespondItem = getItem(position);//当前position数据源的item对象
            View view = null;
            final ViewHolder viewHolder;
            // Only a fresh row is inflated and searched with findViewById; the ViewHolder stored
            // as the view's tag lets a reused row skip those lookups.
            if (convertView == null) { //如果当前item中的控件第一次出现
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);//加载ListView要填充的项布局文件
                viewHolder = new ViewHolder();//创建辅助类，用于保存控件的引用，实现复用
                viewHolder.ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
                viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                viewHolder.ll_setDefaultAddress = (LinearLayout) view.findViewById(R.id.ll_setDefaultAddress);
                viewHolder.iv_setDefaultAddress = (ImageView) view.findViewById(R.id.iv_setDefaultAddress);
                viewHolder.bt_edit = (Button) view.findViewById(R.id.bt_edit);
                viewHolder.bt_delete = (Button) view.findViewById(R.id.bt_delete);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();//取出保存好的控件引用
            }

            // An empty or null value is written as "" rather than skipped, so a reused row doesn't
            // keep the text of the entry it showed before.
            String nickname = addressRespondItem.getName();
            if (!TextUtils.isEmpty(nickname)) {
                viewHolder.tv_nickname.setText(nickname);
            } else {
                viewHolder.tv_nickname.setText("");
            }
            String phone = addressRespondItem.getTelephone();
            if (!TextUtils.isEmpty(phone)) {
                viewHolder.tv_phone.setText(phone);
            } else {
                viewHolder.tv_phone.setText("");
            }
            String address = addressRespondItem.getAddress();
            if (!TextUtils.isEmpty(address)) {
                viewHolder.tv_address.setText(address);
            } else {
                viewHolder.tv_address.setText("");
            }
            // With no label the tag view is set to GONE, so it takes no room in the row.
            String tag = addressRespondItem.getLabel();
            if (!TextUtils.isEmpty(tag)) {
                viewHolder.tv_tag.setText(tag);
                viewHolder.tv_tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_tag.setVisibility(View.GONE);
            }
            String isDefaultAddress = addressRespondItem.getIsDefault();
            // Only a non-empty flag changes the icon: "1" sets it selected and any other value,
            // such as "0", clears it.
            if (!TextUtils.isEmpty(isDefaultAddress)) {
                viewHolder.iv_setDefaultAddress.setSelected("1".equals(isDefaultAddress) ? true : false);
            }

            //item的LinearLayout的点击事件
            viewHolder.ll_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are set again on every bind so that a reused row reports the
                    // position it shows now, not the one it was first built for; for example,
                    // tapping the third row passes 2.
                    if (addressRespondItemAdapterCallBack != null) {
                        addressRespondItemAdapterCallBack.onClick(position);
                    }
                }
            });

            //设为默认地址的点击事件
            viewHolder.ll_setDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressRespondItemAdapterCallBack != null) {
                        // The position is passed on unchanged; changing the default address is up
                        // to the callback.
                        addressRespondItemAdapterCallBack.onSetDefaultAddress(position);
                    }
                }
            });

            //编辑按钮的点击事件
            viewHolder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressRespondItemAdapterCallBack != null) {
                        addressRespondItemAdapterCallBack.onEdit(position);
                    }
                }
            });

            //删除按钮的点击事件
            viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressRespondItemAdapterCallBack != null) {
                        // The adapter does not remove anything itself; the callback must change
                        // the list and refresh the adapter.
                        addressRespondItemAdapterCallBack.onDelete(position);
                    }
                }
            });

            return view;
        }

        //保存item中控件的引用，用于复用
        private class ViewHolder {
            LinearLayout ll_address;
            TextView tv_nickname;
            TextView tv_phone;
            TextView tv_address;
            TextView tv_tag;
            LinearLayout ll_setDefaultAddress;
            ImageView iv_setDefaultAddress;
            Button bt_edit;
            Button bt_delete;
        }
    }

    //ListView中自定义控件行为的回掉函数
    public interface AddressRespondItemAdapterCallBack {
        /**
         * Each method receives the adapter position of the tapped row; onClick fires for taps on
         * the whole-row layout ll_address.
         */
        void onClick(int position);
        void onSetDefaultAddress(int position);
        void onEdit(int position);
        void onDelete(int position);
    }
}
