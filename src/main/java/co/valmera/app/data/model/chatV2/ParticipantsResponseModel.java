/*
 * Wraps participantsResponse, whose participantList holds the same ChatUser type used by
 * ChatUsersResponseModel; check each level for null before walking the list.
 */
package co.valmera.app.data.model.chatV2;

import java.util.ArrayList;

public class ParticipantsResponseModel {
    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() {
        return participantsResponse;
    }

    public static class ParticipantsResponse {
        private ArrayList<ChatUser> participantList;

        public ArrayList<ChatUser> getParticipantList() {
            return participantList;
        }
    }
}
