/*
 * Stand-in for the OTPless SDK's resources (the SDK is not served by any registry): the app's own
 * resources under the names that callers use.
 */
package com.otpless;

public final class R {
    public static final class color {
        public static final int white = co.lynde.yhklp.R.color.white;
        public static final int black = co.lynde.yhklp.R.color.black;
    }
}
