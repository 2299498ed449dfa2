/*
 * Stand-in for the Truecaller SDK's TrueProfile (com.truecaller.android.sdk, not served): the
 * profile that the Truecaller app shares with a signing-in app. The login reads its phone number
 * (international form, e.g. +919000000001) and its country (ISO code, e.g. IN), and sends the whole
 * profile to the server, which accepts it as proof of the number.
 */
package com.truecaller.android.sdk;

import java.io.Serializable;

public class TrueProfile implements Serializable {

    public String phoneNumber;
    public String countryCode;
    public String firstName;
    public String lastName;
    public String email;
}
