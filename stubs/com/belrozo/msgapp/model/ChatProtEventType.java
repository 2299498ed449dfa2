/*
 * Stand-in for the meeting SDK's chat protocol event type, which the native layer sends as a number.
 */
package com.belrozo.msgapp.model;

public final class ChatProtEventType {
    public final long number;

    private ChatProtEventType(long number) {
        this.number = number;
    }

    public static ChatProtEventType fromNumber(long number) {
        return new ChatProtEventType(number);
    }
}
