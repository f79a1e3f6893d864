/*
 * Holds the detail data returned for one product and renders parts of it in list and grid views.
 * The outer class keeps every scalar value as a String, along with image lists, a list of
 * SpecificationItem and a list of CommentItem. SpecificationItemAdapter shows one row per
 * specification, with the price chosen by priceType, and forwards minus and plus taps by position
 * through SpecificationItemCallback without changing any count itself. CommentItemAdapter shows
 * one row per comment, nests a CommentItemImageAdapter grid for that comment's pictures, and
 * reports image taps through CommentItemAdapterCallback. Every nested class except the two
 * interfaces is an inner class, so creating one needs an enclosing GoodsInforRespond instance, as
 * in respond.new SpecificationItem(...).
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

public class GoodsInforRespond extends BaseRespond {
	/**
	 * Every value here is a String, including prices and counts such as saleNum and minNum, so
	 * callers must parse them and handle null or non-numeric text themselves.
	 */
	private String result, resultNote, psbt, psnr, price, cpmc,bzq, jhl, zy, cpgg, ccff;
	private String name, jgms, isDiscount, dzPrice;
	private String isQianggou, qgPrice, saleNum, evaluateCount, content, isCollection;
	private String kefuTel, shopId, shopName, minNum, qisongPrice, fmImage;
	/**
	 * The list getters return these same list objects, so an adapter built on
	 * getSpecificationList() or getDataList() sees later edits made through the returned list.
	 */
	private ArrayList<String> lbImageList, descImages;
	private ArrayList<SpecificationItem> specificationList;
	private ArrayList<CommentItem> dataList;

	public String getCpmc() {
		return cpmc;
	}

	public void setCpmc(String cpmc) {
		this.cpmc = cpmc;
	}

	public String getBzq() {
		return bzq;
	}

	public void setBzq(String bzq) {
		this.bzq = bzq;
	}

	public String getJhl() {
		return jhl;
	}

	public void setJhl(String jhl) {
		this.jhl = jhl;
	}

	public String getCpgg() {
		return cpgg;
	}

	public void setCpgg(String cpgg) {
		this.cpgg = cpgg;
	}

	public String getCcff() {
		return ccff;
	}

	public void setCcff(String ccff) {
		this.ccff = ccff;
	}

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy;
	}

	public String getPsbt() {
		return psbt;
	}

	public void setPsbt(String psbt) {
		this.psbt = psbt;
	}

	public String getPsnr() {
		return psnr;
	}

	public void setPsnr(String psnr) {
		this.psnr = psnr;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public String getDzPrice() {
		return dzPrice;
	}

	public void setDzPrice(String dzPrice) {
		this.dzPrice = dzPrice;
	}

	public String getIsQianggou() {
		return isQianggou;
	}

	public void setIsQianggou(String isQianggou) {
		this.isQianggou = isQianggou;
	}

	public String getQgPrice() {
		return qgPrice;
	}

	public void setQgPrice(String qgPrice) {
		this.qgPrice = qgPrice;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getKefuTel() {
		return kefuTel;
	}

	public void setKefuTel(String kefuTel) {
		this.kefuTel = kefuTel;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getMinNum() {
		return minNum;
	}

	public void setMinNum(String minNum) {
		this.minNum = minNum;
	}

	public String getQisongPrice() {
		return qisongPrice;
	}

	public void setQisongPrice(String qisongPrice) {
		this.qisongPrice = qisongPrice;
	}

	public String getFmImage() {
		return fmImage;
	}

	public void setFmImage(String fmImage) {
		this.fmImage = fmImage;
	}

	public ArrayList<String> getLbImageList() {
		return lbImageList;
	}

	public void setLbImageList(ArrayList<String> lbImageList) {
		this.lbImageList = lbImageList;
	}

	public ArrayList<String> getDescImages() {
		return descImages;
	}

	public void setDescImages(ArrayList<String> descImages) {
		this.descImages = descImages;
	}

	public ArrayList<SpecificationItem> getSpecificationList() {
		return specificationList;
	}

	public void setSpecificationList(ArrayList<SpecificationItem> specificationList) {
		this.specificationList = specificationList;
	}

	public ArrayList<CommentItem> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<CommentItem> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		// Includes result, resultNote and the fields from name onward, and prints the four lists
		// through their elements' own toString; psbt, psnr, cpmc, bzq, jhl, zy, cpgg and ccff are
		// not part of the string.
		return "GoodsInforRespond{" +
				"result='" + result + '\'' +
				", resultNote='" + resultNote + '\'' +
				", name='" + name + '\'' +
				", price='" + price + '\'' +
				", jgms='" + jgms + '\'' +
				", isDiscount='" + isDiscount + '\'' +
				", dzPrice='" + dzPrice + '\'' +
				", isQianggou='" + isQianggou + '\'' +
				", qgPrice='" + qgPrice + '\'' +
				", saleNum='" + saleNum + '\'' +
				", evaluateCount='" + evaluateCount + '\'' +
				", content='" + content + '\'' +
				", isCollection='" + isCollection + '\'' +
				", kefuTel='" + kefuTel + '\'' +
				", shopId='" + shopId + '\'' +
				", shopName='" + shopName + '\'' +
				", minNum='" + minNum + '\'' +
				", qisongPrice='" + qisongPrice + '\'' +
				", fmImage='" + fmImage + '\'' +
				", lbImageList=" + lbImageList +
				", descImages=" + descImages +
				", specificationList=" + specificationList +
				", dataList=" + dataList +
				'}';
	}

	/**
	 * One specification of the product. Every field is a String except count, which is what the
	 * specification row's count text shows.
	 */
	public class SpecificationItem {
		private String id, ggName, ggImage, stock, price, dzPrice, qgPrice;
		private int count;

		public SpecificationItem(String id, String ggName, String ggImage, String stock, String price, String dzPrice, String qgPrice, int count) {
			this.id = id;
			this.ggName = ggName;
			this.ggImage = ggImage;
			this.stock = stock;
			this.price = price;
			this.dzPrice = dzPrice;
			this.qgPrice = qgPrice;
			this.count = count;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getGgName() {
			return ggName;
		}

		public void setGgName(String ggName) {
			this.ggName = ggName;
		}

		public String getGgImage() {
			return ggImage;
		}

		public void setGgImage(String ggImage) {
			this.ggImage = ggImage;
		}

		public String getStock() {
			return stock;
		}

		public void setStock(String stock) {
			this.stock = stock;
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

		public String getQgPrice() {
			return qgPrice;
		}

		public void setQgPrice(String qgPrice) {
			this.qgPrice = qgPrice;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public boolean equals(Object obj) {
			// Two specifications are equal when their ids match, whatever their name, prices or
			// count. So ArrayList.indexOf or contains finds the stored entry by id: a copy with
			// count 3 matches the stored item with count 0. Any other type falls to Object.equals,
			// which is false unless it is this same object.
			if (obj instanceof SpecificationItem) return id.equals(((SpecificationItem) obj).getId());
			return super.equals(obj);
		}

		@Override
		public String toString() {
			return "SpecificationItem{" +
					"id='" + id + '\'' +
					", ggName='" + ggName + '\'' +
					", ggImage='" + ggImage + '\'' +
					", stock='" + stock + '\'' +
					", price='" + price + '\'' +
					", dzPrice='" + dzPrice + '\'' +
					", qgPrice='" + qgPrice + '\'' +
					", count=" + count +
					'}';
		}
	}

	/**
	 * Binds a SpecificationItem list to rows. getCount and getItem read the list field directly,
	 * which is the same list given to the ArrayAdapter superclass, so edits to that list appear
	 * once the list view is notified or redrawn.
	 */
	public class SpecificationItemAdapter extends ArrayAdapter {
		/**
		 * Used to inflate each row.
		 */
		Context context;
		/**
		 * Despite the constructor parameter's name, this id is inflated as the whole row layout.
		 * It must contain tv_title, tv_price, tv_sub, tv_count, tv_add and tv_remainCount.
		 */
		private int layout_item;
		private ArrayList<SpecificationItem> specificationItemArrayList;
		/**
		 * Picks the price each row shows: 0 shows price, 1 shows qgPrice and 2 shows dzPrice. Any
		 * other value never touches tv_price.
		 */
		private int priceType;
		/**
		 * May be null; then minus and plus taps do nothing.
		 */
		private SpecificationItemCallback specificationItemAdapterCallback;

		public SpecificationItemAdapter(Context context, int textViewResourceId, ArrayList<SpecificationItem> specificationItemArrayList, int priceType, SpecificationItemCallback specificationItemAdapterCallback) {
			super(context, textViewResourceId, specificationItemArrayList);
			this.context = context;
			layout_item = textViewResourceId;
			this.specificationItemArrayList = specificationItemArrayList;
			this.priceType = priceType;
			this.specificationItemAdapterCallback = specificationItemAdapterCallback;
		}

		@Override
		public int getCount() {
			return specificationItemArrayList.size();
		}

		@Override
		public SpecificationItem getItem(int position) {
			// A position outside the list throws IndexOutOfBoundsException from ArrayList.get.
			return specificationItemArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// ArrayAdapter returns the position itself as the id.
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row binding inflates a new row only when the list view offers none to recycle. It
			// stores the looked-up views in a ViewHolder tag, so a recycled row skips
			// findViewById.
			final SpecificationItem specificationItem = getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				holder.tv_remainCount = (TextView) convertView.findViewById(R.id.tv_remainCount);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String title = specificationItem.getGgName();
			// An empty name leaves tv_title unchanged, so a recycled row keeps the title it last
			// showed. The price and stock below follow the same rule.
			if (!TextUtils.isEmpty(title)) holder.tv_title.setText(title);
			switch (priceType) {
				case 0:
					String price = specificationItem.getPrice();
					if (!TextUtils.isEmpty(price)) holder.tv_price.setText(price);
					break;
				case 1:
					String qgPrice = specificationItem.getQgPrice();
					if (!TextUtils.isEmpty(qgPrice)) holder.tv_price.setText(qgPrice);
					break;
				case 2:
					String dzPrice = specificationItem.getDzPrice();
					if (!TextUtils.isEmpty(dzPrice)) holder.tv_price.setText(dzPrice);
					break;
			}
			int count = specificationItem.getCount();
			// Zero and negative counts both show "0": a count of -2 shows "0" and a count of 3
			// shows "3".
			holder.tv_count.setText(count > 0 ? String.valueOf(count) : "0");

			String remainCount = specificationItem.getStock();
			if (!TextUtils.isEmpty(remainCount)) holder.tv_remainCount.setText(remainCount);

			// Listeners are set on every bind and replace the ones a recycled row carried, so each
			// tap reports the position of the item the row now shows.
			holder.tv_sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the position is sent. The adapter changes no count, so the row shows a
					// new count only after the item changes and the list is redrawn.
					if (specificationItemAdapterCallback != null) specificationItemAdapterCallback.onSub(position);
				}
			});

			holder.tv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (specificationItemAdapterCallback != null) specificationItemAdapterCallback.onAdd(position);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views in the row's tag; it is filled once per inflated row.
		 */
		private class ViewHolder {
			TextView tv_title, tv_price, tv_sub, tv_count, tv_add, tv_remainCount;
		}
	}

	/**
	 * Receives minus and plus taps from SpecificationItemAdapter rows, identified by their
	 * position in that adapter's list.
	 */
	public interface SpecificationItemCallback {
		void onSub(int position);

		void onAdd(int position);
	}

	/**
	 * One review. Every value is a String; CommentItemAdapter matches score as text, and each
	 * entry of imageList is handed to the image loader in the nested grid.
	 */
	public class CommentItem {
		private String userIcon, nickName, adtime, score, content;
		private ArrayList<String> imageList;

		public CommentItem(String userIcon, String nickName, String adtime, String score, String content, ArrayList<String> imageList) {
			this.userIcon = userIcon;
			this.nickName = nickName;
			this.adtime = adtime;
			this.score = score;
			this.content = content;
			this.imageList = imageList;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getAdtime() {
			return adtime;
		}

		public void setAdtime(String adtime) {
			this.adtime = adtime;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public ArrayList<String> getImageList() {
			return imageList;
		}

		public void setImageList(ArrayList<String> imageList) {
			this.imageList = imageList;
		}

		@Override
		public boolean equals(Object obj) {
			// Reviews are equal when their adtime strings match, so two different reviews with the
			// same adtime count as equal in list lookups.
			if (obj instanceof CommentItem) return adtime.equals(((CommentItem) obj).getAdtime());
			return super.equals(obj);
		}

		@Override
		public String toString() {
			return "CommentItem{" +
					"userIcon='" + userIcon + '\'' +
					", nickName='" + nickName + '\'' +
					", adtime='" + adtime + '\'' +
					", score='" + score + '\'' +
					", content='" + content + '\'' +
					", imageList=" + imageList +
					'}';
		}
	}

	/**
	 * Binds CommentItem rows, reading the list field directly in the same way as
	 * SpecificationItemAdapter.
	 */
	public class CommentItemAdapter extends ArrayAdapter {
		private Context context;
		private int layout_item;
		private ArrayList<CommentItem> commentItemArrayList;
		private CommentItemAdapterCallback commentItemAdapterCallback;

		public CommentItemAdapter(Context context, int textViewResourceId, ArrayList<CommentItem> commentItemArrayList, CommentItemAdapterCallback commentItemAdapterCallback) {
			super(context, textViewResourceId, commentItemArrayList);
			this.context = context;
			layout_item = textViewResourceId;
			this.commentItemArrayList = commentItemArrayList;
			this.commentItemAdapterCallback = commentItemAdapterCallback;
		}

		@Override
		public int getCount() {
			return commentItemArrayList.size();
		}

		@Override
		public CommentItem getItem(int position) {
			return commentItemArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			CommentItem commentItem = getItem(index);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
				holder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
				holder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
				holder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
				holder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.gv_image = (MyGridView) convertView.findViewById(R.id.gv_image);
				holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String userIcon = commentItem.getUserIcon();
			// circleCrop makes the icon round. When there is no icon, clearing the view cancels
			// any pending load and removes the image a recycled row showed.
			if (!TextUtils.isEmpty(userIcon))
				GlideUtils.getInstance().glideLoad(((BaseActivity) context), userIcon, holder.iv_icon, new RequestOptions().circleCrop().autoClone());
			else
				Glide.with(context).clear(holder.iv_icon);

			String nickName = commentItem.getNickName();
			// Unlike the specification rows, an empty nickname, time or comment text is written as
			// "", so a recycled row never keeps another review's text.
			holder.tv_nickname.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
			// A null score is treated as an empty string. Only "1" to "5" light stars; any other
			// value, such as "0" or "4.5", clears all five. Each case sets all five stars because
			// the row may be a recycled one that showed another score.
			switch (commentItem.getScore() == null ? "" : commentItem.getScore()){
				case "1":
					holder.iv_star1.setSelected(true);
					holder.iv_star2.setSelected(false);
					holder.iv_star3.setSelected(false);
					holder.iv_star4.setSelected(false);
					holder.iv_star5.setSelected(false);
					break;
				case "2":
					holder.iv_star1.setSelected(true);
					holder.iv_star2.setSelected(true);
					holder.iv_star3.setSelected(false);
					holder.iv_star4.setSelected(false);
					holder.iv_star5.setSelected(false);
					break;
				case "3":
					holder.iv_star1.setSelected(true);
					holder.iv_star2.setSelected(true);
					holder.iv_star3.setSelected(true);
					holder.iv_star4.setSelected(false);
					holder.iv_star5.setSelected(false);
					break;
				case "4":
					holder.iv_star1.setSelected(true);
					holder.iv_star2.setSelected(true);
					holder.iv_star3.setSelected(true);
					holder.iv_star4.setSelected(true);
					holder.iv_star5.setSelected(false);
					break;
				case "5":
					holder.iv_star1.setSelected(true);
					holder.iv_star2.setSelected(true);
					holder.iv_star3.setSelected(true);
					holder.iv_star4.setSelected(true);
					holder.iv_star5.setSelected(true);
					break;
				default:
					holder.iv_star1.setSelected(false);
					holder.iv_star2.setSelected(false);
					holder.iv_star3.setSelected(false);
					holder.iv_star4.setSelected(false);
					holder.iv_star5.setSelected(false);
					break;
			}
			String adtime = commentItem.getAdtime();
			holder.tv_time.setText(TextUtils.isEmpty(adtime) ? "" : adtime);
			String content = commentItem.getContent();
			holder.tv_comment.setText(TextUtils.isEmpty(content) ? "" : content);
			ArrayList<String> imageList = commentItem.getImageList();
			// A null or empty image list hides the grid. Otherwise a new CommentItemImageAdapter
			// is set on each bind, so the grid shows only this comment's images.
			if(imageList==null || imageList.isEmpty()) {
				holder.gv_image.setVisibility(View.GONE);
			}else {
				holder.gv_image.setVisibility(View.VISIBLE);
				holder.gv_image.setAdapter(new CommentItemImageAdapter(context, R.layout.item_comment_image, imageList));
			}
			// ll_goods is hidden on every row.
			holder.ll_goods.setVisibility(View.GONE);

			// The listener is set even when the grid is hidden. A tap reports index as the comment
			// row, position as the image within that comment's list, and the tapped cell's
			// iv_image view. For example, the third picture of the second comment gives onShow(1,
			// 2, view).
			holder.gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (commentItemAdapterCallback != null)
						commentItemAdapterCallback.onShow(index, position, (ImageView) view.findViewById(R.id.iv_image));
				}
			});
			return convertView;
		}

		private class ViewHolder {
			//用户信息
			ImageView iv_icon;
			TextView tv_nickname;
			//评价信息
			ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
			TextView tv_time;
			TextView tv_comment;
			MyGridView gv_image;
			LinearLayout ll_goods;
		}
	}

	/**
	 * Receives image taps from the comment grids. The first position is the comment row and the
	 * second is the image within that comment.
	 */
	public interface CommentItemAdapterCallback {
		void onShow(int parentPosition, int childPosition, ImageView iv_image);
	}

	/**
	 * Shows one comment's images, one grid cell each, inflating the given layout, which must
	 * contain iv_image.
	 */
	public class CommentItemImageAdapter extends ArrayAdapter {
		private Context context;
		private int layout_item;
		private ArrayList<String> commentItemImageArrayList;

		public CommentItemImageAdapter(Context context, int textViewResourceId, ArrayList<String> commentItemImageArrayList) {
			super(context, textViewResourceId, commentItemImageArrayList);
			this.context = context;
			layout_item = textViewResourceId;
			this.commentItemImageArrayList = commentItemImageArrayList;
		}

		@Override
		public int getCount() {
			return commentItemImageArrayList.size();
		}

		@Override
		public String getItem(int position) {
			return commentItemImageArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null entry passes the isEmpty check below as empty, so no load is started.
			String image = getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
				holder = new ViewHolder();
				holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Loads with default options and the context cast to BaseActivity. An empty string
			// skips the load, leaving any image a recycled cell already holds.
			if (!TextUtils.isEmpty(image))
				GlideUtils.getInstance().glideLoad((BaseActivity) context, image, holder.iv_image, new RequestOptions());
			return convertView;
		}

		private class ViewHolder {
			ImageView iv_image;
		}
	}
}
