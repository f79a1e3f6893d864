// Stands in for the shop's backend: the browsing calls (categories, search, special and flash-sale goods, goods details, comments, merchants, coupons to take, collect), with the state they keep.
package shopbackend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static shopbackend.Shop.answer;
import static shopbackend.Shop.low;
import static shopbackend.Shop.m;
import static shopbackend.Shop.map;
import static shopbackend.Shop.money;
import static shopbackend.Shop.price;
import static shopbackend.Shop.soldOut;
import static shopbackend.Shop.str;

final class BrowseCalls {
    /** A coupon a merchant offers (catalogue.json "coupons"): money off when the shop's goods reach sytjMoney; endTime "yyyy-MM-dd", the last day it can be taken and used. */
    static class Coupon {
        String id, shopId, endTime;
        BigDecimal money, sytjMoney;
    }

    /** A coupon a user took; used is set when an order spends it. */
    static class TakenCoupon {
        String id, uid, couponId;
        boolean used;
    }

    /** A comment on goods (catalogue.json "comments", then the ones users write). Seeded ones name their writer by nickName/userIcon, the others by uid. */
    static class Comment {
        String id, uid, nickName, userIcon, goodsId, orderId, content, score, adtime;
        List<String> imageList = new ArrayList<>();
    }

    private final Shop shop;
    // uid -> ids of collected goods / merchants, in the order collected
    final Map<String, Set<String>> collectedGoods = new LinkedHashMap<>();
    final Map<String, Set<String>> collectedMerchants = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();// every merchant's coupons
    final List<TakenCoupon> taken = new ArrayList<>();// coupons users took
    final List<Comment> comments = new ArrayList<>();// oldest first; shown newest first
    private final Map<String, List<String>> searches = new LinkedHashMap<>();// uid -> keywords, newest first

    BrowseCalls(Shop shop) {
        this.shop = shop;
        if (shop.cat.coupons != null) coupons.addAll(shop.cat.coupons);
        if (shop.cat.comments != null) comments.addAll(shop.cat.comments);
        shop.on("firstClazz", this::firstClazz);
        shop.on("clazzGoods", this::clazzGoods);
        shop.on("search", this::search);
        shop.on("searchHistory", this::searchHistory);
        shop.on("teJia", this::teJia);
        shop.on("xianShi", this::xianShi);
        shop.on("goodsInfor", this::goodsInfor);
        shop.on("collection", this::collection);
        shop.on("goodsComment", this::goodsComment);
        shop.on("merchantInfor", this::merchantInfor);
        shop.on("findListByShopId", this::merchantClazz);
        shop.on("shopAllProductList", this::merchantGoods);
        shop.on("merchantTicket", this::merchantTicket);
        shop.on("getMerchantTicket", this::getMerchantTicket);
    }

