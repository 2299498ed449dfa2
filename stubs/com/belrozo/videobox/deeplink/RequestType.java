/*
 * Stand-in for the meeting SDK's deep-link request type, which the native layer sends as a number.
 */
package com.belrozo.videobox.deeplink;

public final class RequestType {
    public final long number;

    private RequestType(long number) {
        this.number = number;
    }

    public static RequestType fromNumber(long number) {
        return new RequestType(number);
    }
}
