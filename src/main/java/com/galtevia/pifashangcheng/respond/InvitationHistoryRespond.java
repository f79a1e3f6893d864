/*
 * Carries the invite-friends reply: the user's invite code, earned commission, invite count, page
 * count and a list of invite records, plus a list adapter that draws those records. Each record
 * holds an avatar path, nickname and registration time as strings. The item and adapter are inner
 * classes, so an adapter is created through an existing reply object, and it reads the list it was
 * given on every getCount, getItem and getView call. Rows are recycled through a ViewHolder tag,
 * and every view is rewritten on each bind so a reused row never shows a previous record.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 邀请好友: 我的邀请码、佣金、邀请人数和邀请记录
 */
public class InvitationHistoryRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String inviteCode;//邀请码
    private String commission;//获得的佣金
    /**
     * A string, unrelated to the adapter's getCount, which sizes from the list instead.
     */
    private String count;//邀请人数
    /**
     * Held as a string, as are commission and count, so any paging arithmetic needs parsing first.
     */
    private String totalPage;
    private ArrayList<InvitationHistoryRespondItem> dataList;//邀请记录

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getCommission() {
        return commission;
    }

    public String getCount() {
        return count;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public ArrayList<InvitationHistoryRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "InvitationHistoryRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", commission='" + commission + '\'' +
                ", count='" + count + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 一条邀请记录: 被邀请用户的头像、昵称和注册时间. Non-static inner class, filled by Gson.
     */
    public class InvitationHistoryRespondItem {
        private String userIcon;//头像
        private String nickName;//昵称
        private String adtime;//注册时间

        public String getUserIcon() {
            return userIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAdtime() {
            return adtime;
        }

        @Override
        public String toString() {
            return "InvitationHistoryRespondItem{" +
                    "userIcon='" + userIcon + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", adtime='" + adtime + '\'' +
                    '}';
        }
    }

    /**
     * 邀请记录列表的适配器, 行布局需有 iv_icon、tv_title、tv_time
     */
    public class InvitationHistoryRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<InvitationHistoryRespondItem> invitationHistoryRespondItemArrayList;

        /**
         * The id passed as textViewResourceId is the whole row layout inflated in getView; the
         * list must be non-null because getCount reads its size directly.
         */
        public InvitationHistoryRespondItemAdapter(Context context, int textViewResourceId, ArrayList<InvitationHistoryRespondItem> invitationHistoryRespondItemArrayList) {
            super(context, textViewResourceId, invitationHistoryRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.invitationHistoryRespondItemArrayList = invitationHistoryRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return invitationHistoryRespondItemArrayList.size();
        }

        @Override
        public InvitationHistoryRespondItem getItem(int position) {
            return invitationHistoryRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter returns the position itself as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InvitationHistoryRespondItem invitationHistoryRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Only a fresh row pays for inflating and the three lookups; recycled rows fetch the
            // views from the tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //头像
            String url = invitationHistoryRespondItem.getUserIcon();
            // An empty or null avatar clears the image so a recycled row does not keep another
            // user's picture.
            if (!TextUtils.isEmpty(url)) {
                // 相对路径补上服务器地址
                GlideUtils.getInstance().glideLoad(context, url.startsWith("http") ? url : "http://203.0.113.10" + url, viewHolder.iv_icon, new RequestOptions().circleCrop().autoClone());
            } else {
                viewHolder.iv_icon.setImageDrawable(null);
            }
            //昵称
            String nickName = invitationHistoryRespondItem.getNickName();
            // Writing empty text instead of skipping keeps recycled rows from showing a stale
            // name.
            viewHolder.tv_title.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
            //注册时间
            String adtime = invitationHistoryRespondItem.getAdtime();
            viewHolder.tv_time.setText(TextUtils.isEmpty(adtime) ? "" : adtime);

            return view;
        }

        /**
         * Holds the row's three views, stored in the row's tag.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_time;
        }
    }
}
