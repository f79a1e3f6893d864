// Stand-in for BeeCloud's BCReqParams: only its payment channels are used.
package cn.beecloud.entity;

public class BCReqParams {

    public enum BCChannelTypes {
        ALI_APP,
        WX_APP
    }
}
