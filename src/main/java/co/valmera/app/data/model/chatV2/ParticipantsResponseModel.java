package co.valmera.app.data.model.chatV2;

import java.util.ArrayList;

public class ParticipantsResponseModel {
    private ParticipantsResponse participantsResponse;

    public ParticipantsResponse getParticipantsResponse() {
        return participantsResponse;
    }

    public static class ParticipantsResponse {
        private ArrayList<Object> participantList;

        public ArrayList<Object> getParticipantList() {
            return participantList;
        }
    }
}
