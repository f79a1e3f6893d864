/*
 * Holds one page of search results and turns it into list rows. A SearchRespond carries the page
 * status fields and a list of SearchRespondItem. Each item is read either as a goods hit (image,
 * name, price, sales) or as a shop hit whose productList holds SearchRespondMerchantItemGoodsItem
 * entries. SearchRespondGoodsItemAdapter binds goods hits to one-image rows, and
 * SearchRespondMerchantItemAdapter binds shop hits to rows with up to three product slots. All
 * nested types are inner classes, so each instance needs an enclosing SearchRespond, and both
 * adapters rebind every view on each call because rows are recycled.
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
import java.util.Iterator;

public class SearchRespond extends BaseRespond{
	private String result;
	private String resultNote;
	/**
	 * The page count is kept as the raw string; nothing in this class parses or checks it.
	 */
	private String totalPage;
	/**
	 * getDataList returns this list itself, not a copy, so changes made through it show in any
	 * adapter built on the same list.
	 */
	private ArrayList<SearchRespondItem> dataList;
	/**
	 * Leaves every field null, so getDataList returns null until setDataList or the four-argument
	 * constructor supplies a list.
	 */
	public SearchRespond(){
		
	}
	public SearchRespond(String result, String resultNote, String totalPage, ArrayList<SearchRespondItem> dataList) {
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
	public ArrayList<SearchRespondItem> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<SearchRespondItem> dataList) {
		this.dataList = dataList;
	}
	@Override
	public String toString() {
		// dataList is printed through ArrayList.toString, which calls each item's toString, so the
		// output grows with the number of hits on the page.
		return "SearchRespond{" +
				"result='" + result + '\'' +
				", resultNote='" + resultNote + '\'' +
				", totalPage='" + totalPage + '\'' +
				", dataList=" + dataList +
				'}';
	}
	
	/**
	 * Inner (non-static) class, so creating one needs an enclosing SearchRespond, as in
	 * response.new SearchRespondItem(). The goods adapter reads fmImage, name, price, jgms and
	 * saleNum, while the merchant adapter reads shopName, distance, qisongPrice and productList.
	 */
	public class SearchRespondItem{
		private String id;
		private String name;
		private String fmImage;
		private String price;
		private String jgms;
		private String saleNum;
		private String isSoldOut;
		private String shopName;
		private String qisongPrice;
		private String distance;//商家搜索
		private ArrayList<SearchRespondMerchantItemGoodsItem> productList;//商家搜索

		public SearchRespondItem() {
			super();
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

		public String getJgms() {
			return jgms;
		}

		public void setJgms(String jgms) {
			this.jgms = jgms;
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

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getQisongPrice() {
			return qisongPrice;
		}

		public void setQisongPrice(String qisongPrice) {
			this.qisongPrice = qisongPrice;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public ArrayList<SearchRespondMerchantItemGoodsItem> getProductList() {
			return productList;
		}

		public void setProductList(ArrayList<SearchRespondMerchantItemGoodsItem> productList) {
			this.productList = productList;
		}

		@Override
		public boolean equals(Object object) {
			if (object instanceof SearchRespondItem){
				return id.equals(((SearchRespondItem) object).getId());
			}
			return super.equals(object);
		}

		@Override
		public String toString() {
			return "SearchRespondItem{" +
					"id='" + id + '\'' +
					", name='" + name + '\'' +
					", fmImage='" + fmImage + '\'' +
					", price='" + price + '\'' +
					", jgms='" + jgms + '\'' +
					", saleNum='" + saleNum + '\'' +
					", isSoldOut='" + isSoldOut + '\'' +
					", shopName='" + shopName + '\'' +
					", qisongPrice='" + qisongPrice + '\'' +
					", distance='" + distance + '\'' +
					", productList=" + productList +
					'}';
		}
	}
	/**
	 * Binds goods hits to rows inflated from the layout id passed as textViewResourceId. That
	 * layout must contain iv_icon, tv_title, ll_price, tv_price, tv_priceDes and tv_count, since
	 * they are used without null checks.
	 */
	public class SearchRespondGoodsItemAdapter extends ArrayAdapter {
		/**
		 * Same list that is handed to ArrayAdapter's constructor; getCount and getItem read it
		 * directly.
		 */
		private ArrayList<SearchRespondItem> searchRespondItemArrayList;
		private Context context;
		private int layout_item;
		public SearchRespondGoodsItemAdapter(Context context, int textViewResourceId, ArrayList<SearchRespondItem> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.layout_item = textViewResourceId;
			searchRespondItemArrayList = objects;
		}

		/**
		 * The adapter's size follows the caller's list as it is now; a null list makes this throw,
		 * so pass an empty list when there are no hits.
		 */
		public int getCount() {
			return searchRespondItemArrayList.size();
		}

		@Override
		public SearchRespondItem getItem(int position) {
			return searchRespondItemArrayList.get(position);
		}

		/**
		 * ArrayAdapter returns the position itself as the id, so ids here are row indexes, not the
		 * item's id field.
		 */
		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SearchRespondItem searchRespondItem = getItem(position);
			ViewHolder holder;
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(layout_item, parent, false);
				holder = new ViewHolder();
				holder.iv_icon = view.findViewById(R.id.iv_icon);
				holder.tv_title = view.findViewById(R.id.tv_title);
				holder.ll_price = view.findViewById(R.id.ll_price);
				holder.tv_price = view.findViewById(R.id.tv_price);
				holder.tv_priceDes = view.findViewById(R.id.tv_priceDes);
				holder.tv_count = view.findViewById(R.id.tv_count);
				holder.ll_state = view.findViewById(R.id.ll_state);
				holder.iv_state = view.findViewById(R.id.iv_state);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Checked on every bind. In the frozen state the title and price block are hidden, and
			// otherwise they are shown again, so a recycled row never keeps the other state. The
			// image and sales count stay visible either way.
			if (UserStateUtils.isFreezed(context)) {
				holder.tv_title.setVisibility(View.GONE);
				holder.ll_price.setVisibility(View.GONE);
			}else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.ll_price.setVisibility(View.VISIBLE);
			}

			// Null or empty image paths clear the image. A value starting with "http" (which also
			// covers "https") is used as is; a relative path such as "/upload/a.jpg" gets the
			// fixed host prefix in front.
			String iavatar = searchRespondItem.getFmImage();
			if (!TextUtils.isEmpty(iavatar)){
				// The context must be a BaseActivity here or the cast throws; the empty-path
				// branch uses plain Glide with the Context and needs no cast. A new, empty
				// RequestOptions is passed on each load.
				GlideUtils.getInstance().glideLoad(((BaseActivity)context),(iavatar.startsWith("http")?
								iavatar:"http://203.0.113.10"+iavatar)
						,holder.iv_icon,new RequestOptions());
			}else {
				// Needed for recycled rows: without it the previous item's image would stay in
				// iv_icon.
				Glide.with(context).clear(holder.iv_icon);
			}
			String title = searchRespondItem.getName();
			if (!TextUtils.isEmpty(title)){
				holder.tv_title.setText(title);
			}else {
				holder.tv_title.setText("");
			}
			String price = searchRespondItem.getPrice();
			if (!TextUtils.isEmpty(price)){
				holder.tv_price.setText(price);
			}else {
				holder.tv_price.setText("");
			}
			String tv_priceDes = searchRespondItem.getJgms();
			// Unlike the other fields, an empty jgms sets tv_priceDes to GONE instead of blank, so
			// it takes no space in the row.
			if (!TextUtils.isEmpty(tv_priceDes)){
				holder.tv_priceDes.setText(tv_priceDes);
				holder.tv_priceDes.setVisibility(View.VISIBLE);
			}else {
				holder.tv_priceDes.setVisibility(View.GONE);
			}
			String tv_count = searchRespondItem.getSaleNum();
			if (!TextUtils.isEmpty(tv_count)){
				holder.tv_count.setText(tv_count);
			}else {
				holder.tv_count.setText("");
			}
			return view;
		}

		/**
		 * Caches the findViewById results for one row; it is stored as the row's tag so a reused
		 * row skips the lookups.
		 */
		private class ViewHolder {
			private ImageView iv_icon;
			private TextView tv_title;
			private LinearLayout ll_price;
			private TextView tv_price;
			private TextView tv_priceDes;
			private TextView tv_count;
			private LinearLayout ll_state;
			private ImageView iv_state;
		}

	}
	/**
	 * Binds shop hits to rows with a header (shop name, distance, minimum order price) and a strip
	 * of up to three product slots. The layout id passed in must contain every view the ViewHolder
	 * looks up, since none is null-checked.
	 */
	public class SearchRespondMerchantItemAdapter extends ArrayAdapter {
		private ArrayList<SearchRespondItem> searchRespondItemArrayList;
		private Context context;
		private int layout_item;
		public SearchRespondMerchantItemAdapter(Context context, int textViewResourceId, ArrayList<SearchRespondItem> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.layout_item = textViewResourceId;
			searchRespondItemArrayList = objects;
		}

		/**
		 * Reads the caller's list directly, as in the goods adapter; a null list makes this throw.
		 */
		public int getCount() {
			return searchRespondItemArrayList.size();
		}

		@Override
		public SearchRespondItem getItem(int position) {
			return searchRespondItemArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SearchRespondItem searchRespondItem = getItem(position);
			ViewHolder holder;
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(layout_item, parent, false);
				holder = new ViewHolder();
				holder.tv_title = view.findViewById(R.id.tv_title);
				holder.tv_juLi = view.findViewById(R.id.tv_juLi);
				holder.tv_qiSong = view.findViewById(R.id.tv_qiSong);
				holder.ll_image = view.findViewById(R.id.ll_image);
				holder.ll_image1 = view.findViewById(R.id.ll_image1);
				holder.iv_image1 = view.findViewById(R.id.iv_image1);
				holder.tv_title1 = view.findViewById(R.id.tv_title1);
				holder.ll_price1 = view.findViewById(R.id.ll_price1);
				holder.tv_price1 = view.findViewById(R.id.tv_price1);
				holder.ll_image2 = view.findViewById(R.id.ll_image2);
				holder.iv_image2 = view.findViewById(R.id.iv_image2);
				holder.tv_title2 = view.findViewById(R.id.tv_title2);
				holder.ll_price2 = view.findViewById(R.id.ll_price2);
				holder.tv_price2 = view.findViewById(R.id.tv_price2);
				holder.ll_image3 = view.findViewById(R.id.ll_image3);
				holder.iv_image3 = view.findViewById(R.id.iv_image3);
				holder.tv_title3 = view.findViewById(R.id.tv_title3);
				holder.ll_price3 = view.findViewById(R.id.ll_price3);
				holder.tv_price3 = view.findViewById(R.id.tv_price3);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// In the frozen state only the product names and price blocks of the three slots are
			// hidden; the shop header and the slot images stay visible.
			if (UserStateUtils.isFreezed(context)) {
				holder.tv_title1.setVisibility(View.GONE);
				holder.ll_price1.setVisibility(View.GONE);
				holder.tv_title2.setVisibility(View.GONE);
				holder.ll_price2.setVisibility(View.GONE);
				holder.tv_title3.setVisibility(View.GONE);
				holder.ll_price3.setVisibility(View.GONE);
			}else {
				holder.tv_title1.setVisibility(View.VISIBLE);
				holder.ll_price1.setVisibility(View.VISIBLE);
				holder.tv_title2.setVisibility(View.VISIBLE);
				holder.ll_price2.setVisibility(View.VISIBLE);
				holder.tv_title3.setVisibility(View.VISIBLE);
				holder.ll_price3.setVisibility(View.VISIBLE);
			}

			// Shop name, distance and minimum order price are cleared when empty.
			String title = searchRespondItem.getShopName();
			if (!TextUtils.isEmpty(title)){
				holder.tv_title.setText(title);
			}else {
				holder.tv_title.setText("");
			}
			String tv_juLi = searchRespondItem.getDistance();
			if (!TextUtils.isEmpty(tv_juLi)){
				holder.tv_juLi.setText(tv_juLi);
			}else {
				holder.tv_juLi.setText("");
			}
			String tv_qiSong = searchRespondItem.getQisongPrice();
			if (!TextUtils.isEmpty(tv_qiSong)){
				holder.tv_qiSong.setText(tv_qiSong);
			}else {
				holder.tv_qiSong.setText("");
			}
			// A null or empty productList hides the whole ll_image strip. Otherwise the iterator
			// fills the slots in list order, one per hasNext check: with two products, slots 1 and
			// 2 are filled and slot 3 is GONE; with five, only the first three appear.
			ArrayList<SearchRespondMerchantItemGoodsItem> productList = searchRespondItem.getProductList();
			if (productList != null && !productList.isEmpty()){
				holder.ll_image.setVisibility(View.VISIBLE);
				Iterator<SearchRespondMerchantItemGoodsItem> iterator = productList.iterator();
				if (iterator.hasNext()){
					// Each slot sets itself VISIBLE first, because a recycled row may have hidden
					// it for a shorter list.
					holder.ll_image1.setVisibility(View.VISIBLE);
					SearchRespondMerchantItemGoodsItem item = iterator.next();
					// As in the goods adapter, a null or empty fmImage clears the slot image. The
					// same http/relative prefix rule applies.
					String iavatar=item.getFmImage();
					if (!TextUtils.isEmpty(iavatar)){
						// The context is cast to BaseActivity as in the goods adapter, so this
						// adapter has the same precondition on the context it is given.
						GlideUtils.getInstance().glideLoad(((BaseActivity)context),(iavatar.startsWith("http")?
										iavatar:"http://203.0.113.10"+iavatar)
								,holder.iv_image1,new RequestOptions());
					}else {
						Glide.with(context).clear(holder.iv_image1);
					}
					String title1 = item.getName();
					if (!TextUtils.isEmpty(title1)){
						holder.tv_title1.setText(title1);
					}else {
						holder.tv_title1.setText("");
					}
					String price1 = item.getPrice();
					if (!TextUtils.isEmpty(price1)){
						holder.tv_price1.setText(price1);
					}else {
						holder.tv_price1.setText("");
					}
				}else {
					holder.ll_image1.setVisibility(View.GONE);
				}
				// Same steps as slot 1; the iterator has already moved once, so this reads the
				// second product.
				if (iterator.hasNext()){
					holder.ll_image2.setVisibility(View.VISIBLE);
					SearchRespondMerchantItemGoodsItem item = iterator.next();
					String iavatar=item.getFmImage();
					if (!TextUtils.isEmpty(iavatar)){
						GlideUtils.getInstance().glideLoad(((BaseActivity)context),(iavatar.startsWith("http")?
										iavatar:"http://203.0.113.10"+iavatar)
								,holder.iv_image2,new RequestOptions());
					}else {
						Glide.with(context).clear(holder.iv_image2);
					}
					String title2 = item.getName();
					if (!TextUtils.isEmpty(title2)){
						holder.tv_title2.setText(title2);
					}else {
						holder.tv_title2.setText("");
					}
					String price2 = item.getPrice();
					if (!TextUtils.isEmpty(price2)){
						holder.tv_price2.setText(price2);
					}else {
						holder.tv_price2.setText("");
					}
				}else {
					holder.ll_image2.setVisibility(View.GONE);
				}
				// Third and last slot; any products after the third are never read.
				if (iterator.hasNext()){
					holder.ll_image3.setVisibility(View.VISIBLE);
					SearchRespondMerchantItemGoodsItem item = iterator.next();
					String iavatar=item.getFmImage();
					if (!TextUtils.isEmpty(iavatar)){
						GlideUtils.getInstance().glideLoad(((BaseActivity)context),(iavatar.startsWith("http")?
										iavatar:"http://203.0.113.10"+iavatar)
								,holder.iv_image3,new RequestOptions());
					}else {
						Glide.with(context).clear(holder.iv_image3);
					}
					String title3 = item.getName();
					if (!TextUtils.isEmpty(title3)){
						holder.tv_title3.setText(title3);
					}else {
						holder.tv_title3.setText("");
					}
					String price3 = item.getPrice();
					if (!TextUtils.isEmpty(price3)){
						holder.tv_price3.setText(price3);
					}else {
						holder.tv_price3.setText("");
					}
				}else {
					holder.ll_image3.setVisibility(View.GONE);
				}
			}else {
				// Only the outer strip is hidden here. The inner slots keep their last content and
				// visibility, which are all set again when a row with products binds.
				holder.ll_image.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Views are numbered 1 to 3 to match the product order in productList.
		 */
		private class ViewHolder {
			private TextView tv_title;
			private TextView tv_juLi;
			private TextView tv_qiSong;
			private LinearLayout ll_image;
			private LinearLayout ll_image1;
			private ImageView iv_image1;
			private TextView tv_title1;
			private LinearLayout ll_price1;
			private TextView tv_price1;
			private LinearLayout ll_image2;
			private ImageView iv_image2;
			private TextView tv_title2;
			private LinearLayout ll_price2;
			private TextView tv_price2;
			private LinearLayout ll_image3;
			private ImageView iv_image3;
			private TextView tv_title3;
			private LinearLayout ll_price3;
			private TextView tv_price3;
		}

	}
	/**
	 * Product shown in a shop-hit slot. It is also an inner class, so it needs an enclosing
	 * SearchRespond instance. The merchant adapter reads only fmImage, name and price.
	 */
	public class SearchRespondMerchantItemGoodsItem{
		private String id;
		private String name;
		private String fmImage;
		private String price;

		public SearchRespondMerchantItemGoodsItem() {
			super();
		}

		public SearchRespondMerchantItemGoodsItem(String id, String name, String fmImage, String price) {
			this.id = id;
			this.name = name;
			this.fmImage = fmImage;
			this.price = price;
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


		@Override
		public boolean equals(Object object) {
			// Matches by id only, like SearchRespondItem.equals; this item's id must be non-null,
			// and any other type falls back to identity.
			if (object instanceof SearchRespondMerchantItemGoodsItem){
				return id.equals(((SearchRespondMerchantItemGoodsItem) object).getId());
			}
			return super.equals(object);
		}

		@Override
		public String toString() {
			return "SearchRespondMerchantItemGoodsItem{" +
					"id='" + id + '\'' +
					", name='" + name + '\'' +
					", fmImage='" + fmImage + '\'' +
					", price='" + price + '\'' +
					'}';
		}
	}
}
