package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for normalQuestion: the common questions; it sends only cmd.
 */
public class NormalQuestionRequest extends BaseRequest {
    private String cmd = "normalQuestion";

    @Override
    public String toString() {
        return "NormalQuestionRequest{" +
                "cmd='" + cmd + '\'' +
                '}';
    }
}
