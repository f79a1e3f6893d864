/*
 * Names cart entries for the clearCart command: a uid plus cardIds, a list of id strings. cmd
 * defaults to "clearCart".
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

import java.util.ArrayList;

public class DeleteCartRequest extends BaseRequest {
    private String cmd = "clearCart";
    private String uid;
    /**
     * Stays null until set. The constructor and setter store the caller's list itself, so entries
     * added later become part of this request. toString prints the list through ArrayList, for
     * example [a, b].
     */
    private ArrayList<String> cardIds;

    public DeleteCartRequest() {
    }

    public DeleteCartRequest(String cmd, String uid, ArrayList<String> cardIds) {
        this.cmd = cmd;
        this.uid = uid;
        this.cardIds = cardIds;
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

    public ArrayList<String> getCardIds() {
        return cardIds;
    }

    public void setCardIds(ArrayList<String> cardIds) {
        this.cardIds = cardIds;
    }

    @Override
    public String toString() {
        return "DeleteCartRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", cardIds=" + cardIds +
                '}';
    }
}
