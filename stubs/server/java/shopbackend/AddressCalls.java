// Stands in for the shop's backend: the address calls, with the state they keep.
package shopbackend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopbackend.Shop.answer;
import static shopbackend.Shop.m;
import static shopbackend.Shop.map;
import static shopbackend.Shop.str;

final class AddressCalls {
    /** A delivery address of a user (fields as in the app's AddressRespondItem). */
    static final class Address {
        String id, uid, name, telephone, lngAndLat, address, addrDetail, label;
        boolean isDefault;
    }

    private final Shop shop;
    /** uid -> that user's addresses, in the order they were added. */
    final Map<String, List<Address>> byUser = new LinkedHashMap<>();

    AddressCalls(Shop shop) {
        this.shop = shop;
        if (shop.cat.addresses != null) {
            for (Address a : shop.cat.addresses) of(a.uid).add(a);
        }
        shop.on("address", this::list);
        shop.on("defaultAddress", this::setDefault);
        shop.on("deleteAddress", this::delete);
        shop.on("addAndEditAddress", this::save);
        shop.on("addressRange", this::range);
    }

    /** The user's addresses (an empty list when there are none). */
    List<Address> of(String uid) {
        return byUser.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The user's default address, or null when the user has none. */
    Address defaultAddress(String uid) {
        return of(uid).stream().filter(a -> a.isDefault).findFirst().orElse(null);
    }

    /** The address with this id, of any user, or null. */
    Address byId(String id) {
        for (List<Address> list : byUser.values())
            for (Address a : list)
                if (a.id.equals(id)) return a;
        return null;
    }

    /** Whether "lng,lat" lies within the shop's delivery range; null when it is no position. */
    Boolean inRange(String lngAndLat) {
        double[] p = position(lngAndLat), c = position(shop.cat.shop.deliveryLngAndLat);
        if (p == null) return null;
        return km(p, c) <= shop.cat.shop.deliveryKm;
    }

    // ---- calls ----

    /** 地址列表 (address): the user's addresses. */
    private Map<String, Object> list(JsonObject req) {
        Shop.User u = shop.user(req);
        Map<String, Object> a = answer("0", "成功");
        a.put("dataList", map(of(u.id), x -> m("id", x.id, "name", x.name, "telephone", x.telephone, "lngAndLat", x.lngAndLat,
                "address", x.address, "addrDetail", x.addrDetail, "label", x.label, "isDefault", x.isDefault ? "1" : "0")));
        return a;
    }

    /** 设为默认 (defaultAddress): the address becomes its user's only default. */
    private Map<String, Object> setDefault(JsonObject req) {
        Address x = found(req);
        for (Address o : of(x.uid)) o.isDefault = o == x;
        return answer("0", "设置成功");
    }

    /** 删除地址 (deleteAddress); a deleted default passes to the user's first remaining address. */
    private Map<String, Object> delete(JsonObject req) {
        Address x = found(req);
        List<Address> list = of(x.uid);
        list.remove(x);
        if (x.isDefault && !list.isEmpty()) list.get(0).isDefault = true;
        return answer("0", "删除成功");
    }

    /** 新增/编辑地址 (addAndEditAddress): no id adds (the first one becomes the default), an id edits. */
    private Map<String, Object> save(JsonObject req) {
        Shop.User u = shop.user(req);
        String id = str(req, "id");
        Address x = id == null ? new Address() : byId(id);
        if (x == null || (id != null && !x.uid.equals(u.id))) throw new Shop.Fail("地址不存在");
        String name = str(req, "name"), telephone = str(req, "telephone"), lngAndLat = str(req, "lngAndLat"),
                address = str(req, "address"), addrDetail = str(req, "addrDetail");
        if (name == null) throw new Shop.Fail("请输入收货人姓名");
        if (telephone == null || !telephone.matches("1\\d{10}")) throw new Shop.Fail("请输入正确的手机号");
        if (address == null || inRange(lngAndLat) == null) throw new Shop.Fail("请选择收货地址");
        if (!inRange(lngAndLat)) throw new Shop.Fail("所选地址暂不在平台配送范围内");
        if (addrDetail == null) throw new Shop.Fail("请输入详细地址");
        x.name = name;
        x.telephone = telephone;
        x.lngAndLat = lngAndLat;
        x.address = address;
        x.addrDetail = addrDetail;
        x.label = str(req, "label");
        if (id == null) {
            x.id = Shop.newId();
            x.uid = u.id;
            x.isDefault = defaultAddress(u.id) == null;
            of(u.id).add(x);
        }
        return answer("0", id == null ? "添加成功" : "修改成功");
    }

    /** 配送范围 (addressRange): isFwn "1" when the position lies within the delivery range, else "0". */
    private Map<String, Object> range(JsonObject req) {
        Boolean in = inRange(str(req, "lngAndLat"));
        if (in == null) throw new Shop.Fail("位置信息错误");
        Map<String, Object> a = answer("0", in ? "在配送范围内" : "不在配送范围内");
        a.put("isFwn", in ? "1" : "0");
        return a;
    }

    // ---- helpers ----

    private Address found(JsonObject req) {
        String id = str(req, "id");
        Address x = id == null ? null : byId(id);
        if (x == null) throw new Shop.Fail("地址不存在");
        return x;
    }

    /** "lng,lat" as {lng, lat}, or null. */
    private static double[] position(String lngAndLat) {
        if (lngAndLat == null) return null;
        String[] p = lngAndLat.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
