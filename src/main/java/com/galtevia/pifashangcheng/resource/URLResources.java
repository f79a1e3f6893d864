/*
 * Holds the server addresses the app reads as static string constants. They are a base host, one
 * service endpoint that almost every named operation is set to, an image upload endpoint, two
 * external invite and share pages, and a set of detail pages built from the base host plus a fixed
 * query id. BASE_URL and SERVICE_URL are compile-time constant expressions, so every field derived
 * from them is folded when compiled; changing the host moves all of them together once the classes
 * that read them are recompiled. The private constructor means nothing creates an instance, and
 * all access is through the static fields.
 */
package com.galtevia.pifashangcheng.resource;

/**
 * 存贮所有的url链接地址
 */

public class URLResources {
    /**基础地址*/
    public static final String BASE_URL = "http://203.0.113.10";
    /**获取数据地址*/
    public static final String SERVICE_URL = BASE_URL + "/wholesaleshop/api/service";
    /**上传图片地址*/
    public static final String UPLOAD_FILE_URL = BASE_URL + "/wholesaleshop/api/uploadImage";
    /**邀请好友跳转地址*/
    public static final String INVITATE_URL = "https://www.baidu.com/";
    /**邀请好友分享地址*/
    public static final String SHARE_URL = "https://www.baidu.com/";



