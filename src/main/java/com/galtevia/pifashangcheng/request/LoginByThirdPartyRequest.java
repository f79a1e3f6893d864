/*
 * Carries one third-party login. Normally only one of thirdWUid and thirdQUid is set, and the
 * other stays null, for example a WeChat login sets only thirdWUid. nickName and icon come from
 * the third party, and token goes along so the server can tie the login to this device.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for loginByThirdParty: a WeChat or QQ uid with its nickname and icon; token is the
 * push registration id.
 */
public class LoginByThirdPartyRequest extends BaseRequest {
    private String cmd = "loginByThirdParty";
    private String thirdWUid;
    private String thirdQUid;
    private String nickName;
    private String icon;
    private String token;

    public void setThirdWUid(String thirdWUid) {
        this.thirdWUid = thirdWUid;
    }

    public void setThirdQUid(String thirdQUid) {
        this.thirdQUid = thirdQUid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginByThirdPartyRequest{" +
                "cmd='" + cmd + '\'' +
                ", thirdWUid='" + thirdWUid + '\'' +
                ", thirdQUid='" + thirdQUid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", icon='" + icon + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