    /** The goods ids the user collected (a live set). */
    Set<String> goodsOf(String uid) {
        return collectedGoods.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** The merchant ids the user collected (a live set). */
    Set<String> merchantsOf(String uid) {
        return collectedMerchants.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** The comments on the goods, newest first. */
    List<Comment> commentsOf(String goodsId) {
        List<Comment> list = comments.stream().filter(c -> c.goodsId.equals(goodsId)).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    // ---- categories ----

    /** 一级分类: each first-level category with its second-level ones. */
    private Map<String, Object> firstClazz(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.cat.categories, c -> m("id", c.id, "name", c.name,
                "sjCategoryList", map(c.children, s -> m("id", s.id, "name", s.name, "icon", s.icon)))));
        return a;
    }

    /** 分类商品: goods of a category (any level) and the ones below it, sorted by type, paged. */
    private Map<String, Object> clazzGoods(JsonObject req) {
        Shop.Category c = category(str(req, "sjCategoryId"));
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.page(sorted(shop.goods(g -> under(g.categoryId, c)), str(req, "type")), req, a), this::goodsItem));
        return a;
    }

    // ---- search ----

    /** 搜索: goods (searchType 0, within shopId if given) or merchants (1) whose name holds the keyword; kept in the user's history. */
    private Map<String, Object> search(JsonObject req) {
        String keyword = str(req, "keyword");
        if (keyword == null) throw new Shop.Fail("请输入搜索关键词");
        String uid = str(req, "uid");
        if (uid != null) {
            List<String> history = searches.computeIfAbsent(shop.user(req).id, k -> new ArrayList<>());
            history.remove(keyword);
            history.add(0, keyword);
        }
        Map<String, Object> a = answer("0", "成功");
        String type = str(req, "type");
        if ("1".equals(str(req, "searchType"))) {
            double[] here = {number(str(req, "lon")), number(str(req, "lan"))};// the app sends the latitude as lon, the longitude as lan
            List<Shop.Merchant> found = shop.cat.merchants.stream()
                    .filter(x -> "1".equals(x.checkStatus) && x.shopName.contains(keyword)).collect(Collectors.toList());
            if ("1".equals(type) || "2".equals(type)) {
                Comparator<Shop.Merchant> byQisong = Comparator.comparing(x -> new BigDecimal(x.qisongPrice));
                found.sort("1".equals(type) ? byQisong : byQisong.reversed());
            } else if ("3".equals(type)) {
                found.sort(Comparator.comparingDouble(x -> km(here, x)));
            }
            a.put("dataList", map(shop.page(found, req, a), x -> m("id", x.id, "shopName", x.shopName, "qisongPrice", x.qisongPrice,
                    "distance", String.format("%.1fkm", km(here, x)),
                    "productList", shop.goods(g -> g.shopId.equals(x.id)).stream().limit(3)
                            .map(g -> m("id", g.id, "name", g.name, "fmImage", g.fmImage, "price", low(g, s -> price(g, s))))
                            .collect(Collectors.toList()))));
        } else {
            String shopId = str(req, "shopId");
            a.put("dataList", map(shop.page(sorted(shop.goods(g -> (shopId == null || g.shopId.equals(shopId))
                    && (g.name.contains(keyword) || (g.cpmc != null && g.cpmc.contains(keyword)))), type), req, a), this::goodsItem));
        }
        return a;
    }

    /** 搜索历史: the user's keywords, newest first; a guest has none. */
    private Map<String, Object> searchHistory(JsonObject req) {
        List<String> history = str(req, "uid") == null ? new ArrayList<>() : searches.getOrDefault(shop.user(req).id, new ArrayList<>());
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(history, k -> m("keyword", k)));
        return a;
    }

    // ---- special price, flash sale ----

    /** 特价: discounted goods, sorted by type, paged; price is the discount price, dzPrice the list price. */
    private Map<String, Object> teJia(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.page(sorted(shop.goods(g -> "1".equals(g.isDiscount)), str(req, "type")), req, a),
                g -> m("id", g.id, "name", g.name, "fmImage", g.fmImage, "price", low(g, s -> s.dzPrice), "dzPrice", low(g, s -> s.price),
                        "saleNum", String.valueOf(g.saleNum), "isSoldOut", soldOut(g))));
        return a;
    }

    /** 限时抢购: flash-sale goods, paged; price is the flash price, qgPrice the list price. */
    private Map<String, Object> xianShi(JsonObject req) {
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.page(shop.goods(g -> "1".equals(g.isQianggou)), req, a),
                g -> m("id", g.id, "name", g.name, "fmImage", g.fmImage, "price", low(g, s -> s.qgPrice), "qgPrice", low(g, s -> s.price),
                        "saleNum", String.valueOf(g.saleNum), "isSoldOut", soldOut(g))));
        return a;
    }

    // ---- goods ----

    /** 商品详情: pictures, prices, facts, specs with stock, the shop, the newest comments and whether the user collected it. */
    private Map<String, Object> goodsInfor(JsonObject req) {
        Shop.Goods g = shop.goodsById(str(req, "id"));
        Shop.Merchant mc = shop.merchant(g.shopId);
        String uid = str(req, "uid");
        List<Comment> said = commentsOf(g.id);
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("name", g.name, "fmImage", g.fmImage, "lbImageList", g.lbImageList, "descImages", g.descImages, "jgms", g.jgms,
                "price", low(g, s -> s.price), "isDiscount", g.isDiscount, "dzPrice", low(g, s -> s.dzPrice),
                "isQianggou", g.isQianggou, "qgPrice", low(g, s -> s.qgPrice), "saleNum", String.valueOf(g.saleNum),
                "minNum", g.minNum, "cpmc", g.cpmc, "bzq", g.bzq, "jhl", g.jhl, "zy", g.zy, "cpgg", g.cpgg, "ccff", g.ccff,
                "psbt", g.psbt, "psnr", g.psnr, "kefuTel", shop.cat.shop.kefuTel, "shopId", mc.id, "shopName", mc.shopName,
                "qisongPrice", mc.qisongPrice, "evaluateCount", String.valueOf(said.size()),
                "isCollection", uid != null && goodsOf(shop.user(req).id).contains(g.id) ? "1" : "0",
                "specificationList", map(g.specs, s -> m("id", s.id, "ggName", s.ggName, "ggImage", s.ggImage, "stock", String.valueOf(s.stock),
                        "price", money(s.price), "dzPrice", s.dzPrice == null ? null : money(s.dzPrice), "qgPrice", s.qgPrice == null ? null : money(s.qgPrice))),
                "dataList", map(said.stream().limit(2).collect(Collectors.toList()), this::commentItem)));
        return a;
    }

    /** 收藏 / 取消收藏: type 0 goods, 1 merchant; a second call on the same one takes it back. */
    private Map<String, Object> collection(JsonObject req) {
        Shop.User u = shop.user(req);
        String type = str(req, "type"), id = str(req, "id");
        Set<String> set;
        if ("0".equals(type)) {
            set = goodsOf(u.id);
            id = shop.goodsById(id).id;
        } else if ("1".equals(type)) {
            set = merchantsOf(u.id);
            id = shop.merchant(id).id;
        } else {
            throw new Shop.Fail("收藏类型错误");
        }
        if (set.remove(id)) return answer("0", "已取消收藏");
        set.add(id);
        return answer("0", "收藏成功");
    }

    /** 商品评价: all comments on the goods, newest first, paged. */
    private Map<String, Object> goodsComment(JsonObject req) {
        Shop.Goods g = shop.goodsById(str(req, "id"));
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.page(commentsOf(g.id), req, a), this::commentItem));
        return a;
    }

    // ---- merchants ----

    /** 商家详情: name, stars, fans, whether the user follows it, its pages, recommended goods and its goods by sales (paged). */
    private Map<String, Object> merchantInfor(JsonObject req) {
        Shop.Merchant mc = shop.merchant(str(req, "shopId"));
        String uid = str(req, "uid");
        List<Shop.Goods> own = shop.goods(g -> g.shopId.equals(mc.id));
        Map<String, Object> a = answer("0", "成功");
        a.putAll(m("shopName", mc.shopName, "score", mc.score == null ? null : String.valueOf(Math.round(Double.parseDouble(mc.score))),
                "fanCount", String.valueOf(fans(mc)), "isCollection", uid != null && merchantsOf(shop.user(req).id).contains(mc.id) ? "1" : "0",
                "contentUrl", shop.pageHtml("shop_" + mc.id) == null ? null : Shop.PAGE_URL + "shop_" + mc.id,
                "fpcontentUrl", shop.pageHtml("licence_" + mc.id) == null ? null : Shop.PAGE_URL + "licence_" + mc.id,
                "recommendList", map(own.stream().filter(g -> "1".equals(g.isDiscount) || "1".equals(g.isQianggou)).collect(Collectors.toList()), this::goodsBean)));
        own.sort(Comparator.comparingInt((Shop.Goods g) -> g.saleNum).reversed());
        a.put("dataList", map(shop.page(own, req, a), this::goodsBean));
        return a;
    }

    /** 商家商品分类: the categories the merchant's goods are filed under. */
    private Map<String, Object> merchantClazz(JsonObject req) {
        Shop.Merchant mc = shop.merchant(str(req, "shopId"));
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", shop.goods(g -> g.shopId.equals(mc.id)).stream().map(g -> g.categoryId).distinct()
                .map(id -> { Shop.Category c = category(id); return m("id", c.id, "name", c.name); }).collect(Collectors.toList()));
        return a;
    }

    /** 商家分类商品: the merchant's goods in a category, paged. */
    private Map<String, Object> merchantGoods(JsonObject req) {
        Shop.Merchant mc = shop.merchant(str(req, "shopId"));
        Shop.Category c = category(str(req, "cid"));
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.page(shop.goods(g -> g.shopId.equals(mc.id) && under(g.categoryId, c)), req, a), this::goodsBean));
        return a;
    }

    // ---- coupons ----

    /** 商家优惠券: the merchant's coupons still valid, with whether the user took each. */
    private Map<String, Object> merchantTicket(JsonObject req) {
        Shop.Merchant mc = shop.merchant(str(req, "shopId"));
        String uid = str(req, "uid") == null ? null : shop.user(req).id;
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(shop.page(coupons.stream().filter(c -> c.shopId.equals(mc.id) && valid(c)).collect(Collectors.toList()), req, a),
                c -> m("id", c.id, "money", money(c.money), "sytjMoney", money(c.sytjMoney), "endTime", c.endTime, "shopName", mc.shopName,
                        "isReceive", uid != null && tookBy(uid, c) ? "1" : "0")));
        return a;
    }

    /** 领取优惠券: once per user and coupon, while it is valid. */
    private Map<String, Object> getMerchantTicket(JsonObject req) {
        Shop.User u = shop.user(req);
        String id = str(req, "couponId");
        Coupon c = coupons.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Shop.Fail("优惠券不存在"));
        if (!valid(c)) throw new Shop.Fail("优惠券已过期");
        if (tookBy(u.id, c)) throw new Shop.Fail("您已领取过该优惠券");
        TakenCoupon t = new TakenCoupon();
        t.id = Shop.newId();
        t.uid = u.id;
        t.couponId = c.id;
        taken.add(t);
        return answer("0", "领取成功");
    }

    // ---- helpers ----

    private boolean tookBy(String uid, Coupon c) {
        return taken.stream().anyMatch(t -> t.uid.equals(uid) && t.couponId.equals(c.id));
    }

    private static boolean valid(Coupon c) {
        return !LocalDate.parse(c.endTime).isBefore(LocalDate.now());
    }

    /** The merchant's fans: its count in the catalogue plus the users who collected it. */
    private int fans(Shop.Merchant mc) {
        int base = mc.fanCount == null ? 0 : Integer.parseInt(mc.fanCount);
        return base + (int) collectedMerchants.values().stream().filter(s -> s.contains(mc.id)).count();
    }

    /** The category with this id at any level; fails when there is none. */
    private Shop.Category category(String id) {
        if (id == null) throw new Shop.Fail("请选择分类");
        Shop.Category c = find(shop.cat.categories, x -> x.id.equals(id));
        if (c == null) throw new Shop.Fail("分类不存在");
        return c;
    }

    private static Shop.Category find(List<Shop.Category> list, Predicate<Shop.Category> p) {
        if (list == null) return null;
        for (Shop.Category c : list) {
            if (p.test(c)) return c;
            Shop.Category below = find(c.children, p);
            if (below != null) return below;
        }
        return null;
    }

    /** Whether a category id is c or below it. */
    private static boolean under(String id, Shop.Category c) {
        return c.id.equals(id) || find(c.children, x -> x.id.equals(id)) != null;
    }

    /** Sorted by the lists' type: 0 as catalogued; 1/2 newest last/first, 3/4 sales up/down, 5/6 price up/down. */
    private List<Shop.Goods> sorted(List<Shop.Goods> list, String type) {
        List<Shop.Goods> all = shop.cat.goods;
        Function<Shop.Goods, Comparable> key;
        switch (type == null ? "0" : type) {
            case "1": case "2": key = all::indexOf; break;// later in the catalogue = newer
            case "3": case "4": key = g -> g.saleNum; break;
            case "5": case "6": key = g -> new BigDecimal(low(g, s -> price(g, s))); break;
            default: return list;
        }
        @SuppressWarnings("unchecked")
        Comparator<Shop.Goods> up = Comparator.comparing(key::apply);
        list.sort(Integer.parseInt(type) % 2 == 1 ? up : up.reversed());
        return list;
    }

    /** A goods row of the category, search and flash lists. */
    private Map<String, Object> goodsItem(Shop.Goods g) {
        return m("id", g.id, "name", g.name, "fmImage", g.fmImage, "price", low(g, s -> price(g, s)), "jgms", g.jgms,
                "saleNum", String.valueOf(g.saleNum), "isSoldOut", soldOut(g));
    }

    /** The app's Goods bean (id, name, price, saleNum, fmImage). */
    private Map<String, Object> goodsBean(Shop.Goods g) {
        return m("id", g.id, "name", g.name, "price", low(g, s -> price(g, s)), "saleNum", String.valueOf(g.saleNum), "fmImage", g.fmImage);
    }

    /** A comment as the goods pages show it, with its writer's current name and picture. */
    private Map<String, Object> commentItem(Comment c) {
        Shop.User u = c.uid == null ? null : shop.users.get(c.uid);
        return m("userIcon", u != null ? u.userIcon : c.userIcon, "nickName", u != null ? u.nickName : c.nickName, "adtime", c.adtime,
                "score", c.score, "content", c.content, "imageList", c.imageList);
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Shop.Fail("位置错误");
        }
    }

    /** Kilometres from here (latitude, longitude) to the merchant ("lng,lat"). */
    private static double km(double[] here, Shop.Merchant x) {
        String[] p = x.lngAndLat.split(",");
        double lat1 = Math.toRadians(here[0]), lat2 = Math.toRadians(Double.parseDouble(p[1]));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(p[0]) - here[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
