// Stands in for the shop's backend: the order list, order details, cancel, receive, delete, refund and comment calls, with the state they keep.
// shopSendOrder is a call of the shops' own app (not this one): the shop takes a paid order and sends it out; tests play the shop with it.
package shopbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static shopbackend.Shop.answer;
import static shopbackend.Shop.m;
import static shopbackend.Shop.money;
import static shopbackend.Shop.str;

final class AfterSaleCalls {
    /** A reason to cancel (type "0") or refund (type "1") an order (catalogue.json "orderReasons"). */
    static class Reason {
        String id, type, title;
    }

    private final Shop shop;
    final List<Reason> reasons = new ArrayList<>();

    AfterSaleCalls(Shop shop) {
        this.shop = shop;
        if (shop.cat.orderReasons != null) reasons.addAll(shop.cat.orderReasons);
        shop.on("order", this::order);
        shop.on("orderInfor", this::orderInfor);
        shop.on("orderReason", this::orderReason);
        shop.on("cancelOrder", this::cancelOrder);
        shop.on("receiveOrder", this::receiveOrder);
        shop.on("orderDelete", this::orderDelete);
        shop.on("refundOrder", this::refundOrder);
        shop.on("comment", this::comment);
        shop.on("commentHistory", this::commentHistory);
        shop.on("shopSendOrder", this::shopSendOrder);
    }

    // ---- orders ----

    /** 订单列表: the user's orders of a tab, newest first; type 0 全部, 1 待付款, 2 待发货, 3 待收货, 4 待评价, 5 退款. */
    private Map<String, Object> order(JsonObject req) {
        Shop.User u = shop.user(req);
        String type = str(req, "type") == null ? "0" : str(req, "type");
        List<String> statuses = statusesOf(type);
        List<OrderCalls.Order> mine = new ArrayList<>();
        for (OrderCalls.Order o : shop.orders.list) {
            if (o.uid.equals(u.id) && (statuses == null || statuses.contains(o.status))) mine.add(o);
        }
        Collections.reverse(mine);
        Map<String, Object> a = answer("0", "成功");
        a.put("type", type);
        a.put("dataList", Shop.map(shop.page(mine, req, a), o -> m("orderId", o.id, "shopName", shop.merchant(o.shopId).shopName,
                "shopImage", shop.merchant(o.shopId).logo, "orderNum", o.orderNum, "status", o.status, "payMoney", money(o.payMoney),
                "cateCount", String.valueOf(o.lines.size()), "count", String.valueOf(o.lines.stream().mapToInt(l -> l.count).sum()),
                "productList", lines(o))));
        return a;
    }

    /** The order statuses a tab of the order list shows; null for all. */
    private static List<String> statusesOf(String type) {
        switch (type) {
            case "0":
                return null;
            case "1":
                return Arrays.asList("0");
            case "2":
                return Arrays.asList("1", "2");
            case "3":
                return Arrays.asList("3", "9");
            case "4":
                return Arrays.asList("4");
            case "5":
                return Arrays.asList("7", "8", "9");
            default:
                throw new Shop.Fail("订单类型错误");
        }
    }

