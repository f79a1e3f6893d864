// Stands in for the shop's backend: the calls of messages, settings and version, feedback, common questions and invitations, with the state they keep.
package shopbackend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class HelpCalls {
    /** Commission an inviter earns for each user who registered with the inviter's code. */
    static final BigDecimal INVITE_REWARD = new BigDecimal("5.00");

    /** A feedback a user sent (type "0" as the app sends it). */
    static final class Feedback {
        String id, uid, type, content, adtime;
    }

    private final Shop shop;
    final List<Feedback> feedbacks = new ArrayList<>();// oldest first

    HelpCalls(Shop shop) {
        this.shop = shop;
        shop.on("messageHistory", this::messageHistory);
        shop.on("messageUpdate", this::messageUpdate);
        shop.on("versionUpdate", this::versionUpdate);
        shop.on("feedback", this::feedback);
        shop.on("normalQuestion", this::normalQuestion);
        shop.on("invitationHistory", this::invitationHistory);
    }

    /** 消息列表: the user's messages, newest first, paged; order messages carry their order's status now. */
    private Map<String, Object> messageHistory(JsonObject req) {
        Shop.User u = shop.user(req);
        List<Shop.Message> mine = shop.messages.stream().filter(x -> x.uid.equals(u.id))
                .sorted(Comparator.comparing((Shop.Message x) -> x.adtime).reversed()).collect(Collectors.toList());
        Map<String, Object> a = Shop.answer("0", "成功");
        a.put("dataList", Shop.map(shop.page(mine, req, a), x -> Shop.m("id", x.id, "type", x.type, "title", x.title,
                "content", x.content, "adtime", x.adtime, "status", x.status,
                "oid", x.oid, "orderStatus", x.oid == null ? null : shop.orders.order(x.oid).status,
                "contentUrl", x.page == null ? null : Shop.PAGE_URL + x.page)));
        return a;
    }

    /** 消息已读: marks the message read. */
    private Map<String, Object> messageUpdate(JsonObject req) {
        String id = Shop.str(req, "id");
        Shop.Message x = shop.messages.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow(() -> new Shop.Fail("消息不存在"));
        x.status = "1";
        return Shop.answer("0", "已读");
    }

    /** 版本更新: the newest version of the app, as in the catalogue. */
    private Map<String, Object> versionUpdate(JsonObject req) {
        Shop.Version v = shop.cat.version;
        Map<String, Object> a = Shop.answer("0", "成功");
        a.putAll(Shop.m("versionNumber", v.versionNumber, "versionName", v.versionName, "updataAddress", v.updataAddress));
        return a;
    }

    /** 意见反馈: keeps the user's text. */
    private Map<String, Object> feedback(JsonObject req) {
        Shop.User u = shop.user(req);
        String content = Shop.str(req, "content");
        if (content == null) throw new Shop.Fail("请输入反馈内容");
        Feedback f = new Feedback();
        f.id = Shop.newId();
        f.uid = u.id;
        f.type = Shop.str(req, "type");
        f.content = content;
        f.adtime = Shop.now();
        feedbacks.add(f);
        System.out.println("[shop] feedback from " + u.id + ": " + content);
        return Shop.answer("0", "提交成功");
    }

    /** 常见问题: the catalogue's questions, each with its page. */
    private Map<String, Object> normalQuestion(JsonObject req) {
        Map<String, Object> a = Shop.answer("0", "成功");
        a.put("dataList", Shop.map(shop.cat.questions, q -> Shop.m("id", q.id, "title", q.title, "contentUrl", Shop.PAGE_URL + q.page)));
        return a;
    }

    /** 邀请记录: the user's invite code, the users who registered with it (newest first, paged) and the commission for them. */
    private Map<String, Object> invitationHistory(JsonObject req) {
        Shop.User u = shop.user(req);
        List<Shop.User> invited = shop.users.values().stream().filter(x -> u.id.equals(x.inviterId))
                .sorted(Comparator.comparing((Shop.User x) -> x.regTime).reversed()).collect(Collectors.toList());
        Map<String, Object> a = Shop.answer("0", "成功");
        a.putAll(Shop.m("inviteCode", u.inviteCode, "count", String.valueOf(invited.size()),
                "commission", Shop.money(INVITE_REWARD.multiply(BigDecimal.valueOf(invited.size())))));
        a.put("dataList", Shop.map(shop.page(invited, req, a), x -> Shop.m("userIcon", x.userIcon, "nickName", x.nickName, "adtime", x.regTime)));
        return a;
    }
}
