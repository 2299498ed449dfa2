/*
 * Immutable value pairing a message instance type number with a chat type number, both fixed at
 * construction. Equality, hashing and the text form all use exactly these two ints, so two
 * instances built from the same numbers compare equal and can serve as the same map key. It is
 * Serializable, so it can travel wherever serialized objects are required.
 */
package com.belrozo.msgapp;

import java.io.Serializable;
import java.util.Objects;

import us.zoom.proguard.StringHelper;
import us.zoom.proguard.StringBuilderFactory;

public class ZmMessageInstTypeInfo implements Serializable {
    private final int mChatType;
    private final int mZmMessageInstType;

    public ZmMessageInstTypeInfo(int zmMessageInstType, int chatType) {
        this.mZmMessageInstType = zmMessageInstType;
        this.mChatType = chatType;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ZmMessageInstTypeInfo zmMessageInstTypeInfo = (ZmMessageInstTypeInfo) obj;
        return this.mZmMessageInstType == zmMessageInstTypeInfo.mZmMessageInstType && this.mChatType == zmMessageInstTypeInfo.mChatType;
    }

    public int getChatType() {
        return this.mChatType;
    }

    public int getZmMessageInstType() {
        return this.mZmMessageInstType;
    }

    /**
     * Hashes the same two fields that equals compares, so equal instances always share a hash
     * code.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(this.mZmMessageInstType), Integer.valueOf(this.mChatType)});
    }

    public String toString() {
        StringBuilder builder = StringBuilderFactory.create("ZmMessageInstTypeInfo{mZmMessageInstType=");
        builder.append(this.mZmMessageInstType);
        builder.append(", mChatType=");
        return StringHelper.finish(builder, this.mChatType, '}');
    }
}
