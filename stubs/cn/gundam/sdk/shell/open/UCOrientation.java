/* Stand-in for the UC game SDK (sign-in and billing service), which can't be had here. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
