/*
 * Reply to a version check: result code, note, the latest version number and name, and a download
 * address, all as Strings with getters only.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 版本更新检查返回
 */
public class VersionUpdateRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Version number arrives as a String; compare it after parsing, since text order puts "10"
     * before "9".
     */
    private String versionNumber;//版本号
    private String versionName;//版本名称
    /**
     * May be null when absent; it is returned unchanged and not checked as an address here.
     */
    private String updataAddress;//下载地址

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdataAddress() {
        return updataAddress;
    }

    @Override
    public String toString() {
        return "VersionUpdateRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", versionNumber='" + versionNumber + '\'' +
                ", versionName='" + versionName + '\'' +
                ", updataAddress='" + updataAddress + '\'' +
                '}';
    }
}