    /** 订单详情: address, money, times, delivery, refund and goods of one order. */
    private Map<String, Object> orderInfor(JsonObject req) {
        OrderCalls.Order o = shop.orders.order(String.valueOf(str(req, "orderId")));
        Shop.Merchant mc = shop.merchant(o.shopId);
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("name", o.name, "telephone", o.telephone, "address", o.address, "label", o.label,
                "shopName", mc.shopName, "shopImage", mc.logo, "kefuTel", shop.cat.shop.kefuTel,
                "fahuoAddr", o.fahuoTime == null ? null : mc.shopAddr + mc.address, "riderName", o.riderName, "riderTele", o.riderTele,
                "psMethod", o.psMethod, "psTime", o.psTime, "remark", o.remark,
                "dxMoney", money(o.dxMoney), "yhMoney", o.yhMoney.signum() > 0 ? money(o.yhMoney) : null, "payMoney", money(o.payMoney),
                "payMethod", o.payMethod, "status", o.status, "orderNum", o.orderNum,
                "adtime", o.adtime, "payTime", o.payTime, "jiedanTime", o.jiedanTime, "fahuoTime", o.fahuoTime,
                "shouhuoTime", o.shouhuoTime, "wanchengTime", o.wanchengTime,
                "content", o.content, "proDesc", o.proDesc, "imageList", o.imageList, "applyTime", o.applyTime, "checkTime", o.checkTime,
                "dataList", lines(o)));
        return a;
    }

    /** The goods of an order as the app's GoodsSpecification. */
    private static List<Map<String, Object>> lines(OrderCalls.Order o) {
        return Shop.map(o.lines, l -> m("ggId", l.specId, "ggName", l.ggName, "ggImage", l.ggImage, "productId", l.goodsId,
                "productName", l.productName, "price", money(l.price), "count", String.valueOf(l.count)));
    }

    /** 取消/退款原因: type "0" cancel, "1" refund. */
    private Map<String, Object> orderReason(JsonObject req) {
        String type = str(req, "type");
        if (!"0".equals(type) && !"1".equals(type)) throw new Shop.Fail("原因类型错误");
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", reasons.stream().filter(r -> r.type.equals(type)).map(r -> m("id", r.id, "title", r.title)).collect(Collectors.toList()));
        return a;
    }

    /** 取消订单: an unpaid order with a cancel reason; its stock, coupon and points go back. */
    private Map<String, Object> cancelOrder(JsonObject req) {
        OrderCalls.Order o = shop.orders.order(String.valueOf(str(req, "id")));
        if (str(req, "reasonId") == null) throw new Shop.Fail("请选择取消原因");
        reason("0", str(req, "reasonId"));
        if (!"0".equals(o.status)) throw new Shop.Fail("订单已支付或已取消，不能取消");
        for (OrderCalls.Line l : o.lines) shop.spec(shop.goodsById(l.goodsId), l.specId).stock += l.count;
        shop.browse.taken.stream().filter(t -> t.id.equals(o.couponId)).forEach(t -> t.used = false);
        shop.users.get(o.uid).points += o.integral;
        o.status = "6";
        return answer("0", "订单已取消");
    }

    /** 确认收货: a sent order (or one whose refund was refused) is received and waits for comments. */
    private Map<String, Object> receiveOrder(JsonObject req) {
        OrderCalls.Order o = shop.orders.order(String.valueOf(str(req, "id")));
        if (!"3".equals(o.status) && !"9".equals(o.status)) throw new Shop.Fail("订单未发货，不能确认收货");
        o.status = "4";
        o.shouhuoTime = Shop.now();
        return answer("0", "确认收货成功");
    }

    /** 删除订单: only an order that is over (交易完成, 已取消, 已退款). */
    private Map<String, Object> orderDelete(JsonObject req) {
        OrderCalls.Order o = shop.orders.order(String.valueOf(str(req, "orderId")));
        if (!Arrays.asList("5", "6", "8").contains(o.status)) throw new Shop.Fail("订单未完成，不能删除");
        shop.orders.list.remove(o);
        return answer("0", "订单已删除");
    }

    // ---- refund ----

    /** 申请退款: a paid order not yet received, with refund reasons, a note and pictures; the shop checks it (退款中). */
    private Map<String, Object> refundOrder(JsonObject req) {
        OrderCalls.Order o = shop.orders.order(String.valueOf(str(req, "id")));
        List<String> ids = strings(req.get("reasonId"));
        if (ids.isEmpty()) throw new Shop.Fail("请选择退款原因");
        List<String> titles = new ArrayList<>();
        for (String id : ids) titles.add(reason("1", id).title);
        if ("7".equals(o.status)) throw new Shop.Fail("该订单已申请退款");
        if (!Arrays.asList("1", "2", "3", "9").contains(o.status)) throw new Shop.Fail("该订单不能申请退款");
        o.status = "7";
        o.content = String.join("，", titles);
        o.proDesc = str(req, "content");
        o.imageList = images(req.get("imageList"));
        o.applyTime = Shop.now();
        o.checkTime = null;
        return answer("0", "退款申请已提交");
    }

    private Reason reason(String type, String id) {
        return reasons.stream().filter(r -> r.type.equals(type) && r.id.equals(id)).findFirst().orElseThrow(() -> new Shop.Fail("原因不存在"));
    }

    // ---- comments ----

    /** 评价: stars (1-5), words and pictures for each goods of a received order; they go to the goods' comments and the order is done. */
    private Map<String, Object> comment(JsonObject req) {
        OrderCalls.Order o = shop.orders.order(String.valueOf(str(req, "id")));
        if ("5".equals(o.status)) throw new Shop.Fail("该订单已评价");
        if (!"4".equals(o.status)) throw new Shop.Fail("订单未收货，不能评价");
        JsonElement list = req.get("evaluateList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Shop.Fail("请填写评价");
        List<BrowseCalls.Comment> made = new ArrayList<>();
        String now = Shop.now();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String goodsId = str(item, "productId");
            if (o.lines.stream().noneMatch(l -> l.goodsId.equals(goodsId))) throw new Shop.Fail("订单中没有该商品");
            String score = str(item, "score");
            if (score == null || !score.matches("[1-5]")) throw new Shop.Fail("请为商品打分");
            if (str(item, "content") == null) throw new Shop.Fail("请填写评价内容");
            BrowseCalls.Comment c = new BrowseCalls.Comment();
            c.id = Shop.newId();
            c.uid = o.uid;
            c.goodsId = goodsId;
            c.orderId = o.id;
            c.content = str(item, "content");
            c.score = score;
            c.adtime = now;
            c.imageList = images(item.get("imageList"));
            made.add(c);
        }
        shop.browse.comments.addAll(made);
        o.status = "5";
        o.wanchengTime = now;
        return answer("0", "评价成功");
    }

    /** 我的评价: the user's comments, newest first, with the goods they are on. */
    private Map<String, Object> commentHistory(JsonObject req) {
        Shop.User u = shop.user(req);
        List<BrowseCalls.Comment> mine = shop.browse.comments.stream().filter(c -> u.id.equals(c.uid)).collect(Collectors.toList());
        Collections.reverse(mine);
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", Shop.map(shop.page(mine, req, a), c -> {
            Shop.Goods g = shop.goodsById(c.goodsId);
            return m("userIcon", u.userIcon, "nickName", u.nickName, "adtime", c.adtime, "score", c.score, "content", c.content,
                    "imageList", c.imageList, "productId", g.id, "productName", g.name, "fmImage", g.fmImage);
        }));
        return a;
    }

    // ---- the shop's side ----

    /** 商家发货 (shops' app): a paid order is taken and sent out with a rider (待收货). */
    private Map<String, Object> shopSendOrder(JsonObject req) {
        OrderCalls.Order o = shop.orders.order(String.valueOf(str(req, "id")));
        if (!"1".equals(o.status) && !"2".equals(o.status)) throw new Shop.Fail("订单当前不能发货");
        String now = Shop.now();
        if (o.jiedanTime == null) o.jiedanTime = now;
        o.fahuoTime = now;
        o.riderName = str(req, "riderName");
        o.riderTele = str(req, "riderTele");
        o.status = "3";
        return answer("0", "已发货");
    }

    // ---- helpers ----

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) out.add(x.getAsString().trim());
            }
        }
        return out;
    }

    /** Uploaded pictures as absolute URLs; the "add picture" slot (null) the screens send along is left out. */
    private static List<String> images(JsonElement e) {
        return strings(e).stream().map(s -> s.startsWith("http") ? s : "http://203.0.113.10" + s).collect(Collectors.toList());
    }
}
