/*
 * Page of chat users: a users list with offset, totalCount and recipientAllowed, all under one
 * data field. Nothing here ties totalCount to users.size(), and each Integer may be null.
 */
package co.valmera.app.data.model.chatV2;

import java.util.ArrayList;

public class ChatUsersResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Integer offset;
        private Integer recipientAllowed;
        private Integer totalCount;
        private ArrayList<ChatUser> users;

        public Integer getOffset() {
            return offset;
        }

        public Integer getRecipientAllowed() {
            return recipientAllowed;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public ArrayList<ChatUser> getUsers() {
            return users;
        }
    }
}
