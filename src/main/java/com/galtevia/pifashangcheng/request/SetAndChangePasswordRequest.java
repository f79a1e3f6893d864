/*
 * Carries the updatePayPassword command as six Strings: cmd, uid, type, payPassword, qrPayPassword
 * and oldPayPassword. cmd defaults to that name. This class does not check the value of type, nor
 * which password fields a given type needs. toString prints all six fields.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

public class SetAndChangePasswordRequest extends BaseRequest {
    private String cmd = "updatePayPassword";
    private String uid;
    private String type;
    private String payPassword;
    private String qrPayPassword;
    private String oldPayPassword;

    /**
     * Keeps cmd as "updatePayPassword" and leaves the other five fields null until the setters
     * fill them.
     */
    public SetAndChangePasswordRequest() {
    }

    /**
     * The three password arguments sit next to each other and are all Strings. Swapping
     * payPassword, qrPayPassword or oldPayPassword still compiles and sends the wrong value in
     * each field. The first argument also replaces the default cmd.
     */
    public SetAndChangePasswordRequest(String cmd, String uid, String type, String payPassword, String qrPayPassword, String oldPayPassword) {
        this.cmd = cmd;
        this.uid = uid;
        this.type = type;
        this.payPassword = payPassword;
        this.qrPayPassword = qrPayPassword;
        this.oldPayPassword = oldPayPassword;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getQrPayPassword() {
        return qrPayPassword;
    }

    public void setQrPayPassword(String qrPayPassword) {
        this.qrPayPassword = qrPayPassword;
    }

    public String getOldPayPassword() {
        return oldPayPassword;
    }

    public void setOldPayPassword(String oldPayPassword) {
        this.oldPayPassword = oldPayPassword;
    }

    @Override
    public String toString() {
        return "SetAndChangePasswordRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", payPassword='" + payPassword + '\'' +
                ", qrPayPassword='" + qrPayPassword + '\'' +
                ", oldPayPassword='" + oldPayPassword + '\'' +
                '}';
    }
}
