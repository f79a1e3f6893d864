// Stands in for the shop's backend: the mine-tab calls (profile, wallet, points, collection list), with the state they keep.
package shopbackend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static shopbackend.Shop.answer;
import static shopbackend.Shop.m;
import static shopbackend.Shop.map;
import static shopbackend.Shop.money;
import static shopbackend.Shop.str;

final class MineCalls {
    /** A wallet record (catalogue.json "walletRecords"): szType "0" in (充值), "1" out (消费). */
    static class WalletRecord {
        String uid, title, szType, money, adtime;
    }

    /** A points record (catalogue.json "scoreRecords", then exchanges): szType "0" earned, "1" spent. */
    static class ScoreRecord {
        String uid, title, szType, integral, adtime;
    }

    /** A score order: score goods exchanged for points, sent to an address or picked up (psMethod "0" 自提, "1" 配送). */
    static class ScoreOrder {
        String id, orderNum, uid, goodsId, name, image, adtime;
        int integral, count;// points a piece, pieces
        String receiverName, receiverTel, receiverAddr, label, psMethod, psTime, remark;
    }

    /** A recharge by a set menu: made by charge, paid through the payment service (never here). */
    static class Charge {
        String orderNum, uid, adtime;
        BigDecimal money, payMoney;
    }

    private final Shop shop;
    final List<WalletRecord> walletRecords = new ArrayList<>();// oldest first
    final List<ScoreRecord> scoreRecords = new ArrayList<>();// oldest first
    final List<ScoreOrder> scoreOrders = new ArrayList<>();// oldest first
    final List<Charge> charges = new ArrayList<>();
    private int numbers;// score orders and recharges numbered so far

    MineCalls(Shop shop) {
        this.shop = shop;
        if (shop.cat.walletRecords != null) walletRecords.addAll(shop.cat.walletRecords);
        if (shop.cat.scoreRecords != null) scoreRecords.addAll(shop.cat.scoreRecords);
        shop.on("changeUserInfor", this::changeUserInfor);
        shop.on("wallet", this::wallet);
        shop.on("chargeSetMenu", this::chargeSetMenu);
        shop.on("charge", this::charge);
        shop.on("scoreMerchant", this::scoreMerchant);
        shop.on("scoreGoods", this::scoreGoods);
        shop.on("scoreChange", this::scoreChange);
        shop.on("scoreOrder", this::scoreOrder);
        shop.on("scoreOrderInfor", this::scoreOrderInfor);
        shop.on("scoreHistory", this::scoreHistory);
        shop.on("collectionHistory", this::collectionHistory);
    }

    // ---- profile ----

    /** 修改个人资料: only the fields sent change; a nickname sent empty is refused. */
    private Map<String, Object> changeUserInfor(JsonObject req) {
        Shop.User u = shop.user(req);
        String icon = str(req, "userIcon"), nickName = str(req, "nickName"), sex = str(req, "sex"), birthday = str(req, "birthday");
        if (req.has("nickName") && nickName == null) throw new Shop.Fail("请输入昵称");
        if (sex != null && !sex.matches("[012]")) throw new Shop.Fail("性别错误");
        if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Shop.Fail("生日格式错误");
        if (icon == null && nickName == null && sex == null && birthday == null) throw new Shop.Fail("没有要修改的资料");
        if (icon != null) u.userIcon = icon.startsWith("/") ? "http://203.0.113.10" + icon : icon;// an upload answers a path
        if (nickName != null) u.nickName = nickName;
        if (sex != null) u.sex = sex;
        if (birthday != null) u.birthday = birthday;
        return answer("0", "修改成功");
    }

    // ---- wallet ----

    /** 我的钱包: balance and its records, newest first: the kept ones and the orders paid from the balance (OrderCalls). */
    private Map<String, Object> wallet(JsonObject req) {
        Shop.User u = shop.user(req);
        List<WalletRecord> all = walletRecords.stream().filter(r -> r.uid.equals(u.id)).collect(Collectors.toList());
        for (OrderCalls.Order o : shop.orders.list) {
            if (o.uid.equals(u.id) && "0".equals(o.payMethod) && o.payTime != null) {
                all.add(walletRecord(u.id, shop.merchant(o.shopId).shopName, "1", money(o.payMoney), o.payTime));
            }
        }
        Map<String, Object> a = answer("0", "成功");
        a.put("balance", money(u.balance));
        a.put("dataList", map(shop.page(newestFirst(all, r -> r.adtime), req, a),
                r -> m("title", r.title, "szType", r.szType, "money", r.money, "adtime", r.adtime)));
        return a;
    }

