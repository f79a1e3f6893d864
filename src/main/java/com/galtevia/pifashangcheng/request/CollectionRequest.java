/*
 * Sends one collect action. uid names the user, type names the kind of item, and id names the item
 * itself. id is read according to type, so the same id value can refer to either a goods item or a
 * shop.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for collection: collects (or uncollects) the goods or shop id; type "0" goods, "1"
 * shop.
 */
public class CollectionRequest extends BaseRequest {
    private String cmd = "collection";
    private String uid;
    private String type;
    private String id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "CollectionRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
