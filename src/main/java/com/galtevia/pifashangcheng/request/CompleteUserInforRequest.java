/*
 * Holds seven String fields but offers setters for only five (phone, code, password, qrPassword
 * and inviteCode) and no getters at all. uid, and any cmd other than the default, can be set only
 * through the full constructor. An instance from the no-arg constructor therefore keeps uid null.
 * toString prints all seven fields and is the only way this class reads them back.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for addUserInfo. The register screen sends it, filled through the setters below.
 */
public class CompleteUserInforRequest extends BaseRequest {
    private String cmd = "addUserInfo";
    private String uid;
    private String phone;
    private String code;
    private String password;
    private String qrPassword;
    private String inviteCode;

    /**
     * Leaves every field except cmd null.
     */
    public CompleteUserInforRequest() {
    }

    /**
     * The arguments follow field order. Passing null as cmd replaces "addUserInfo".
     */
    public CompleteUserInforRequest(String cmd, String uid, String phone, String code, String password, String qrPassword, String inviteCode) {
        this.cmd = cmd;
        this.uid = uid;
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.qrPassword = qrPassword;
        this.inviteCode = inviteCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQrPassword(String qrPassword) {
        this.qrPassword = qrPassword;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public String toString() {
        return "CompleteUserInforRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", phone='" + phone + '\'' +
                ", code='" + code + '\'' +
                ", password='" + password + '\'' +
                ", qrPassword='" + qrPassword + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                '}';
    }
}
