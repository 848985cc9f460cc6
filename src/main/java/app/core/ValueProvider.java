/*
 * TaskExecutor.submitWithCallback pairs one provider with a LoadCallbackB.
 */
package app.core;

/**
 * 提供一个结果值，交给回调处理
 */
public interface ValueProvider {
    public  Object get2();
}
