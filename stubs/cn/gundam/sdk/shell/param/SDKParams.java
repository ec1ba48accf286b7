/* Stand-in for the UC game SDK (sign-in and billing service), which can't be had here. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Parameters of an SDK call. */
public class SDKParams extends HashMap<String, Object> {
}
