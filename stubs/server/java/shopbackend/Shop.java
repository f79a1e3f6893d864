// Stands in for the shop's backend: its catalogue (loaded from data/catalogue.json), its state in
// memory and one handler per service cmd. Answers use the field names of the app's respond classes.
package shopbackend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Shop {
    static final String PAGE_URL = "http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=";

    /** A call that fails: answered as result "1" with this note. */
    static class Fail extends RuntimeException {
        Fail(String note) {
            super(note);
        }
    }

    // ---- catalogue, as in catalogue.json ----
    static class Catalogue {
        Info shop;
        List<Category> categories;
        List<Menu> menus;
        List<Merchant> merchants;
        List<Goods> goods;
        List<Banner> banners;
        List<Question> questions;
        List<ChargeMenu> chargeSetMenus;
        List<ScoreGoods> scoreGoods;
        Version version;
        List<User> users;
        List<Page> pages;
        List<BrowseCalls.Coupon> coupons;// merchants' coupons (BrowseCalls)
        List<BrowseCalls.Comment> comments;// seed comments on goods (BrowseCalls)
        List<AddressCalls.Address> addresses;// delivery addresses the users start with (AddressCalls)
        List<AfterSaleCalls.Reason> orderReasons;// reasons to cancel (type "0") or refund (type "1") an order (AfterSaleCalls)
        List<MineCalls.WalletRecord> walletRecords;// wallet records the users start with (MineCalls)
        List<MineCalls.ScoreRecord> scoreRecords;// points records the users start with (MineCalls)
    }

    static class Info {
        String name, copyright, kefuTel, wxAccount, qqAccount, mailbox, internetSite, qisongPrice, startImage, defaultIcon;
        String cashingRatio;// yuan a point is worth at checkout (OrderCalls)
        int pageSize;
        String deliveryLngAndLat;// centre of the delivery range, "lng,lat" (AddressCalls)
        double deliveryKm;// radius of the delivery range (AddressCalls)
    }

    static class Category {
        String id, name, icon;
        List<Category> children = new ArrayList<>();
    }

    static class Menu {
        String id, name, icon, description;
    }

    /** A shop; ownerId and the licence fields are set for shops that users open. */
    static class Merchant {
        String id, shopName, logo, qisongPrice, score, fanCount, shopAddr, address, lngAndLat, telephone, checkStatus;
        String ownerId, categoryId, categoryName, realName, cardNum, scImage, zmImage, bmImage, businessLicense, hygieneLicense, margin;
    }

    static class Goods {
        String id, name, shopId, categoryId, fmImage, jgms, minNum, isNew, isDiscount, isQianggou;
        String cpmc, bzq, jhl, zy, cpgg, ccff, psbt, psnr;
        int saleNum;
        List<String> lbImageList, descImages;
        List<Spec> specs;
    }

    static class Spec {
        String id, ggName, ggImage;
        BigDecimal price, dzPrice, qgPrice;
        int stock;
    }

    static class Banner {
        String title, image, type, target;
    }

    static class Question {
        String id, title, page;
    }

    static class ChargeMenu {
        String money, payMoney;
    }

    static class ScoreGoods {
        String id, name, image, integral, page;
        int stock;
        List<String> lbImageList;
    }

    static class Version {
        String versionNumber, versionName, updataAddress;
    }

    static class Page {
        String id, title;
        List<String> paragraphs;
    }

    // ---- state ----
    static class User {
        String id, phone, password, payPassword, nickName, userIcon, sex, birthday, status, inviteCode, inviterId, token, regTime;
        BigDecimal balance;
        int points;
    }

    static class CartLine {
        String id, uid, goodsId, specId;
        int count;
    }

    static class Message {
        String id, uid, type, title, content, adtime, status, page;
        String oid;// order messages (type "0"): the order's id; messageHistory adds its status
    }

    final Catalogue cat;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();// phone -> last verify code sent
    final List<CartLine> cart = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<JsonObject, Map<String, Object>>> calls = new HashMap<>();
    // the calls of each part of the app, each with the state it keeps
    final AccountCalls account;
    final BrowseCalls browse;
    final OrderCalls orders;
    final AddressCalls addresses;
    final AfterSaleCalls afterSale;
    final MineCalls mineCalls;
    final HelpCalls help;

    Shop(Path dataDir) throws IOException {
        cat = new Gson().fromJson(new String(Files.readAllBytes(dataDir.resolve("catalogue.json")), StandardCharsets.UTF_8), Catalogue.class);
        for (User u : cat.users) {
            if (u.status == null) u.status = "1";
            if (u.userIcon == null) u.userIcon = cat.shop.defaultIcon;
            users.put(u.id, u);
        }
        calls.put("home", this::home);
        calls.put("specialGoods", this::specialGoods);
        calls.put("messageState", this::messageState);
        calls.put("mine", this::mine);
        calls.put("cart", this::cart);
        calls.put("verifyCode", this::verifyCode);
        calls.put("addUserInfo", this::addUserInfo);
        calls.put("login", this::login);
        account = new AccountCalls(this);
        browse = new BrowseCalls(this);
        orders = new OrderCalls(this);
        addresses = new AddressCalls(this);
        afterSale = new AfterSaleCalls(this);
        mineCalls = new MineCalls(this);
        help = new HelpCalls(this);
    }

    /** Registers the handler of a cmd. */
    void on(String cmd, Function<JsonObject, Map<String, Object>> handler) {
        calls.put(cmd, handler);
    }

    /** Runs the request's cmd; a Fail becomes result "1". */
    synchronized Map<String, Object> call(JsonObject req) {
        Function<JsonObject, Map<String, Object>> handler = calls.get(str(req, "cmd"));
        try {
            if (handler == null) throw new Fail("未知的接口: " + str(req, "cmd"));
            return handler.apply(req);
        } catch (Fail f) {
            return answer("1", f.getMessage());
        }
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The wsaboutus page with this id as HTML, or null. */
    String pageHtml(String id) {
        for (Page p : cat.pages) {
            if (p.id.equals(id)) {
                StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(p.title).append("</title></head><body><h1>").append(p.title).append("</h1>");
                for (String s : p.paragraphs) b.append("<p>").append(s).append("</p>");
                return b.append("</body></html>").toString();
            }
        }
        return null;
    }

    // ---- calls ----

    /** 首页: goods page, banners, menus, flash sale, new goods, message mark. */
    private Map<String, Object> home(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(page(cat.goods, req, a), g -> m("id", g.id, "name", g.name, "fmImage", g.fmImage,
                "price", low(g, s -> price(g, s)), "jgms", g.jgms, "saleNum", String.valueOf(g.saleNum), "isSoldOut", soldOut(g))));
        a.put("bannerList", map(cat.banners, b -> m("title", b.title, "image", b.image, "type", b.type,
                "id", "0".equals(b.type) ? PAGE_URL + b.target : b.target)));
        List<Map<String, Object>> menus = map(cat.menus, c -> m("id", c.id, "icon", c.icon, "name", c.name, "description", c.description));
        menus.add(m("id", ""));// the last cell, "更多", opens all categories
        a.put("categoryList", menus);
        a.put("qianggouList", map(goods(g -> "1".equals(g.isQianggou)), g -> m("id", g.id, "name", g.name, "fmImage", g.fmImage,
                "price", low(g, s -> s.qgPrice), "jgms", g.jgms, "isSoldOut", soldOut(g))));
        a.put("xinpinList", map(goods(g -> "1".equals(g.isNew)), g -> m("id", g.id, "name", g.name, "fmImage", g.fmImage,
                "price", low(g, s -> price(g, s)), "jgms", g.jgms, "dzPrice", "1".equals(g.isDiscount) ? low(g, s -> s.price) : null,// dzPrice shows as the old price
                "saleNum", String.valueOf(g.saleNum), "isSoldOut", soldOut(g))));
        putMessageState(users.get(str(req, "uid")), a);// an unknown uid sees the guest home
        a.put("startImage", cat.shop.startImage);
        a.put("systemTime", now());
        return a;
    }

    /** 特价商品: discounted goods, paged. */
    private Map<String, Object> specialGoods(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(page(goods(g -> "1".equals(g.isDiscount)), req, a), g -> m("id", g.id, "name", g.name,
                "price", low(g, s -> s.dzPrice), "saleNum", String.valueOf(g.saleNum), "fmImage", g.fmImage)));
        return a;
    }

    /** 消息状态: unread messages of the user; a guest has none. */
    private Map<String, Object> messageState(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        putMessageState(str(req, "uid") == null ? null : user(req), a);
        return a;
    }

    /** 我的: profile, own shop, shop contacts and recommendations; a guest gets the last two. */
    private Map<String, Object> mine(JsonObject req) {
        Info s = cat.shop;
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("copyright", s.copyright, "kefuTel", s.kefuTel, "wxAccount", s.wxAccount, "qqAccount", s.qqAccount,
                "mailbox", s.mailbox, "internetSite", s.internetSite, "dataList", recommended()));
        if (str(req, "uid") == null) return a;
        User u = user(req);
        a.putAll(m("userIcon", u.userIcon, "nickName", u.nickName, "phoneNum", u.phone, "sex", u.sex, "birthday", u.birthday,
                "isSet", u.payPassword == null ? "0" : "1", "payPassword", u.payPassword, "password", u.password));
        Merchant sh = cat.merchants.stream().filter(x -> u.id.equals(x.ownerId)).findFirst().orElse(null);
        a.put("isMerchant", sh == null ? "0" : "1");
        if (sh != null) {
            a.putAll(m("shopId", sh.id, "shopLogo", sh.logo, "shopName", sh.shopName, "shopCategoryId", sh.categoryId,
                    "shopCategoryName", sh.categoryName, "shopAddr", sh.shopAddr, "address", sh.address, "lngAndLat", sh.lngAndLat,
                    "realName", sh.realName, "cardNum", sh.cardNum, "telephone", sh.telephone, "scImage", sh.scImage,
                    "zmImage", sh.zmImage, "bmImage", sh.bmImage, "businessLicense", sh.businessLicense,
                    "hygieneLicense", sh.hygieneLicense, "checkStatus", sh.checkStatus, "margin", sh.margin));
        }
        return a;
    }

    /** 购物车: the user's cart lines grouped by shop, then by goods. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> cart(JsonObject req) {
        User u = user(req);
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        Map<String, Map<String, Object>> products = new LinkedHashMap<>();
        for (CartLine l : cart) {
            if (!l.uid.equals(u.id)) continue;
            Goods g = goodsById(l.goodsId);
            Spec sp = spec(g, l.specId);
            Merchant mc = merchant(g.shopId);
            Map<String, Object> shop = shops.computeIfAbsent(mc.id, k -> m("shopId", mc.id, "shopName", mc.shopName, "productList", new ArrayList<>()));
            Map<String, Object> product = products.computeIfAbsent(g.id, k -> {
                Map<String, Object> p = m("productId", g.id, "fmImage", g.fmImage, "productName", g.name, "minNum", g.minNum,
                        "specificationList", new ArrayList<>());
                ((List<Object>) shop.get("productList")).add(p);
                return p;
            });
            ((List<Object>) product.get("specificationList")).add(m("cardId", l.id, "specificationId", sp.id,
                    "specificationName", sp.ggName, "price", money(price(g, sp)), "count", String.valueOf(l.count), "stock", String.valueOf(sp.stock)));
        }
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("qisongPrice", cat.shop.qisongPrice, "cartList", new ArrayList<>(shops.values()), "dataList", recommended()));
        return a;
    }

    /** 验证码: makes a code for the phone and "sends" it, i.e. prints it to the log. */
    private Map<String, Object> verifyCode(JsonObject req) {
        String phone = phone(req);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[shop] [SMS] to " + phone + ": 验证码 " + code);
        Map<String, Object> a = answer("0", "验证码已发送");
        a.put("code", code);
        return a;
    }

    /** 注册 (addUserInfo): phone, verify code, MD5 password twice, optional invite code. */
    private Map<String, Object> addUserInfo(JsonObject req) {
        String phone = phone(req);
        if (userByPhone(phone) != null) throw new Fail("该手机号已注册");
        String code = str(req, "code");
        if (code == null || !code.equals(codes.get(phone))) throw new Fail("验证码错误");
        String password = str(req, "password");
        if (password == null) throw new Fail("请输入密码");
        if (!password.equals(str(req, "qrPassword"))) throw new Fail("两次输入的密码不一致");
        String invite = str(req, "inviteCode");
        User inviter = invite == null ? null : users.values().stream().filter(x -> invite.equalsIgnoreCase(x.inviteCode))
                .findFirst().orElseThrow(() -> new Fail("邀请码无效"));
        codes.remove(phone);
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        u.userIcon = cat.shop.defaultIcon;
        u.status = "1";
        u.balance = BigDecimal.ZERO;
        u.inviteCode = u.id.substring(0, 6).toUpperCase();
        u.inviterId = inviter == null ? null : inviter.id;
        u.regTime = now();
        users.put(u.id, u);
        message(u, "1", "欢迎加入" + cat.shop.name, "注册成功，快去挑选商品吧。", "3002aa9de285424ca3ad18eeb6241b1b");
        return answer("0", "注册成功");
    }

    /** 登录: phone and MD5 password; keeps the push token. */
    private Map<String, Object> login(JsonObject req) {
        User u = userByPhone(str(req, "phone"));
        if (u == null) throw new Fail("该手机号未注册");
        if (!u.password.equals(str(req, "password"))) throw new Fail("密码错误");
        u.token = str(req, "token");
        Map<String, Object> a = answer("0", "登录成功");
        a.putAll(m("uid", u.id, "status", u.status, "ryToken", "ry-" + u.id));
        return a;
    }

    // ---- helpers ----

    static Map<String, Object> answer(String result, String note) {
        return m("result", result, "resultNote", note);
    }

    /** A map of key/value pairs in order; null values are left out of the JSON by Gson. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static <T> List<Map<String, Object>> map(List<T> list, Function<T, Map<String, Object>> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /** A string field of the request, null when missing or blank. */
    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    String phone(JsonObject req) {
        String phone = str(req, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return phone;
    }

    /** The user named by the request's uid; fails when not logged in or unknown. */
    User user(JsonObject req) {
        String uid = str(req, "uid");
        if (uid == null) throw new Fail("请先登录");
        User u = users.get(uid);
        if (u == null) throw new Fail("用户不存在，请重新登录");
        return u;
    }

    User userByPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    Goods goodsById(String id) {
        return cat.goods.stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow(() -> new Fail("商品不存在"));
    }

    Spec spec(Goods g, String id) {
        return g.specs.stream().filter(s -> s.id.equals(id)).findFirst().orElseThrow(() -> new Fail("商品规格不存在"));
    }

    Merchant merchant(String id) {
        return cat.merchants.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail("商家不存在"));
    }

    List<Goods> goods(Predicate<Goods> p) {
        return cat.goods.stream().filter(p).collect(Collectors.toList());
    }

    /** The page nowPage (from 1) of the list; puts totalPage into the answer. */
    <T> List<T> page(List<T> all, JsonObject req, Map<String, Object> a) {
        int size = cat.shop.pageSize, n;
        try {
            n = str(req, "nowPage") == null ? 1 : Integer.parseInt(str(req, "nowPage"));
        } catch (NumberFormatException e) {
            throw new Fail("页码错误");
        }
        a.put("totalPage", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        int from = Math.min(all.size(), Math.max(0, (n - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The price a buyer pays for a spec now: flash sale, else discount, else list price. */
    static BigDecimal price(Goods g, Spec s) {
        if ("1".equals(g.isQianggou) && s.qgPrice != null) return s.qgPrice;
        if ("1".equals(g.isDiscount) && s.dzPrice != null) return s.dzPrice;
        return s.price;
    }

    /** The lowest of one price of the goods' specs, formatted, or null. */
    static String low(Goods g, Function<Spec, BigDecimal> f) {
        return g.specs.stream().map(f).filter(p -> p != null).min(Comparator.naturalOrder()).map(Shop::money).orElse(null);
    }

    static String soldOut(Goods g) {
        return g.specs.stream().allMatch(s -> s.stock <= 0) ? "1" : "0";
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Best sellers, as the Goods bean of the app (id, name, price, saleNum, fmImage). */
    List<Map<String, Object>> recommended() {
        return cat.goods.stream().sorted(Comparator.comparingInt((Goods g) -> g.saleNum).reversed()).limit(4)
                .map(g -> m("id", g.id, "name", g.name, "price", low(g, s -> price(g, s)), "saleNum", String.valueOf(g.saleNum), "fmImage", g.fmImage))
                .collect(Collectors.toList());
    }

    private void putMessageState(User u, Map<String, Object> a) {
        long unread = u == null ? 0 : messages.stream().filter(x -> x.uid.equals(u.id) && "0".equals(x.status)).count();
        a.put("isMessage", unread > 0 ? "1" : "0");
        a.put("messageCount", String.valueOf(unread));
    }

    /** Leaves an unread message for the user (type "0" order, "1" system). */
    Message message(User u, String type, String title, String content, String page) {
        Message x = new Message();
        x.id = newId();
        x.uid = u.id;
        x.type = type;
        x.title = title;
        x.content = content;
        x.adtime = now();
        x.status = "0";
        x.page = page;
        messages.add(x);
        return x;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
