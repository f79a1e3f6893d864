// Stands in for the shop's backend: the cart, checkout and payment calls, and the orders they make, with the state they keep.
package shopbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static shopbackend.Shop.answer;
import static shopbackend.Shop.m;
import static shopbackend.Shop.money;
import static shopbackend.Shop.str;

final class OrderCalls {
    private final Shop shop;
    /** Every order of every user, oldest first (AfterSaleCalls lists and changes them too). */
    final List<Order> list = new ArrayList<>();
    private int numbers;// orders and checkouts numbered so far

    /**
     * One order: the goods of one shop bought at one checkout. The goods' stock is taken at checkout.
     * status: 0 待付款, 1 待接单, 2 待发货, 3 待收货, 4 待评价, 5 交易完成, 6 已取消, 7 退款中, 8 已退款, 9 已拒绝 (退款申请被拒)
     * payMethod: "0" 余额, "1" 微信, "2" 支付宝 (null until paid). psMethod: "1" 配送, "0" 自提.
     * payNum: the checkout's number (buyCommodity answers it as orderNum); balancePay takes it or the order's own orderNum.
     * couponId: the id of the user's BrowseCalls.TakenCoupon spent on the order, or null.
     */
    static class Order {
        String id, orderNum, payNum, uid, shopId, status, payMethod;
        // the address as it was at checkout
        String addrId, name, telephone, address, label;
        String psMethod, psTime, remark, couponId;
        int integral;// points spent
        BigDecimal goodsMoney, yhMoney, dxMoney, payMoney;// goods total, coupon, points off, to pay
        String adtime, payTime, jiedanTime, fahuoTime, shouhuoTime, wanchengTime;
        // refund (set by AfterSaleCalls)
        String content, proDesc, applyTime, checkTime;
        String riderName, riderTele;// who delivers (set when the shop sends the order, AfterSaleCalls)
        List<String> imageList = new ArrayList<>();
        List<Line> lines = new ArrayList<>();
    }

    /** A goods spec in an order, with its name, image and price as bought. */
    static class Line {
        String goodsId, specId, productName, ggName, ggImage;
        BigDecimal price;
        int count;
    }

    OrderCalls(Shop shop) {
        this.shop = shop;
        shop.on("addCart", this::addCart);
        shop.on("changeCart", this::changeCart);
        shop.on("clearCart", this::clearCart);
        shop.on("orderAddress", this::orderAddress);
        shop.on("orderTicket", this::orderTicket);
        shop.on("buyCommodity", this::buyCommodity);
        shop.on("balance", this::balance);
        shop.on("balancePay", this::balancePay);
    }

    /** The order with this id; fails when there is none. */
    Order order(String id) {
        return list.stream().filter(o -> o.id.equals(id)).findFirst().orElseThrow(() -> new Shop.Fail("订单不存在"));
    }

    // ---- cart ----

    /** 加入进货单: specs of one goods with counts; a spec already in the cart gets the count added. */
    private Map<String, Object> addCart(JsonObject req) {
        Shop.User u = shop.user(req);
        Shop.Goods g = shop.goodsById(str(req, "productId"));
        JsonElement specs = req.get("specificationList");
        if (specs == null || !specs.isJsonArray() || specs.getAsJsonArray().size() == 0) throw new Shop.Fail("请选择商品规格");
        Map<Shop.Spec, Integer> adding = new LinkedHashMap<>();
        for (JsonElement e : specs.getAsJsonArray()) {
            Shop.Spec sp = shop.spec(g, str(e.getAsJsonObject(), "specificationId"));
            if (line(u, sp) + adding.merge(sp, count(str(e.getAsJsonObject(), "count")), Integer::sum) > sp.stock) {
                throw new Shop.Fail(sp.ggName + " 库存不足");
            }
        }
        adding.forEach((sp, count) -> {
            Shop.CartLine line = shop.cart.stream().filter(l -> l.uid.equals(u.id) && l.specId.equals(sp.id)).findFirst().orElse(null);
            if (line == null) {
                line = new Shop.CartLine();
                line.id = Shop.newId();
                line.uid = u.id;
                line.goodsId = g.id;
                line.specId = sp.id;
                shop.cart.add(line);
            }
            line.count += count;
        });
        return answer("0", "已加入进货单");
    }

    /** 修改数量 of a cart line (named by its id, cardId). */
    private Map<String, Object> changeCart(JsonObject req) {
        Shop.CartLine line = cartLine(str(req, "cardId"));
        int count = count(str(req, "count"));
        if (count > shop.spec(shop.goodsById(line.goodsId), line.specId).stock) throw new Shop.Fail("库存不足");
        line.count = count;
        return answer("0", "修改成功");
    }

    /** 删除 the user's cart lines named in cardIds. */
    private Map<String, Object> clearCart(JsonObject req) {
        Shop.User u = shop.user(req);
        List<String> ids = strings(req, "cardIds");
        if (ids.isEmpty()) throw new Shop.Fail("请选择删除的商品");
        for (String id : ids) {
            if (!cartLine(id).uid.equals(u.id)) throw new Shop.Fail("购物车商品不存在");
        }
        shop.cart.removeIf(l -> ids.contains(l.id));
        return answer("0", "删除成功");
    }

