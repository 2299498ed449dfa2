/*
 * Stand-in for the meeting SDK's chat protocol messages that DraftBean reads: a stored draft and a
 * font style item of a draft.
 */
package com.belrozo.videobox.ptapp;

/**
 * Holds two value types whose final fields are set once in the constructor and read back unchanged
 * by getters; the private constructor keeps the outer class itself from being instantiated.
 */
public final class ZMsgProtos {
    private ZMsgProtos() {
    }

    public static final class DraftItemInfo {
        private final String draft;
        private final long createdTime;
        private final long serverCreatedTime;
        private final long serverModifiedTime;
        private final long lastEditingTime;
        private final boolean isLegacyDraft;

        public DraftItemInfo(String draft, long createdTime, long serverCreatedTime, long serverModifiedTime,
                             long lastEditingTime, boolean isLegacyDraft) {
            this.draft = draft;
            this.createdTime = createdTime;
            this.serverCreatedTime = serverCreatedTime;
            this.serverModifiedTime = serverModifiedTime;
            this.lastEditingTime = lastEditingTime;
            this.isLegacyDraft = isLegacyDraft;
        }

        public String getDraft() {
            return draft;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public long getServerCreatedTime() {
            return serverCreatedTime;
        }

        public long getServerModifiedTime() {
            return serverModifiedTime;
        }

        public long getLastEditingTime() {
            return lastEditingTime;
        }

        public boolean getIsLegacyDraft() {
            return isLegacyDraft;
        }
    }

    public static final class FontStyleItem {
        private final String filePath;
        private final long type;

        public FontStyleItem(String filePath, long type) {
            this.filePath = filePath;
            this.type = type;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getType() {
            return type;
        }
    }
}
