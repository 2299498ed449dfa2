/*
 * Stand-in for the meeting SDK's URL launch error code, which the native layer sends as a number.
 */
package com.belrozo.msgapp.model;

public final class UrlLaunchErrorCode {
    public final long number;

    private UrlLaunchErrorCode(long number) {
        this.number = number;
    }

    public static UrlLaunchErrorCode fromNumber(long number) {
        return new UrlLaunchErrorCode(number);
    }
}
