/*
 * Backs the "mine" tab: a header with the user's avatar, nickname and phone, an unread-message
 * badge, a grid of recommended goods, and a set of rows that open order, wallet, service and other
 * screens. Setup reads the uid from shared preferences and configures pull-to-refresh, then fires
 * two POST requests, one for message state and one for the page data. Each request's callback
 * moves to the UI thread, stops the refresh indicator and passes a result code of "0" to a handler
 * that fills views and fields. The uid is shared by both requests, and onResume reloads the page
 * when it changes. Fields taken from the page response are later passed as intent extras to the
 * settings, profile and service screens.
 */
package com.galtevia.pifashangcheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.AddressActivity;
import com.galtevia.pifashangcheng.activity.WebActivity;
import com.galtevia.pifashangcheng.activity.CollectionActivity_v2;
import com.galtevia.pifashangcheng.activity.CommentActivity;
import com.galtevia.pifashangcheng.activity.GoodsActivity;
import com.galtevia.pifashangcheng.activity.InvitationActivity;
import com.galtevia.pifashangcheng.activity.MessageActivity;
import com.galtevia.pifashangcheng.activity.OrderActivity_v3;
import com.galtevia.pifashangcheng.activity.RefundActivity;
import com.galtevia.pifashangcheng.activity.ScoreActivity_v2;
import com.galtevia.pifashangcheng.activity.ServiceActivity;
import com.galtevia.pifashangcheng.activity.SettingActivity;
import com.galtevia.pifashangcheng.activity.UserInforActivity;
import com.galtevia.pifashangcheng.activity.WalletActivity;
import com.galtevia.pifashangcheng.adapter.GoodsAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseFragment;
import com.galtevia.pifashangcheng.bean.Goods;
import com.galtevia.pifashangcheng.request.MessageStateRequest;
import com.galtevia.pifashangcheng.request.MineRequest;
import com.galtevia.pifashangcheng.respond.MessageStateRespond;
import com.galtevia.pifashangcheng.respond.MineRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MineFragment extends BaseFragment {
    /**
     * Backing list of the recommendation grid. setTuiJianData creates it on first use and only
     * appends to it, adding goods whose id is not yet present. GoodsAdapter wraps this same
     * object, so a grid click position indexes into it directly.
     */
    private ArrayList<Goods> goodsArrayList;
    private ArrayList<TuiJianGoods> tuiJianGoodsArrayList;
    private final int LIST_PAGE_COUNT = 10;// 定义分页查询条数

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to choose which
     * request to repeat, so the two values must stay distinct.
     */
    private static final int CHANGE_USER_INFOR = 0;// 跳转UserInforActivity

    private static final int MESSAGE = 1;// 跳转MessageActivity
    /**
     * Only handleMineRespond sets the String fields below, so they stay null until the first
     * successful page response. The click helpers read them to build intents.
     */
    private String userIcon;// 用户头像url
    private String nickName;// 用户昵称
    private String sex;// 性别
    private String birthday;// 出生日期
    private String phoneNum;// 用户手机号码
    private String copyright;// 版权
    private String kefuTel;// 客服电话
    private String wxAccount;// 微信
    private String qqAccount;// qq
    private String mailbox;// 邮箱
    private String internetSite;// 官网
    /**
     * handleMineRespond also writes isSet and payPassword to shared preferences, and setting()
     * passes them to SettingActivity.
     */
    private String isSet;// 是否设置密码
    private String payPassword;// 支付密码
    private String margin;// 保证金
    private String isMerchant;// 是否商家
    private String shopId;// 店铺id
    private String shopLogo;// 店铺logo
    private String shopName;// 店铺名称
    private String shopCategoryId;// 店铺行业id
    private String shopCategoryName;// 店铺行业名称
    private String shopAddr;// 店铺地址
    private String address;// 详细地址
    private String lngAndLat;// 经纬度
    private String realName;// 真实姓名
    private String cardNum;// 身份证号码
    private String telephone;// 联系方式
    private String password;// 登陆密码
    private String scImage;// 手持身份证照
    private String zmImage;// 身份证正面照
    private String bmImage;// 身份反证面照
    private String businessLicense;// 营业执照
    private String hygieneLicense;// 餐饮许可证
    private String checkStatus;// 商家审核状态

    /**
     * The uid from the preferences key "uid", or null when nothing is stored. Both requests send
     * it, and onResume compares it to detect login, logout or an account switch.
     */
    private String userID;

    private boolean isRuningAnimOut;
    private int currentIndex;
    private int maxIndex;

    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_userID)
    TextView tvUserID;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_userInfor)
    LinearLayout llUserInfor;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.tv_messageTag)
    TextView tvMessageTag;
    @BindView(R.id.ll_orderMore)
    LinearLayout llOrderMore;
    @BindView(R.id.ll_unPay)
    LinearLayout llUnPay;
    @BindView(R.id.ll_unSend)
    LinearLayout llUnSend;
    @BindView(R.id.ll_unReceive)
    LinearLayout llUnReceive;
    @BindView(R.id.ll_unComment)
    LinearLayout llUnComment;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.ll_myCollection)
    LinearLayout llMyCollection;
    @BindView(R.id.ll_myScore)
    LinearLayout llMyScore;
    @BindView(R.id.ll_myWallet)
    LinearLayout llMyWallet;
    @BindView(R.id.ll_myComment)
    LinearLayout llMyComment;
    @BindView(R.id.ll_myAddress)
    LinearLayout llMyAddress;
    @BindView(R.id.ll_myService)
    LinearLayout llMyService;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_addMerchant)
    LinearLayout llAddMerchant;
    @BindView(R.id.ll_aboutUs)
    LinearLayout llAboutUs;
    @BindView(R.id.ll_invitation)
    LinearLayout llInvitation;
    @BindView(R.id.gv_tuiJian)
    MyGridView gvTuiJian;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSV_content)
    NestedScrollView xSVContent;
    @BindView(R.id.iv_messageTag)
    ImageView ivMessageTag;

    /**
     * Created once, when the first non-empty recommendation list arrives. Later merges only notify
     * it.
     */
    private GoodsAdapter goodsAdapter;
    private TuiJianGoodsAdapter tuiJianGoodsAdapter;

    private ViewPager vpMain;
    Unbinder unbinder;

    public ViewPager getVpMain() {
        return vpMain;
    }

    public void setVpMain(ViewPager vpMain) {
        this.vpMain = vpMain;
    }

    /**
     * 重新设置adapter
     */
    @Override
    protected void reSetAdapter() {
        // Reattaches the existing recommendation adapter without touching its list. It does
        // nothing if the grid is not bound or no recommendations have arrived yet.
        if (gvTuiJian != null && goodsAdapter != null) {
            gvTuiJian.setAdapter(goodsAdapter);
        }
    }

    /**
     * 可见状态变化时调用，不可见时停止刷新和加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes hidden, a pull-refresh or load-more still in progress is ended so
        // its header or footer is not left running. The null check covers calls made before
        // binding or after unbinding.
        if (!isVisibleToUser) {// 不可见
            if (xRVRefresh != null) {
                if (xRVRefresh.mPullRefreshing) {
                    xRVRefresh.stopRefresh(false);
                }

                if (xRVRefresh.mPullLoading) {
                    xRVRefresh.stopLoadMore(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录或退出登录后回到本页面：uid变化时按新的uid重新加载
        String lastUserID = userID;
        getSharedPreferencesData();
        if (!TextUtils.equals(lastUserID, userID)) {
            // The header is reset first because handleMineRespond only overwrites the nickname,
            // phone and icon when the new values are non-empty. Without the reset, the screen
            // after logout would keep showing the previous user's details.
            tvNickname.setText("未登录");
            tvUserID.setText("");
            ivIcon.setImageDrawable(null);
            initMineFromServer();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);

        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopBar();// 初始化顶部栏

        initMine();

        setListener();// 设置监听器
    }

    private void initMine() {
        // Order matters: initMineFromLocal loads the uid that the requests in initMineFromServer
        // send.
        initMineFromLocal();

        initMineFromServer();
    }

    private void initMineFromServer() {
        // The two requests run at the same time, and each callback stops the refresh indicator on
        // its own, so the spinner ends when the first of them returns.
        getMessageState();// 获取消息动态
        getMineData();// 获取我的界面数据
    }

    private void getMineData() {
        // 创建请求对象
        MineRequest mineRequest = new MineRequest();
        // userID is sent as it is, even when null because nobody is logged in.
        mineRequest.setUid(userID);

        // The server takes a single form parameter named "json" that holds the serialized request
        // object.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(mineRequest));

        Log.e("[Request]", "[MineRequest][json]" + param.get("json"));// 请求数据

        // Asynchronous POST. The Callback methods may run off the main thread, so each one posts
        // its view work through runOnUiThread.
        NetWorkUtils.getDataFromServer(
                context,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // All UI work is skipped when context is null, because there is then no
                        // activity to post to.
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xRVRefresh != null) {
                                        xRVRefresh.stopRefresh(false);

                                        // Load-more is also stopped even though initMineFromLocal
                                        // disables it, so whichever indicator was active ends.
                                        xRVRefresh.stopLoadMore(true);

                                        Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();// 获取服务器数据失败
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread, before switching threads, and
                        // captured in a final String for the Runnable.
                        final String result = response.body().string();

                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xRVRefresh != null) {
                                        xRVRefresh.stopRefresh(true);

                                        xRVRefresh.stopLoadMore(true);

                                        // An unparsable body gives null here, which the else
                                        // branch below reports as a network error.
                                        MineRespond mineRespond = JSONUtils.parseJSON(result, MineRespond.class);// json转换成对象

                                        if (mineRespond != null) {
                                            String result = mineRespond.getResult();
                                            // Only "0" (success) and "1" (server-side failure,
                                            // shown with its note) are handled. Any other code
                                            // leaves the screen unchanged.
                                            switch (result) {
                                                case "0":// 请求成功
                                                    handleMineRespond(mineRespond);
                                                    break;
                                                case "1":// 请求失败
                                                    Toast.makeText(context, mineRespond.getResultNote(), Toast.LENGTH_LONG).show();// 获取服务器数据失败
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();// 获取服务器数据失败
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * 处理获取的我的界面的数据
     *
     * @param mineRespond
     */
    private void handleMineRespond(MineRespond mineRespond) {
        userIcon = mineRespond.getUserIcon();// 用户头像url
        if (!TextUtils.isEmpty(userIcon)) {
            // Values starting with "http" (which includes https) are used as they are. Relative
            // paths such as "/upload/a.jpg" get the server host put in front. circleCrop draws the
            // avatar as a circle.
            String iconUrl = userIcon.startsWith("http") ? userIcon : "http://203.0.113.10" + userIcon;

            GlideUtils.getInstance().glideLoad(
                    ((BaseActivity) context),
                    iconUrl,
                    ivIcon,
                    new RequestOptions().circleCrop().autoClone()
            );
        }

        nickName = mineRespond.getNickName();// 用户昵称
        // An empty nickname or phone leaves the view as it is, which after a uid change is "未登录"
        // and a blank line.
        if (!TextUtils.isEmpty(nickName)) {
            tvNickname.setText(nickName);

        }

        phoneNum = mineRespond.getPhoneNum();// 用户手机号码
        if (!TextUtils.isEmpty(phoneNum)) {
            tvUserID.setText(phoneNum);

        }

        sex = mineRespond.getSex();// 性别

        birthday = mineRespond.getBirthday();// 出生日期

        copyright = mineRespond.getCopyright();// 版权

        kefuTel = mineRespond.getKefuTel();// 客服电话

        wxAccount = mineRespond.getWxAccount();// 微信

        qqAccount = mineRespond.getQqAccount();// qq

        mailbox = mineRespond.getMailbox();// 邮箱

        internetSite = mineRespond.getInternetSite();// 官网

        isSet = mineRespond.getIsSet();// 是否设置密码

        payPassword = mineRespond.getPayPassword();// 支付密码

        // The two password flags are saved to the same preferences file that holds the uid. commit
        // writes synchronously on the UI thread.
        SharedPreferences.Editor editor = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE).edit();
        editor.putString("isSet", isSet);
        editor.putString("payPassword", payPassword);
        editor.commit();

        margin = mineRespond.getMargin();// 保证金

        isMerchant = mineRespond.getIsMerchant();// 是否商家

        shopId = mineRespond.getShopId();// 店铺id

        shopLogo = mineRespond.getShopLogo();// 店铺logo

        shopName = mineRespond.getShopName();// 店铺名称

        shopCategoryId = mineRespond.getShopCategoryId();// 店铺行业id

        shopCategoryName = mineRespond.getShopCategoryName();// 店铺行业名称

        shopAddr = mineRespond.getShopAddr();// 店铺地址

        address = mineRespond.getAddress();// 详细地址

        lngAndLat = mineRespond.getLngAndLat();// 经纬度

        realName = mineRespond.getRealName();// 真实姓名

        cardNum = mineRespond.getCardNum();// 身份证号码

        telephone = mineRespond.getTelephone();// 联系方式

        password = mineRespond.getPassword();// 登陆密码

        scImage = mineRespond.getScImage();// 手持身份证照

        zmImage = mineRespond.getZmImage();// 身份证正面照

        bmImage = mineRespond.getBmImage();// 身份反证面照

        businessLicense = mineRespond.getBusinessLicense();// 营业执照

        hygieneLicense = mineRespond.getHygieneLicense();// 餐饮许可证

        checkStatus = mineRespond.getCheckStatus();// 商家审核状态

        //设置推荐部分
        ArrayList<Goods> dataList = mineRespond.getDataList();
        // Recommendations are merged, not replaced. A missing or empty list leaves the grid
        // untouched.
        if (dataList != null && !dataList.isEmpty()) {
            setTuiJianData(dataList);
        }
    }

    /**
     * 设置推荐部分数据
     *
     * @param dataList
     */
    private void setTuiJianData(ArrayList<Goods> dataList) {
        // Returns without changing the list when the grid is not bound.
        if (gvTuiJian != null) {
            if (goodsArrayList == null) {
                goodsArrayList = new ArrayList<>();
            }

            // 只添加列表中还没有的商品
            for (Goods data : dataList) {
                // The linear scan keeps the existing order and appends new ids in the order they
                // arrive. With A and B shown and a response of A and C, the list becomes A, B, C.
                // Duplicate ids within one response also collapse, because the first copy is added
                // before the second is checked.
                boolean isNew = true;
                for (Goods goods : goodsArrayList) {
                    if (goods.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    goodsArrayList.add(data);
                }
            }

            // The adapter is built over goodsArrayList itself, so later merges only need
            // notifyDataSetChanged.
            if (goodsAdapter == null) {
                goodsAdapter = new GoodsAdapter(
                        context,
                        R.layout.item_chaozhi_list_v2,
                        goodsArrayList
                );
                gvTuiJian.setAdapter(goodsAdapter);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initMineFromLocal() {
        getBundleData();// 获取上一个页面传递过来的数据
        getSharedPreferencesData();// 获取本地存储的数据

        // Only pull-down refresh is enabled, which matches the empty onLoadMore in setListener.
        xRVRefresh.setPullRefreshEnable(true);// 设置可下拉刷新
        xRVRefresh.setPullLoadEnable(false);// 设置不可上拉加载

        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(context));// 设置自定义下拉刷新页面
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(context));// 设置自定义上拉加载页面
    }

    /**
     * Builds eight identical sample entries and shows them through TuiJianGoodsAdapter, using the
     * same item layout as GoodsAdapter.
     */
    private void initTuiJianData() {
        tuiJianGoodsArrayList = new ArrayList<>();
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));
        tuiJianGoodsArrayList.add(new TuiJianGoods("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg", "精装牛肉", "2.99", "1024"));

        tuiJianGoodsAdapter = new TuiJianGoodsAdapter(
                context,
                R.layout.item_chaozhi_list_v2,
                tuiJianGoodsArrayList
        );
        gvTuiJian.setAdapter(tuiJianGoodsAdapter);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Only the no-argument onRefresh does any work. A pull repeats both requests, and their
        // callbacks stop the header.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRefresh() {
                getMessageState();// 获取消息动态
                getMineData();// 获取我的界面数据
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        gvTuiJian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes goodsArrayList because the grid's GoodsAdapter wraps that
                // same list.
                Goods goods = goodsArrayList.get(position);

                Intent goodsIntent = new Intent(context, GoodsActivity.class);
                goodsIntent.putExtra("goodsID", goods.getId());//用户点击推荐，这里传递商品ID
                startActivity(goodsIntent);
            }
        });

        gvTuiJian.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Any layout change of the grid, such as new recommendations making it taller,
                // scrolls the page back to the top.
                xSVContent.scrollTo(0, 0);
            }
        });
    }

    /**
     * 获取消息动态
     */
    private void getMessageState() {
        // Built the same way as the page request: the uid goes into a request object, which is
        // serialized into the "json" parameter.
        MessageStateRequest messageStateRequest = new MessageStateRequest();
        messageStateRequest.setUid(userID);

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(messageStateRequest));

        Log.e("[Request]", "[MessageStateRequest][json]" + param.get("json"));// 请求数据

        NetWorkUtils.getDataFromServer(
                context,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                param,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xRVRefresh != null) {
                                        xRVRefresh.stopRefresh(false);

                                        xRVRefresh.stopLoadMore(true);

                                        Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();// 获取服务器数据失败
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Unlike getMineData, this method also logs the raw response.
                        final String result = response.body().string();

                        Log.e("[Response]", "[MessageStateRespond][result]" + result);

                        if (context != null) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xRVRefresh != null) {
                                        // Stopping both indicators here as well means a
                                        // pull-refresh ends with whichever of the two responses
                                        // comes back first.
                                        xRVRefresh.stopRefresh(true);

                                        xRVRefresh.stopLoadMore(true);

                                        MessageStateRespond messageStateRespond = JSONUtils.parseJSON(result, MessageStateRespond.class);// json转换成对象

                                        if (messageStateRespond != null) {
                                            String result = messageStateRespond.getResult();
                                            // The same result codes as the page request. A code
                                            // other than "0" or "1" leaves the badge as it is.
                                            switch (result) {
                                                case "0":// 请求成功
                                                    handleMessageStateRespond(messageStateRespond);
                                                    break;
                                                case "1":// 请求失败
                                                    Toast.makeText(context, messageStateRespond.getResultNote(), Toast.LENGTH_LONG).show();// 获取服务器数据失败
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(context, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();// 获取服务器数据失败
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * 处理消息动态数据
     *
     * @param messageStateRespond
     */
    private void handleMessageStateRespond(MessageStateRespond messageStateRespond) {
        if (messageStateRespond != null) {
            setMessageState(messageStateRespond);// 设置消息动态
        }
    }

    /**
     * 设置消息动态
     *
     * @param messageStateRespond
     */
    private void setMessageState(MessageStateRespond messageStateRespond) {
        // The badge image and the count text are shown or hidden together. "1" shows both;
        // anything else, including null or "0", hides both.
        if (ivMessageTag != null) {
            String isMessage = messageStateRespond.getIsMessage();// 是否有未读消息
            ivMessageTag.setVisibility((!TextUtils.isEmpty(isMessage) && "1".equals(isMessage)) ? View.VISIBLE : View.GONE);// 如果有未读消息，就显示通知。反之，就隐藏通知。
            tvMessageTag.setVisibility(ivMessageTag.getVisibility());// 未读条数随通知一起显示
        }

        // The count text is set even while hidden. The string is parsed only to compare it with
        // 99: "150" shows "99", while "7" is shown exactly as received.
        String messageCount = messageStateRespond.getMessageCount();// 消息条数
        if (!TextUtils.isEmpty(messageCount)) {
            double count = Double.parseDouble(messageCount);// 将字符串转换成数字
            tvMessageTag.setText(count > 99 ? "99" : messageCount);// 如果消息条数大于99，则显示99。反之，显示实际大小。
        }
    }

    /**
     * 清空数据
     */
    private void clearList() {
        // Empties the recommendation list in place. The adapter wraps the same list, so notifying
        // it blanks the grid.
        if (goodsArrayList != null && !goodsArrayList.isEmpty()) {
            goodsArrayList.clear();// 清空goods列表中的对象
        }

        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();// 告知数据源发生变化
        }
    }

    /**
     * 获取本地存储的数据
     */
    private void getSharedPreferencesData() {
        // Reads "uid" from the preferences file named by R.string.config, the same file
        // handleMineRespond writes to. Gives null when the key is absent.
        userID = SharedPreferencesUtils.getIntense(context, getString(R.string.config), Context.MODE_PRIVATE).getString("uid", null);
    }

    /**
     * 获取上一个页面传递过来的数据
     */
    private void getBundleData() {

    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the view that BaseFragment
        // returns.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. Any later network callback relies on the xRVRefresh
        // null checks before touching them.
        unbinder.unbind();
    }


    @OnClick({R.id.ll_userInfor, R.id.fl_message, R.id.ll_orderMore, R.id.ll_unPay, R.id.ll_unSend, R.id.ll_unReceive, R.id.ll_unComment, R.id.ll_refund, R.id.ll_myCollection, R.id.ll_myScore, R.id.ll_myWallet, R.id.ll_myComment, R.id.ll_myAddress, R.id.ll_myService, R.id.ll_setting, R.id.ll_addMerchant, R.id.ll_aboutUs, R.id.cv_top, R.id.ll_invitation})
    @Optional
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_top:// 返回顶部
                top();
                break;
            case R.id.ll_userInfor:// 跳转UserInforActivity
                userInfor();
                break;
            case R.id.fl_message:// 消息、公告
                message();
                break;
            case R.id.ll_orderMore:// 更多订单
                orderMore();
                break;
            case R.id.ll_unPay:// 待付款
                unPay();
                break;
            case R.id.ll_unSend:// 待发货
                unSend();
                break;
            case R.id.ll_unReceive:// 待收货
                unReceive();
                break;
            case R.id.ll_unComment:// 待评价
                unComment();
                break;
            case R.id.ll_refund:// 退款
                refund();
                break;
            case R.id.ll_myCollection:// 我的收藏
                myCollection();
                break;
            case R.id.ll_myScore:// 我的积分
                myScore();
                break;
            case R.id.ll_myWallet:// 我的钱包
                myWallet();
                break;
            case R.id.ll_myComment:// 我的评价
                myComment();
                break;
            case R.id.ll_myAddress:// 我的地址
                myAddress();
                break;
            case R.id.ll_myService:// 客服
                myService();
                break;
            case R.id.ll_setting:// 设置
                setting();
                break;
            case R.id.ll_addMerchant:// 入驻商家
                addMerchant();
                break;
            case R.id.ll_aboutUs:// 关于我们
                aboutUs();
                break;
            case R.id.ll_invitation:// 邀请好友
                invitation();
                break;
        }
    }

    /**
     * 退款
     */
    private void refund() {
        Intent refoundIntent = new Intent(context, RefundActivity.class);
        startActivity(refoundIntent);
    }

    /**
     * 待评价
     */
    private void unComment() {
        // orderType selects the list in OrderActivity_v3. The helpers here pass 0 for all orders,
        // 1 for unpaid, 2 for awaiting shipment, 3 for awaiting receipt and 4 for awaiting review.
        Intent orderIntent = new Intent(context, OrderActivity_v3.class);
        orderIntent.putExtra("orderType", 4);
        startActivity(orderIntent);
    }

    /**
     * 待收货
     */
    private void unReceive() {
        Intent orderIntent = new Intent(context, OrderActivity_v3.class);
        orderIntent.putExtra("orderType", 3);
        startActivity(orderIntent);
    }

    /**
     * 待发货
     */
    private void unSend() {
        Intent orderIntent = new Intent(context, OrderActivity_v3.class);
        orderIntent.putExtra("orderType", 2);
        startActivity(orderIntent);
    }

    /**
     * 待支付
     */
    private void unPay() {
        Intent orderIntent = new Intent(context, OrderActivity_v3.class);
        orderIntent.putExtra("orderType", 1);
        startActivity(orderIntent);
    }

    /**
     * 全部订单
     */
    private void orderMore() {
        Intent orderIntent = new Intent(context, OrderActivity_v3.class);
        orderIntent.putExtra("orderType", 0);
        startActivity(orderIntent);
    }

    /**
     * 返回顶部
     */
    private void top() {
        // The same scroll-to-top that the grid's layout listener performs.
        xSVContent.scrollTo(0, 0);
    }

    /**
     * 设置
     */
    private void setting() {
        Intent settingIntent = new Intent(context, SettingActivity.class);
        // Both values come from the last successful page response and are null before one arrives.
        // SettingActivity is not started for a result, so this fragment reloads only on a later
        // refresh or a uid change.
        settingIntent.putExtra("isSet", isSet);
        settingIntent.putExtra("payPassword", payPassword);
        startActivity(settingIntent);
    }

    /**
     * 点击关于我们
     */
    private void aboutUs() {
        // Opens a fixed about page in WebActivity with a page title and the close flag set.
        Intent webIntent = new Intent(context, WebActivity.class);
        webIntent.putExtra("topTitle", "关于示例商城");
        webIntent.putExtra("close", true);
        webIntent.putExtra("url", "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b");
        startActivity(webIntent);
    }

    /**
     * 邀请好友
     */
    private void invitation() {
        Intent invitationIntent = new Intent(context, InvitationActivity.class);
        startActivity(invitationIntent);
    }

    /**
     * Merchant sign-up is not done in this app. It only shows a notice, and both dialog callbacks
     * are left empty.
     */
    private void addMerchant() {
        showText(
                "温馨提示",
                "请下载商家端进行商家入驻操作",
                new ConfirmTextView.Callback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    private void showText(String title, String content, ConfirmTextView.Callback callback) {
        // Uses getContext() rather than the context field. XPopup shows the ConfirmTextView as a
        // custom popup.
        ConfirmTextView confirmTextView = new ConfirmTextView(getContext(), title, content, R.layout.confirm_text, callback);
        new XPopup.Builder(getContext()).asCustom(confirmTextView).show();
    }

    /**
     * 我的地址
     */
    private void myAddress() {
        Intent addressIntent = new Intent(context, AddressActivity.class);
        startActivity(addressIntent);
    }

    /**
     * 我的评价
     */
    private void myComment() {
        Intent commentIntent = new Intent(context, CommentActivity.class);
        startActivity(commentIntent);
    }

    /**
     * 我的收藏
     */
    private void myCollection() {
        Intent collection_v2Intent = new Intent(context, CollectionActivity_v2.class);
        startActivity(collection_v2Intent);
    }

    /**
     * 我的积分
     */
    private void myScore() {
        Intent score_v2Intent = new Intent(context, ScoreActivity_v2.class);
        startActivity(score_v2Intent);
    }

    /**
     * 我的钱包
     */
    private void myWallet() {
        Intent walletIntent = new Intent(context, WalletActivity.class);
        startActivity(walletIntent);
    }

    /**
     * 跳转至UserInforActivity
     */
    private void userInfor() {
        // Passes the current profile fields. The request code makes onActivityResult fetch the
        // page data again on return.
        Intent userInforIntent = new Intent(context, UserInforActivity.class);
        userInforIntent.putExtra("userIcon", userIcon);// 用户头像
        userInforIntent.putExtra("userNickname", nickName);// 用户昵称
        userInforIntent.putExtra("userSex", sex);// 用户性别
        userInforIntent.putExtra("userBirthday", birthday);// 用户生日
        userInforIntent.putExtra("userAccount", phoneNum);// 用户账号
        startActivityForResult(userInforIntent, CHANGE_USER_INFOR);
    }

    /**
     * 跳转至MessageActivity
     */
    private void message() {
        Intent messageIntent = new Intent(context, MessageActivity.class);
        // Started for a result so that coming back refreshes the unread badge.
        startActivityForResult(messageIntent, MESSAGE);
    }

    /**
     * 跳转至ServiceActivity
     */
    private void myService() {
        //点击客服
        Intent serviceIntent = new Intent(context, ServiceActivity.class);
        // All six values come from the last page response and may be null.
        serviceIntent.putExtra("copyright", copyright);//版权
        serviceIntent.putExtra("internetSite", internetSite);//官网
        serviceIntent.putExtra("kefuTel", kefuTel);//客服电话
        serviceIntent.putExtra("wxAccount", wxAccount);//官方微信号
        serviceIntent.putExtra("qqAccount", qqAccount);//官方qq
        serviceIntent.putExtra("mailbox", mailbox);//官方邮箱
        startActivity(serviceIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return from the two screens repeats the matching
        // request, even a cancelled one.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANGE_USER_INFOR:// 更改用户信息
                getMineData();// 重新请求我的界面数据
                break;
            case MESSAGE:// 消息、公告
                getMessageState();// 获取消息动态
                break;
        }
    }

    /**
     * 创建TuiJianGoods
     */
    private class TuiJianGoods {
        /**
         * A plain holder of four display strings (image url, title, price and count), used only by
         * TuiJianGoodsAdapter.
         */
        private String url;
        private String title;
        private String price;
        private String count;

        public TuiJianGoods(String url, String title, String price, String count) {
            this.url = url;
            this.title = title;
            this.price = price;
            this.count = count;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * 创建推荐GoodsAdapter
     */
    private class TuiJianGoodsAdapter extends ArrayAdapter {

        /**
         * An ArrayAdapter over TuiJianGoods. It inflates the given item layout and fills the
         * image, title, price and count views by id, reusing rows through a ViewHolder stored in
         * each view's tag.
         */
        private Context context;
        private int layout_item;
        private ArrayList<TuiJianGoods> goodsItemList;

        public TuiJianGoodsAdapter(Context context, int textViewResourceId, ArrayList<TuiJianGoods> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.goodsItemList = objects;
        }

        @Override
        public int getCount() {
            // Counts the list passed to the constructor, so changes to that list appear after
            // notifyDataSetChanged.
            return goodsItemList.size();
        }

        @Override
        public TuiJianGoods getItem(int position) {
            return goodsItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default returns the position itself as the id.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView = null;

            TuiJianGoods goodsItem = getItem(position);

            ViewHolder holder = null;

            // A new row looks up its four child views once and stores them in its tag. A recycled
            // row reads them back, so findViewById does not run on every bind.
            if (convertView == null) {
                rootView = LayoutInflater.from(context).inflate(
                        layout_item,
                        parent,
                        false
                );
                holder = new ViewHolder();

                holder.iv_icon = rootView.findViewById(R.id.iv_icon);
                holder.tv_title = rootView.findViewById(R.id.tv_title);
                holder.tv_price = rootView.findViewById(R.id.tv_price);
                holder.tv_count = rootView.findViewById(R.id.tv_count);

                rootView.setTag(holder);
            } else {
                rootView = convertView;
                holder = (ViewHolder) rootView.getTag();
            }

            String url = goodsItem.getUrl();// 获取图片链接
            if (!TextUtils.isEmpty(url)) {
                // Applies the same absolute-or-relative URL rule as the avatar, but loads without
                // cropping.
                String iconUrl = url.startsWith("http") ? url : "http://203.0.113.10" + url;
                GlideUtils.getInstance().glideLoad(
                        ((BaseActivity) context),
                        iconUrl,
                        holder.iv_icon,
                        new RequestOptions()
                );
            }

            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }

            String price = goodsItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                holder.tv_price.setText(price);
            }

            String count = goodsItem.getCount();
            if (!TextUtils.isEmpty(count)) {
                holder.tv_count.setText(count);
            }

            return rootView;
        }

        /**
         * Caches one row's child views so that getView can fill a reused row directly.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_price;
            TextView tv_count;
        }
    }
}
