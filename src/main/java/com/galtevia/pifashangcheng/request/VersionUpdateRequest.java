package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for versionUpdate: the latest app version; it sends only cmd.
 */
public class VersionUpdateRequest extends BaseRequest {
    private String cmd = "versionUpdate";

    @Override
    public String toString() {
        return "VersionUpdateRequest{" +
                "cmd='" + cmd + '\'' +
                '}';
    }
}
