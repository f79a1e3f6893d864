package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Has no getters or setters, so from outside this class the fields can only be filled through the
 * full constructor.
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
     * Leaves every field except cmd null, and there is no way to set them afterwards.
     */
    public CompleteUserInforRequest() {
    }

    public CompleteUserInforRequest(String cmd, String uid, String phone, String code, String password, String qrPassword, String inviteCode) {
        this.cmd = cmd;
        this.uid = uid;
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.qrPassword = qrPassword;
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
