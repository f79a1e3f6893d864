/*
 * Sends a partial profile update. Only uid identifies the user; each of the four profile fields is
 * either set or left null. A caller changing just the nickname sets uid and nickName and leaves
 * the rest unset. toString prints the unset fields as 'null'.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for changeUserInfor: fields left unchanged are sent as null.
 */
public class ChangeUserInforRequest extends BaseRequest {
    private String cmd = "changeUserInfor";
    private String uid;
    /**
     * The icon is a string; this class does not upload or check an image.
     */
    private String userIcon;
    private String nickName;
    private String sex;
    private String birthday;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String toString() {
        return "ChangeUserInforRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
