/* Stand-in for the UC game SDK (sign-in and billing service), which can't be had here. */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
