/* Stand-in for the UC game SDK (sign-in and billing service), which can't be had here. */
package cn.gundam.sdk.shell.even;

/** Subclassed by the game; its {@link Subscribe} methods receive the SDK's events. */
public abstract class SDKEventReceiver {
}