    /** 充值套餐 of the catalogue. */
    private Map<String, Object> chargeSetMenu(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.cat.chargeSetMenus, c -> m("money", c.money, "payMoney", c.payMoney)));
        return a;
    }

    /** 充值下单: a recharge by one of the set menus; the balance grows only once it is paid. */
    private Map<String, Object> charge(JsonObject req) {
        Shop.User u = shop.user(req);
        String money = str(req, "money");
        Shop.ChargeMenu menu = shop.cat.chargeSetMenus.stream().filter(c -> same(c.money, money)).findFirst()
                .orElseThrow(() -> new Shop.Fail("充值套餐不存在"));
        if (!same(menu.payMoney, str(req, "payMoney"))) throw new Shop.Fail("支付金额有误");
        Charge c = new Charge();
        c.orderNum = number("CZ");
        c.uid = u.id;
        c.money = new BigDecimal(menu.money);
        c.payMoney = new BigDecimal(menu.payMoney);
        c.adtime = Shop.now();
        charges.add(c);
        Map<String, Object> a = answer("0", "下单成功");
        a.putAll(m("orderNum", c.orderNum, "payMoney", money(c.payMoney)));
        return a;
    }

    // ---- points ----

    /** 积分商城: the user's points (a guest: none) and the score goods, paged. */
    private Map<String, Object> scoreMerchant(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        if (str(req, "uid") != null) a.put("integral", String.valueOf(shop.user(req).points));
        a.put("dataList", map(shop.page(shop.cat.scoreGoods, req, a),
                g -> m("id", g.id, "image", g.image, "name", g.name, "integral", g.integral)));
        return a;
    }

    /** 积分商品 details. */
    private Map<String, Object> scoreGoods(JsonObject req) {
        Shop.ScoreGoods g = scoreGoodsById(str(req, "id"));
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("name", g.name, "image", g.image, "integral", g.integral, "stock", String.valueOf(g.stock),
                "contentUrl", Shop.PAGE_URL + g.page, "lbImageList", g.lbImageList));
        return a;
    }

    /** 积分兑换: takes the points and the stock and makes a score order to the address sent (or for pick-up). */
    private Map<String, Object> scoreChange(JsonObject req) {
        Shop.User u = shop.user(req);
        Shop.ScoreGoods g = scoreGoodsById(str(req, "id"));
        int count;
        try {
            count = Integer.parseInt(String.valueOf(str(req, "num")));
        } catch (NumberFormatException e) {
            throw new Shop.Fail("数量错误");
        }
        if (count < 1) throw new Shop.Fail("数量错误");
        String name = str(req, "name"), phone = str(req, "phone"), address = str(req, "address");
        if (name == null || phone == null || address == null) throw new Shop.Fail("请选择收货地址");
        String psMethod = "0".equals(str(req, "psMethod")) ? "0" : "1";
        if ("1".equals(psMethod) && str(req, "psTime") == null) throw new Shop.Fail("请选择配送时间");
        if (count > g.stock) throw new Shop.Fail("库存不足");
        int cost = Integer.parseInt(g.integral) * count;
        if (cost > u.points) throw new Shop.Fail("积分不足");
        u.points -= cost;
        g.stock -= count;
        ScoreOrder o = new ScoreOrder();
        o.id = Shop.newId();
        o.orderNum = number("JF");
        o.uid = u.id;
        o.goodsId = g.id;
        o.name = g.name;
        o.image = g.image;
        o.integral = Integer.parseInt(g.integral);
        o.count = count;
        o.receiverName = name;
        o.receiverTel = phone;
        o.receiverAddr = address;
        // the label of the user's address with this name, phone and address (sent alone or with its detail)
        o.label = shop.addresses.of(u.id).stream().filter(ad -> name.equals(ad.name) && phone.equals(ad.telephone)
                && (address.equals(ad.address) || address.equals(ad.address + ad.addrDetail)))
                .map(ad -> ad.label).findFirst().orElse(null);
        o.psMethod = psMethod;
        o.psTime = "1".equals(psMethod) ? str(req, "psTime") : null;
        o.remark = str(req, "remark");
        o.adtime = Shop.now();
        scoreOrders.add(o);
        ScoreRecord r = new ScoreRecord();
        r.uid = u.id;
        r.title = "兑换商品";
        r.szType = "1";
        r.integral = String.valueOf(cost);
        r.adtime = o.adtime;
        scoreRecords.add(r);
        Map<String, Object> a = answer("0", "兑换成功");
        a.put("orderId", o.id);
        return a;
    }

    /** 兑换记录: the user's score orders, newest first, with the points each took. */
    private Map<String, Object> scoreOrder(JsonObject req) {
        Shop.User u = shop.user(req);
        List<ScoreOrder> mine = scoreOrders.stream().filter(o -> o.uid.equals(u.id)).collect(Collectors.toList());
        Map<String, Object> a = answer("0", "成功");
        a.put("integral", String.valueOf(u.points));
        a.put("dataList", map(shop.page(newestFirst(mine, o -> o.adtime), req, a), o -> m("id", o.id, "orderNum", o.orderNum,
                "image", o.image, "name", o.name, "integral", String.valueOf(o.integral * o.count), "adtime", o.adtime)));
        return a;
    }

    /** 兑换订单详情. */
    private Map<String, Object> scoreOrderInfor(JsonObject req) {
        String id = str(req, "orderId");
        ScoreOrder o = scoreOrders.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Shop.Fail("订单不存在"));
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("orderNum", o.orderNum, "adtime", o.adtime, "name", o.name, "image", o.image,
                "integral", String.valueOf(o.integral), "count", String.valueOf(o.count), "receiverName", o.receiverName,
                "receiverTel", o.receiverTel, "receiverAddr", o.receiverAddr, "label", o.label, "psMethod", o.psMethod, "psTime", o.psTime));
        return a;
    }

    /** 积分明细, newest first: the kept records and the points spent at checkout (OrderCalls). */
    private Map<String, Object> scoreHistory(JsonObject req) {
        Shop.User u = shop.user(req);
        List<ScoreRecord> all = scoreRecords.stream().filter(r -> r.uid.equals(u.id)).collect(Collectors.toList());
        for (OrderCalls.Order o : shop.orders.list) {
            if (o.uid.equals(u.id) && o.integral > 0) {
                ScoreRecord r = new ScoreRecord();
                r.title = "积分抵现";
                r.szType = "1";
                r.integral = String.valueOf(o.integral);
                r.adtime = o.adtime;
                all.add(r);
            }
        }
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.page(newestFirst(all, r -> r.adtime), req, a),
                r -> m("title", r.title, "szType", r.szType, "integral", r.integral, "adtime", r.adtime)));
        return a;
    }

    // ---- collection ----

    /** 我的收藏: the goods (type "0") or shops (type "1") the user collected (BrowseCalls), last collected first. */
    private Map<String, Object> collectionHistory(JsonObject req) {
        Shop.User u = shop.user(req);
        String type = str(req, "type");
        if (!"0".equals(type) && !"1".equals(type)) throw new Shop.Fail("收藏类型错误");
        Set<String> ids = "0".equals(type) ? shop.browse.goodsOf(u.id) : shop.browse.merchantsOf(u.id);
        List<String> list = new ArrayList<>(ids);
        Collections.reverse(list);
        Map<String, Object> a = answer("0", "成功");
        if ("0".equals(type)) {
            a.put("dataList", map(shop.page(list, req, a), id -> goods(shop.goodsById(id), true)));
        } else {
            a.put("dataList", map(shop.page(list, req, a), id -> {
                Shop.Merchant mc = shop.merchant(id);
                return m("id", mc.id, "shopName", mc.shopName, "qisongPrice", mc.qisongPrice,
                        "productList", map(shop.goods(g -> g.shopId.equals(mc.id)), g -> goods(g, false)));
            }));
        }
        return a;
    }

    // ---- helpers ----

    private Map<String, Object> goods(Shop.Goods g, boolean saleNum) {
        return m("id", g.id, "name", g.name, "fmImage", g.fmImage, "price", Shop.low(g, s -> Shop.price(g, s)),
                "saleNum", saleNum ? String.valueOf(g.saleNum) : null);
    }

    private Shop.ScoreGoods scoreGoodsById(String id) {
        return shop.cat.scoreGoods.stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow(() -> new Shop.Fail("积分商品不存在"));
    }

    private static WalletRecord walletRecord(String uid, String title, String szType, String money, String adtime) {
        WalletRecord r = new WalletRecord();
        r.uid = uid;
        r.title = title;
        r.szType = szType;
        r.money = money;
        r.adtime = adtime;
        return r;
    }

    /** The list newest first by its time; of equal times the one added last comes first. */
    private static <T> List<T> newestFirst(List<T> list, java.util.function.Function<T, String> time) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort(Comparator.comparing(time).reversed());
        return out;
    }

    private static boolean same(String a, String b) {
        try {
            return a != null && b != null && new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A score order or recharge number: a prefix, the time and a running number. */
    private String number(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", ++numbers);
    }
}