    // ---- checkout ----

    /** 确认订单: the user's default address (none: no address fields), points and what a point is worth. */
    private Map<String, Object> orderAddress(JsonObject req) {
        Shop.User u = shop.user(req);
        Map<String, Object> a = answer("0", "成功");
        AddressCalls.Address ad = shop.addresses.defaultAddress(u.id);
        if (ad != null) a.putAll(m("addrId", ad.id, "name", ad.name, "telephone", ad.telephone, "address", full(ad), "label", ad.label));
        a.putAll(m("integral", String.valueOf(u.points), "cashingRatio", shop.cat.shop.cashingRatio));
        return a;
    }

    /** 可用优惠券: the coupons of the shop the user took and has not spent, whose threshold the money reaches. */
    private Map<String, Object> orderTicket(JsonObject req) {
        Shop.User u = shop.user(req);
        Shop.Merchant mc = shop.merchant(str(req, "shopId"));
        BigDecimal amount = amount(str(req, "money"));
        List<Map<String, Object>> usable = new ArrayList<>();
        for (BrowseCalls.TakenCoupon t : shop.browse.taken) {
            BrowseCalls.Coupon c = coupon(t);
            if (t.uid.equals(u.id) && !t.used && c.shopId.equals(mc.id) && live(c) && amount.compareTo(c.sytjMoney) >= 0) {
                usable.add(m("id", t.id, "money", money(c.money), "sytjMoney", money(c.sytjMoney), "endTime", c.endTime, "shopName", mc.shopName));
            }
        }
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("availableCount", String.valueOf(usable.size()), "dataList", usable));
        return a;
    }

    /** 提交订单: one order per shop in orderList, unpaid; cart lines bought are removed. Answers the checkout's number and total. */
    private Map<String, Object> buyCommodity(JsonObject req) {
        Shop.User u = shop.user(req);
        AddressCalls.Address ad = shop.addresses.byId(str(req, "addrId"));
        if (ad == null || !ad.uid.equals(u.id)) throw new Shop.Fail("请选择收货地址");
        JsonElement shops = req.get("orderList");
        if (shops == null || !shops.isJsonArray() || shops.getAsJsonArray().size() == 0) throw new Shop.Fail("请选择商品");
        BigDecimal ratio = new BigDecimal(shop.cat.shop.cashingRatio);
        // check everything before changing anything
        List<Order> made = new ArrayList<>();
        List<String> cartIds = new ArrayList<>();
        List<BrowseCalls.TakenCoupon> spent = new ArrayList<>();
        Map<Shop.Spec, Integer> taken = new HashMap<>();
        int points = 0;
        String payNum = number(), now = Shop.now();
        for (JsonElement e : shops.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            Order o = new Order();
            o.id = Shop.newId();
            o.orderNum = number();
            o.payNum = payNum;
            o.uid = u.id;
            o.shopId = shop.merchant(str(item, "shopId")).id;
            o.status = "0";
            o.addrId = ad.id;
            o.name = ad.name;
            o.telephone = ad.telephone;
            o.address = full(ad);
            o.label = ad.label;
            o.psMethod = str(item, "psMethod") == null ? "1" : str(item, "psMethod");
            o.psTime = str(item, "psTime");
            if ("1".equals(o.psMethod) && o.psTime == null) throw new Shop.Fail("请选择配送时间");
            o.remark = str(item, "remark");
            o.adtime = now;
            o.goodsMoney = BigDecimal.ZERO;
            JsonElement products = item.get("productList");
            if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) throw new Shop.Fail("请选择商品");
            for (JsonElement pe : products.getAsJsonArray()) {
                JsonObject p = pe.getAsJsonObject();
                Shop.Goods g = shop.goodsById(str(p, "productId"));
                if (!g.shopId.equals(o.shopId)) throw new Shop.Fail("商品不属于该商家");
                Shop.Spec sp = shop.spec(g, str(p, "specificationId"));
                Line l = new Line();
                l.goodsId = g.id;
                l.specId = sp.id;
                l.productName = g.name;
                l.ggName = sp.ggName;
                l.ggImage = sp.ggImage == null ? g.fmImage : sp.ggImage;
                l.price = Shop.price(g, sp);
                l.count = count(str(p, "count"));
                if (taken.merge(sp, l.count, Integer::sum) > sp.stock) throw new Shop.Fail(g.name + " " + sp.ggName + " 库存不足");
                o.lines.add(l);
                o.goodsMoney = o.goodsMoney.add(l.price.multiply(BigDecimal.valueOf(l.count)));
                String cartId = str(p, "cartId");
                if (cartId != null) {
                    if (!cartLine(cartId).uid.equals(u.id)) throw new Shop.Fail("购物车商品不存在");
                    cartIds.add(cartId);
                }
            }
            o.yhMoney = BigDecimal.ZERO;
            o.couponId = str(item, "couponId");
            if (o.couponId != null) {
                BrowseCalls.TakenCoupon t = shop.browse.taken.stream().filter(x -> x.id.equals(o.couponId)).findFirst().orElse(null);
                BrowseCalls.Coupon c = t == null ? null : coupon(t);
                if (c == null || !t.uid.equals(u.id) || t.used || spent.contains(t) || !c.shopId.equals(o.shopId) || !live(c)
                        || o.goodsMoney.compareTo(c.sytjMoney) < 0) throw new Shop.Fail("优惠券不可用");
                spent.add(t);
                o.yhMoney = c.money;
            }
            o.integral = str(item, "integral") == null ? 0 : count0(str(item, "integral"));
            if (o.integral < 0) throw new Shop.Fail("积分错误");
            points += o.integral;
            o.dxMoney = ratio.multiply(BigDecimal.valueOf(o.integral));
            o.payMoney = o.goodsMoney.subtract(o.yhMoney).subtract(o.dxMoney);
            if (o.payMoney.signum() <= 0) throw new Shop.Fail("订单金额有误");
            made.add(o);
        }
        if (points > u.points) throw new Shop.Fail("积分不足");
        // all good: take stock, coupons, points and cart lines, and keep the orders
        taken.forEach((sp, n) -> sp.stock -= n);
        spent.forEach(t -> t.used = true);
        u.points -= points;
        shop.cart.removeIf(l -> cartIds.contains(l.id));
        list.addAll(made);
        Map<String, Object> a = answer("0", "下单成功");
        a.putAll(m("orderNum", payNum, "totalPayMoney", money(made.stream().map(o -> o.payMoney).reduce(BigDecimal.ZERO, BigDecimal::add))));
        return a;
    }

    // ---- payment ----

    /** 余额 of the user. */
    private Map<String, Object> balance(JsonObject req) {
        Shop.User u = shop.user(req);
        Map<String, Object> a = answer("0", "成功");
        a.put("balance", money(u.balance));
        return a;
    }

    /** 余额支付: pays the unpaid orders of a checkout (or one order) from the balance; they wait for the shop (status 1). */
    private Map<String, Object> balancePay(JsonObject req) {
        Shop.User u = shop.user(req);
        String num = str(req, "orderNum");
        List<Order> orders = list.stream().filter(o -> o.uid.equals(u.id) && (o.orderNum.equals(num) || o.payNum.equals(num)))
                .collect(Collectors.toList());
        if (orders.isEmpty()) throw new Shop.Fail("订单不存在");
        orders.removeIf(o -> !"0".equals(o.status));
        if (orders.isEmpty()) throw new Shop.Fail("订单已支付或已取消");
        BigDecimal total = orders.stream().map(o -> o.payMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (u.balance.compareTo(total) < 0) throw new Shop.Fail("账户余额不足");
        u.balance = u.balance.subtract(total);
        String now = Shop.now();
        for (Order o : orders) {
            o.status = "1";
            o.payMethod = "0";
            o.payTime = now;
        }
        return answer("0", "支付成功");
    }

    // ---- helpers ----

    /** How many of the spec the user's cart holds. */
    private int line(Shop.User u, Shop.Spec sp) {
        return shop.cart.stream().filter(l -> l.uid.equals(u.id) && l.specId.equals(sp.id)).mapToInt(l -> l.count).sum();
    }

    private Shop.CartLine cartLine(String id) {
        return shop.cart.stream().filter(l -> l.id.equals(id)).findFirst().orElseThrow(() -> new Shop.Fail("购物车商品不存在"));
    }

    private BrowseCalls.Coupon coupon(BrowseCalls.TakenCoupon t) {
        return shop.browse.coupons.stream().filter(c -> c.id.equals(t.couponId)).findFirst().orElse(null);
    }

    private static boolean live(BrowseCalls.Coupon c) {
        return c.endTime == null || c.endTime.compareTo(Shop.now().substring(0, 10)) >= 0;// valid through its last day
    }

    /** Province/city/street and the detail, as one line. */
    private static String full(AddressCalls.Address a) {
        return a.addrDetail == null ? a.address : a.address + a.addrDetail;
    }

    /** A count of goods: a whole number of at least 1. */
    private static int count(String s) {
        int n = count0(s);
        if (n < 1) throw new Shop.Fail("购买数量必须大于等于 1");
        return n;
    }

    private static int count0(String s) {
        try {
            return Integer.parseInt(String.valueOf(s));
        } catch (NumberFormatException e) {
            throw new Shop.Fail("数量错误");
        }
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(String.valueOf(s));
        } catch (NumberFormatException e) {
            throw new Shop.Fail("金额错误");
        }
    }

    private static List<String> strings(JsonObject req, String key) {
        JsonElement e = req.get(key);
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** An order or checkout number: the time and a running number. */
    private String number() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++numbers);
    }
}
