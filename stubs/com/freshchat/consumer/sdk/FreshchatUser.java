/*
 * Stand-in for the Freshchat SDK's user (see Freshchat.java).
 */
package com.freshchat.consumer.sdk;

/**
 * Records name, email and phone; each setter returns this user.
 */
public class FreshchatUser {

    private String firstName;
    private String email;
    private String phoneCountryCode;
    private String phone;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}
