// Stand-in for BeeCloud's BCResult: the result of a BeeCloud request.
package cn.beecloud.async;

public interface BCResult {
}
