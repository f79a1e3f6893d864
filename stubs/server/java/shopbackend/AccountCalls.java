// Stands in for the shop's backend: the account calls (passwords, pay password, phone, third-party sign-in), with the state they keep.
package shopbackend;

import com.google.gson.JsonObject;

import java.util.Map;

import static shopbackend.Shop.answer;
import static shopbackend.Shop.str;

final class AccountCalls {
    private final Shop shop;

    AccountCalls(Shop shop) {
        this.shop = shop;
        shop.on("forgetAndResetPassword", this::forgetAndResetPassword);
        shop.on("updatePayPassword", this::updatePayPassword);
        shop.on("bindPhone", this::bindPhone);
    }

    /** 忘记/重置登录密码: phone, its verify code, MD5 password twice. */
    private Map<String, Object> forgetAndResetPassword(JsonObject req) {
        String phone = shop.phone(req);
        Shop.User u = shop.userByPhone(phone);
        if (u == null) throw new Shop.Fail("该手机号未注册");
        checkCode(phone, str(req, "code"));
        String password = str(req, "password");
        if (password == null) throw new Shop.Fail("请输入密码");
        if (!password.equals(str(req, "qrPassword"))) throw new Shop.Fail("两次输入的密码不一致");
        shop.codes.remove(phone);
        u.password = password;
        return answer("0", "密码修改成功");
    }

    /** 设置(type "0")/修改(type "1")支付密码, MD5 like the login password; a change needs the old one. */
    private Map<String, Object> updatePayPassword(JsonObject req) {
        Shop.User u = shop.user(req);
        boolean change = "1".equals(str(req, "type"));
        if (!change && u.payPassword != null) throw new Shop.Fail("已设置支付密码，请输入原支付密码修改");
        if (change && (u.payPassword == null || !u.payPassword.equals(str(req, "oldPayPassword")))) {
            throw new Shop.Fail("原支付密码错误");
        }
        String payPassword = str(req, "payPassword");
        if (payPassword == null) throw new Shop.Fail("请输入支付密码");
        if (!payPassword.equals(str(req, "qrPayPassword"))) throw new Shop.Fail("两次输入的支付密码不一致");
        u.payPassword = payPassword;
        return answer("0", change ? "支付密码修改成功" : "支付密码设置成功");
    }

    /** 绑定手机号: the new phone (mobile) and the code sent to it become the user's login phone. */
    private Map<String, Object> bindPhone(JsonObject req) {
        Shop.User u = shop.user(req);
        String mobile = str(req, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Shop.Fail("请输入正确的手机号");
        checkCode(mobile, str(req, "verificatioCode"));
        Shop.User other = shop.userByPhone(mobile);
        if (other != null && other != u) throw new Shop.Fail("该手机号已被其他账号绑定");
        shop.codes.remove(mobile);
        u.phone = mobile;
        return answer("0", "绑定成功");
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(shop.codes.get(phone))) throw new Shop.Fail("验证码错误");
    }
}
