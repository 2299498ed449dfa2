/*
 * FirebaseMessaging's member under the short name the login calls.
 */
package com.google.firebase.messaging

fun FirebaseMessaging.M(topic: String) = unsubscribeFromTopic(topic)
