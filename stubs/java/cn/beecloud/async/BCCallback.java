// Stand-in for BeeCloud's BCCallback: receives the result of a BeeCloud request.
package cn.beecloud.async;

public interface BCCallback {

    void done(BCResult result);
}