    /**获取地址信息*/
    public static final String ADDRESS = SERVICE_URL;
    /**
     * Like the fields around it, this equals SERVICE_URL exactly. Any two of these constants
     * compare equal under equals, and, being interned compile-time constants, under == as well, so
     * the string cannot tell operations apart.
     */
    public static final String CHANGE = SERVICE_URL;
    /**检查手机号*/
    public static final String CHECK_PHONE = SERVICE_URL;
    /**获取默认地址*/
    public static final String DEFAULT_ADDRESS = SERVICE_URL;
    /**删除地址*/
    public static final String DELETE_ADDRESS = SERVICE_URL;
    /**获取订单详情*/
    public static final String ORDER_INFOR = SERVICE_URL;
    /**获取店铺信息*/
    public static final String MERCHANT_INFOR = SERVICE_URL;
    /**删除商家购物车*/
    public static final String DELETE_CART = SERVICE_URL;
    /**获取店铺优惠卷*/
    public static final String MERCHANT_TICKET = SERVICE_URL;
    /**获取可用优惠卷*/
    public static final String TICKET_ENABLE = SERVICE_URL;
    /**获取不可用优惠卷*/
    public static final String TICKET_UNABLE = SERVICE_URL;
    /**购买某件商品*/
    public static final String BUY_GOODS = SERVICE_URL;
    /**获取余额*/
    public static final String BALANCE = SERVICE_URL;
    /**获取购物车商品*/
    public static final String CART = SERVICE_URL;
    /**创建一笔订单*/
    public static final String ORDER = SERVICE_URL;
    /**余额支付*/
    public static final String BALANCE_PAY = SERVICE_URL;
    /**支付*/
    public static final String CHARGE = SERVICE_URL;
    /**
     * Evaluates to the same string as CHARGE just above it, so code that chooses between the two
     * by comparing URLs will always treat them as one.
     */
    public static final String CHARGE_SET_MENU = SERVICE_URL;
    /**检查地址*/
    public static final String CHECK_ADDRESS = SERVICE_URL;
    /**修改购物车商品*/
    public static final String CHANGE_CART = SERVICE_URL;
    /**获取消息*/
    public static final String GET_MESSAGE = SERVICE_URL;
    /**获取用户信息*/
    public static final String GET_USER_INFO = SERVICE_URL;
    /**更新用户头像*/
    public static final String UPDATE_USER_ICON = SERVICE_URL;
    /**获取该用户账户金额*/
    public static final String WALLET = SERVICE_URL;
    /**获取该用户优惠券*/
    public static final String YOUHUIQUAN = SERVICE_URL;
    /**获取已使用的优惠券*/
    public static final String GET_YOUHUIQUAN_USED = SERVICE_URL;
    /**获取失效的优惠券*/
    public static final String GET_YOUHUIQUAN_PASTDUE = SERVICE_URL;
    /**获取未使用的优惠券*/
    public static final String GET_YOUHUIQUAN_UNUSED = SERVICE_URL;
    /**忘记登陆密码*/
    public static final String FORGET_PASSWORD = SERVICE_URL;
    /**一级菜单*/
    public static final String FIRST_MENU = SERVICE_URL;
    /**二级菜单*/
    public static final String SECOND_MENU = SERVICE_URL;
    /**首页*/
    public static final String HOME = SERVICE_URL;
    /**获取商品详情*/
    public static final String GOODS_INFOR = SERVICE_URL;
    /**关注或取消关注*/
    public static final String FOLLOW_OR_UNFOLLOW = SERVICE_URL;
    /**商品评论列表*/
    public static final String GOODS_COMMENT_LIST = SERVICE_URL;
    /**搜索消息*/
    public static final String SEARCH_MESSAGE = SERVICE_URL;
    /**搜索商品*/
    public static final String SEARCH = SERVICE_URL;
    /**查看评论列表*/
    public static final String GET_COMMENT_LIST = SERVICE_URL;
    /**评论列表*/
    public static final String COMMENT_LIST = SERVICE_URL;
    /**评论*/
    public static final String COMMENT = SERVICE_URL;
    /**
     * Holds the service endpoint as a constant expression. Its value is copied into each class
     * that reads it at compile time, so editing it here without rebuilding those classes leaves
     * them with the old string.
     */
    public static final String SCORE_MERCHANT = SERVICE_URL;
    /**获取商家商品分类*/
    public static final String MERCHANT_GOODS_CLAZZ = SERVICE_URL;
    /**获取商家商品内容*/
    public static final String MERCHANT_GOODS_CONTENT = SERVICE_URL;
    /**
     * Same value as SCORE_MERCHANT above; switching a call between these two constants changes
     * nothing about where a request is sent.
     */
    public static final String SCORE_ORDER = SERVICE_URL;
    /**获取商家分类*/
    public static final String MERCHANT_CLAZZ = SERVICE_URL;
    /**注册账号*/
    public static final String REGISTER = SERVICE_URL;
    /**添加商家*/
    public static final String ADD_MERCHANT = SERVICE_URL;
    /**获取店铺分类目录下商品*/
    public static final String CLAZZ_GOODS = SERVICE_URL;
    /**
     * Resolves to BASE_URL followed by the fixed service path. If BASE_URL is changed to another
     * host, this value follows it and the path stays the same.
     */
    public static final String SCORE_ORDER_INFOR = SERVICE_URL;
    /**获取当前登录用户的商品评论列表*/
    public static final String GET_MY_COMMENT_LIST = SERVICE_URL;
    /**获取评论回复*/
    public static final String GET_COMMENT_REPLY = SERVICE_URL;
    /**
     * Points at the same endpoint as ORDER and ORDER_INFOR. For example, a HashMap keyed on these
     * three strings would end up with one entry, holding whichever value was put last.
     */
    public static final String ORDER_GOODS = SERVICE_URL;
    /**评论订单*/
    public static final String COMMENT_ORDER = SERVICE_URL;
    /**获取消息评论*/
    public static final String GET_MESSAGE_COMMENT = SERVICE_URL;
    /**更新信息*/
    public static final String UPDATE_USER_INFORMATION = SERVICE_URL;
    /**清空搜索历史*/
    public static final String CLEAR_SEARCH_HISTORY = SERVICE_URL;
    /**用户注册时获取验证码*/
    public static final String GET_VERIFY_CODE = SERVICE_URL;
    /**用户注册时判断验证码是否正确*/
    public static final String VERIFY = SERVICE_URL;
    /**用户注册成功后补齐个人信息*/
    public static final String COMPLETE_USER_INFOR = SERVICE_URL;
    /**获取搜索历史*/
    public static final String GET_SEARCH_HISTORY = SERVICE_URL;
    /**用户通过第三方登录*/
    public static final String LOGIN_BY_THIRD_PARTY = SERVICE_URL;
    /**用户登陆*/
    public static final String LOGIN = SERVICE_URL;
    /**取消订单*/
    public static final String CANCLE_ORDER = SERVICE_URL;
    /**
     * This field and the next two carry no note of their own, but each holds the service endpoint,
     * the same value as GET_QUESTION below.
     */
    public static final String NORMAL_QUESTION = SERVICE_URL;
    /**
     * Declared public static final, so it cannot be reassigned at runtime; sending it elsewhere
     * means editing this declaration.
     */
    public static final String HISTORY_LIST = SERVICE_URL;
    /**
     * Carries no path segment of its own; the value is the service path alone, with nothing
     * appended after SERVICE_URL.
     */
    public static final String ARTICLE_LIST = SERVICE_URL;
    /**收藏或取消收藏*/
    public static final String COLLECTION_OR_UNCOLLECTION = SERVICE_URL;
    /**收藏*/
    public static final String COLLECTION = SERVICE_URL;
    /**点赞或取消点赞*/
    public static final String GOOD_OR_UNGOOD = SERVICE_URL;
    /**修改用户信息*/
    public static final String CHANGE_USER_INFOR = SERVICE_URL;
    /**邀请好友*/
    public static final String INVITE_FRIEND = SERVICE_URL;
    /**获取消息内容*/
    public static final String  GET_MESSAGE_CONTENT = SERVICE_URL;
    /**获取当前用户的所有粉丝或关注者*/
    public static final String PEOPLE = SERVICE_URL;
    /**
     * Equals COLLECTION and COLLECTION_OR_UNCOLLECTION above, so which of the three a caller
     * passes has no effect on the target host or path.
     */
    public static final String COLLECTION_HISTORY = SERVICE_URL;
    /**获取当前用户对订单的评论列表*/
    public static final String GET_MY_COMMENT_MESSAGE = SERVICE_URL;
    /**
     * Unlike INVITATE_URL, which is a separate external page, this resolves to the service
     * endpoint under BASE_URL.
     */
    public static final String INVITATION_HISTORY= SERVICE_URL;
    /**
     * Same string as GET_SEARCH_HISTORY and CLEAR_SEARCH_HISTORY, so fetching and clearing history
     * share one endpoint value.
     */
    public static final String SEARCH_HISTORY= SERVICE_URL;
    /**
     * Shares its value with GOOD_OR_UNGOOD and the other service fields, so the two requests reach
     * one path.
     */
    public static final String GET_MY_GOOD_MESSAGE= SERVICE_URL;
    /**关注或者粉丝列表*/
    public static final String FOLLOW = SERVICE_URL;
    /**我的关注*/
    public static final String MY_FOLLOW = SERVICE_URL;
    /**
     * Matches FOLLOW and MY_FOLLOW exactly, so all three list requests reach the same path.
     */
    public static final String MY_FANS= SERVICE_URL;
    /**
     * Same service endpoint as CANCLE_ORDER and REFUND_ORDER; the constant name is the only thing
     * that differs among them.
     */
    public static final String ORDER_REASON = SERVICE_URL;
    /**
     * One of the SCORE_ fields, every one of which resolves to SERVICE_URL.
     */
    public static final String SCORE_HISTORY = SERVICE_URL;
    /**重置登陆密码*/
    public static final String RESET_LOGIN_PASSWORD = SERVICE_URL;
    /**
     * Holds the service endpoint with no query string. The detail-page fields further down differ
     * because they append a fixed id to another path.
     */
    public static final String GET_RED_PACKET = SERVICE_URL;
    /**退款*/
    public static final String REFUND_ORDER = SERVICE_URL;
    /**更新消息*/
    public static final String MESSAGE_UPDATE = SERVICE_URL;
    /**更新用户备注*/
    public static final String UPDATE_USER_NOTE= SERVICE_URL;
    /**限时购商品*/
    public static final String XIANSHI_GOODS = SERVICE_URL;
    /**附近商家*/
    public static final String NEAR_MERCHANT = SERVICE_URL;
    /**添加或编辑地址*/
    public static final String ADD_EDIT_ADDRESS = SERVICE_URL;
    /**删除订单*/
    public static final String DELETE_ORDER = SERVICE_URL;
    /**获取用户邀请码*/
    public static final String GET_USER_INVITE_CODE = SERVICE_URL;
    /**
     * Resolves to the service endpoint like the rest of the SCORE_ group, which gives none of its
     * members a distinct path.
     */
    public static final String SCORE_GOODS = SERVICE_URL;
    /**用户昵称修改*/
    public static final String UPDATE_USER_NICKNAME = SERVICE_URL;
    /**认证*/
    public static final String VERIFY_ID = SERVICE_URL;
    /**修改用户手机号*/
    public static final String UPDATE_USER_PHONENUMBER = SERVICE_URL;
    /**修改手机号*/
    public static final String UPDATE_PHONE_NUMBER = SERVICE_URL;
    /**发送举报信息*/
    public static final String REPORT = SERVICE_URL;
    /**更改用户密码*/
    public static final String UPDATE_USER_PASSWORD = SERVICE_URL;
    /**修改密码*/
    public static final String UPDATE_PASSWORD = SERVICE_URL;
    /**获取问题列表*/
    public static final String GET_QUESTION = SERVICE_URL;
    /**更改用户年龄*/
    public static final String UPDATE_USER_AGE = SERVICE_URL;
    /**
     * Equals GET_MESSAGE and MESSAGE_UPDATE, one more name for the service endpoint. The
     * detail-page fields after this group are the ones that point at a different path with a query
     * id.
     */
    public static final String MESSAGE_HISTORY = SERVICE_URL;
    /**更改用户性别*/
    public static final String UPDATE_USER_GENDER = SERVICE_URL;
    /**用户绑定手机号*/
    public static final String BIND_PHONE = SERVICE_URL;
    /**用户反馈*/
    public static final String FEEDBACK = SERVICE_URL;
    /**用户协议地址信息*/
    public static final String GET_USER_AGREEMENT = SERVICE_URL;
    /**获取关于我们*/
    public static final String GET_ABOUT_US = SERVICE_URL;
    /**版本更新*/
    public static final String VERSION_UPDATE = SERVICE_URL;
    /**修改签名*/
    public static final String UPDATE_SIGNATURE = SERVICE_URL;
    /**领取商家优惠券*/
    public static final String GET_MERCHANT_TICKET = SERVICE_URL;
    /**我的*/
    public static final String MINE = SERVICE_URL;
    /**清空聊天信息*/
    public static final String CLEAR_MESSAGE = SERVICE_URL;
    /**获取其他用户信息*/
    public static final String GET_OTHERS_INFO = SERVICE_URL;
    /**修改支付密码*/
    public static final String RESET_PAY_PASSWORD = SERVICE_URL;
    /**确认收货*/
    public static final String  RECEIVE_ORDER = SERVICE_URL;
    /**消息状态*/
    public static final String  MESSAGE_STATE = SERVICE_URL;
    /**客服列表*/
    public static final String  KEFU = SERVICE_URL;
    /**特价商品列表*/
    public static final String  TEJIA_GOODS= SERVICE_URL;
    /**配送*/
    public static final String PEISONG = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=319dadd934ba4d8988000372c81fd914";
    /**使用者协议*/
    public static final String AGREEMENT2 = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=8";
    /**服务*/
    public static final String SERVICE = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=4531230218114fc49c315a8356df7313";
    /**商家协议*/
    public static final String MERCHANT_AGREEMENT = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=8cc65beb9e9d48e5b1ecc98451495c9f";
    /**协议*/
    public static final String AGREEMENT = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=05ed02b34f6d4e74970552d7f280cb3a";
    /**商家*/
    public static final String MERCHANT = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=c452380b6e344d929eca9db136889b00";
    /**退货*/
    public static final String RETURN = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=c452380b6e344d929eca9db136889b00";
    /**关于我们*/
    public static final String  ABOUT_US = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b";
    /**疾速*/
    public static final String JISU = BASE_URL + "/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=4c3397d73577407fb24642d290aafbde";

    /**私有化构造方法*/
    private URLResources(){}
}
