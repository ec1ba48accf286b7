/* Stand-in for the UC game SDK (sign-in and billing service), which can't be had here. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
