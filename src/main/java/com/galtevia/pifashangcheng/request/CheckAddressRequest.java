/*
 * Carries one coordinate string for the addressRange command. cmd defaults to that name, and
 * toString prints both fields.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

public class CheckAddressRequest extends BaseRequest {
    private String cmd = "addressRange";
    private String lngAndLat;

    public CheckAddressRequest() {
    }

    /**
     * The first argument replaces the default cmd, so callers must pass "addressRange" themselves
     * to keep it.
     */
    public CheckAddressRequest(String cmd, String lngAndLat) {
        this.cmd = cmd;
        this.lngAndLat = lngAndLat;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getLngAndLat() {
        return lngAndLat;
    }

    public void setLngAndLat(String lngAndLat) {
        this.lngAndLat = lngAndLat;
    }

    @Override
    public String toString() {
        return "CheckAddressRequest{" +
                "cmd='" + cmd + '\'' +
                ", lngAndLat='" + lngAndLat + '\'' +
                '}';
    }
}
