package co.valmera.app.data.model.antmedia;

import co.valmera.app.data.model.hms.HmsStudentMetaData;
import live.hms.video.sdk.models.HMSPeer;

/** A peer of the live room: the SDK's peer, its id and the student metadata it carries. */
public class RoomParticipants {
    private final HMSPeer hmsPeer;
    private final String connectionID;
    private final HmsStudentMetaData studentMetaData;

    public RoomParticipants(HMSPeer hmsPeer, String connectionID, HmsStudentMetaData studentMetaData) {
        this.hmsPeer = hmsPeer;
        this.connectionID = connectionID;
        this.studentMetaData = studentMetaData;
    }

    public HMSPeer getHmsPeer() {
        return hmsPeer;
    }

    public String getConnectionID() {
        return connectionID;
    }

    public HmsStudentMetaData getStudentMetaData() {
        return studentMetaData;
    }
}
