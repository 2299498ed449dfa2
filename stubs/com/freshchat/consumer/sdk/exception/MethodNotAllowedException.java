/*
 * Stand-in for the Freshchat SDK's error for a call made before the SDK is set up (see Freshchat.java).
 */
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {

    public MethodNotAllowedException(String message) {
        super(message);
    }
}
