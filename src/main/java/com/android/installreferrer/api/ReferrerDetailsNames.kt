/*
 * The install referrer's details under the short names that callers use.
 */
package com.android.installreferrer.api

fun ReferrerDetails.b(): String? = installReferrer

fun ReferrerDetails.c(): Long = referrerClickTimestampSeconds

fun ReferrerDetails.a(): Long = installBeginTimestampSeconds
