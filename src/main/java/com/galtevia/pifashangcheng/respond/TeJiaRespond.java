/*
 * Holds one page of discounted goods and binds it to list rows. TeJiaRespond carries status fields
 * and a list of TeJiaRespondItem. For each item, TeJiaRespondItemAdapter inflates or reuses a row
 * and fills the image, name, price, sales count, sold-out marker and the dzPrice value shown in
 * the old-price view. The item and adapter are inner classes, so they need an enclosing
 * TeJiaRespond instance.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;

import java.util.ArrayList;

public class TeJiaRespond extends BaseRespond{
	private String result;
	private String resultNote;
	private String totalPage;
	private ArrayList<TeJiaRespondItem> dataList;
	/**
	 * Leaves every field null, so getDataList returns null until a list is set.
	 */
	public TeJiaRespond(){
		
	}
	public TeJiaRespond(String result, String resultNote, String totalPage, ArrayList<TeJiaRespondItem> dataList) {
		super();
		this.result = result;
		this.resultNote = resultNote;
		this.totalPage = totalPage;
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
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	/**
	 * Returns the list itself, not a copy; an adapter given this list sees changes made through
	 * it.
	 */
	public ArrayList<TeJiaRespondItem> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<TeJiaRespondItem> dataList) {
		this.dataList = dataList;
	}
	@Override
	public String toString() {
		return "TeJiaRespond{" +
				"result='" + result + '\'' +
				", resultNote='" + resultNote + '\'' +
				", totalPage='" + totalPage + '\'' +
				", dataList=" + dataList +
				'}';
	}

	/**
	 * Inner class, created as response.new TeJiaRespondItem(). The adapter reads every field
	 * except id, which only equals uses.
	 */
	public class TeJiaRespondItem{
		private String id;
		private String name;
		private String fmImage;
		private String price;
		private String dzPrice;
		private String saleNum;
		private String isSoldOut;

		public TeJiaRespondItem() {
		}

		public TeJiaRespondItem(String id, String name, String fmImage, String price, String dzPrice, String saleNum, String isSoldOut) {
			this.id = id;
			this.name = name;
			this.fmImage = fmImage;
			this.price = price;
			this.dzPrice = dzPrice;
			this.saleNum = saleNum;
			this.isSoldOut = isSoldOut;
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

		public String getFmImage() {
			return fmImage;
		}

		public void setFmImage(String fmImage) {
			this.fmImage = fmImage;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getDzPrice() {
			return dzPrice;
		}

		public void setDzPrice(String dzPrice) {
			this.dzPrice = dzPrice;
		}

		public String getSaleNum() {
			return saleNum;
		}

		public void setSaleNum(String saleNum) {
			this.saleNum = saleNum;
		}

		public String getIsSoldOut() {
			return isSoldOut;
		}

		public void setIsSoldOut(String isSoldOut) {
			this.isSoldOut = isSoldOut;
		}

		@Override
		public boolean equals(Object object) {
			// Equal when the ids match, whatever the other fields hold; this item's id must be
			// non-null, and any other type falls back to reference identity.
			if (object instanceof TeJiaRespondItem){
				return id.equals(((TeJiaRespondItem) object).getId());
			}
			return super.equals(object);
		}

		@Override
		public String toString() {
			return "TeJiaRespondItem{" +
					"id='" + id + '\'' +
					", name='" + name + '\'' +
					", fmImage='" + fmImage + '\'' +
					", price='" + price + '\'' +
					", dzPrice='" + dzPrice + '\'' +
					", saleNum='" + saleNum + '\'' +
					", isSoldOut='" + isSoldOut + '\'' +
					'}';
		}
	}
	/**
	 * The layout id passed in must contain iv_icon, tv_title, ll_price, tv_price, tv_count,
	 * ll_oldPrice, tv_oldPrice, ll_state and iv_state, all used without null checks.
	 */
	public class TeJiaRespondItemAdapter extends ArrayAdapter {
		private ArrayList<TeJiaRespondItem> teJiaRespondItemArrayList;
		/**
		 * Package-private, unlike the other fields, so classes in this package can read it
		 * directly.
		 */
		Context context;
		private int layout_item;
		public TeJiaRespondItemAdapter(Context context, int textViewResourceId, ArrayList<TeJiaRespondItem> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.layout_item = textViewResourceId;
			teJiaRespondItemArrayList = objects;
		}

		public int getCount() {
			return teJiaRespondItemArrayList.size();
		}

		@Override
		public TeJiaRespondItem getItem(int position) {
			return teJiaRespondItemArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// ArrayAdapter returns the position as the id, not the item's id field.
			return super.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TeJiaRespondItem teJiaRespondItem = getItem(position);
			ViewHolder holder;
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(layout_item, parent, false);
				holder = new ViewHolder();
				holder.iv_icon = view.findViewById(R.id.iv_icon);
				holder.tv_title = view.findViewById(R.id.tv_title);
				holder.ll_price = view.findViewById(R.id.ll_price);
				holder.tv_price = view.findViewById(R.id.tv_price);
				holder.tv_count = view.findViewById(R.id.tv_count);
				holder.ll_oldPrice = view.findViewById(R.id.ll_oldPrice);
				holder.tv_oldPrice = view.findViewById(R.id.tv_oldPrice);
				holder.ll_state = view.findViewById(R.id.ll_state);
				holder.iv_state = view.findViewById(R.id.iv_state);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The frozen state also hides the ll_oldPrice block, which leaves only the image,
			// sales count and sold-out marker.
			if (UserStateUtils.isFreezed(context)) {
				holder.tv_title.setVisibility(View.GONE);
				holder.ll_price.setVisibility(View.GONE);
				holder.ll_oldPrice.setVisibility(View.GONE);
			}else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.ll_price.setVisibility(View.VISIBLE);
				holder.ll_oldPrice.setVisibility(View.VISIBLE);
			}

			// Null or empty paths clear the image; paths not starting with "http" get the fixed
			// host prefix.
			String url = teJiaRespondItem.getFmImage();
			if (!TextUtils.isEmpty(url)){
				// Requires a BaseActivity context for the cast; the empty-path branch works with
				// any Context.
				GlideUtils.getInstance().glideLoad(((BaseActivity)context),(url.startsWith("http")?
								url:"http://203.0.113.10"+url)
						,holder.iv_icon,new RequestOptions());
			}else {
				// Without this a recycled row would keep the previous item's image.
				Glide.with(context).clear(holder.iv_icon);
			}
			String title = teJiaRespondItem.getName();
			if (!TextUtils.isEmpty(title)){
				holder.tv_title.setText(title);
			}else {
				holder.tv_title.setText("");
			}
			String price = teJiaRespondItem.getPrice();
			if (!TextUtils.isEmpty(price)){
				holder.tv_price.setText(price);
			}else {
				holder.tv_price.setText("");
			}
			String count = teJiaRespondItem.getSaleNum();
			if (!TextUtils.isEmpty(count)){
				holder.tv_count.setText(count);
			}else {
				holder.tv_count.setText("");
			}
			String isSoldOut = teJiaRespondItem.getIsSoldOut();
			// Only the exact string "1" shows the sold-out marker and selects iv_state; any other
			// value, such as "0", "true" or null, hides ll_state instead.
			if (!TextUtils.isEmpty(isSoldOut) && "1".equals(isSoldOut)){
				holder.iv_state.setSelected(true);
				holder.ll_state.setVisibility(View.VISIBLE);
			}else {
				holder.ll_state.setVisibility(View.GONE);
			}
			String oldPrice = teJiaRespondItem.getDzPrice();
			// dzPrice is shown in the old-price view. When it is empty the text is cleared, but
			// ll_oldPrice stays visible unless the user state is frozen.
			if (!TextUtils.isEmpty(oldPrice)){
				holder.tv_oldPrice.setText(oldPrice);
			}else {
				holder.tv_oldPrice.setText("");
			}
			return view;
		}

		/**
		 * Caches the row's view lookups and is stored as the row's tag.
		 */
		private class ViewHolder {
			private ImageView iv_icon;
			private TextView tv_title;
			private LinearLayout ll_price;
			private TextView tv_price;
			private TextView tv_count;
			private LinearLayout ll_oldPrice;
			private TextView tv_oldPrice;
			private LinearLayout ll_state;
			private ImageView iv_state;
		}

	}
}
