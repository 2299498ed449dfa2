package co.valmera.app.data.model.hms;

public class HMSStudentStats {
    private String bandwidthEstimate;
    private String bitrate;
    private String bitrateA;
    private String bitrateV;
    private String bufferedDuration;
    private String distance_from_live_edge;
    private String dropped_frames;
    private String frame_rate;
    private String jitterA;
    private String jitterV;
    private String packetsLost;
    private String packetsLostA;
    private String packetsLostV;
    private String totalBytesLoaded;
    private String video_height;
    private String video_width;

    public String getBandwidthEstimate() {
        return bandwidthEstimate;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getBitrateA() {
        return bitrateA;
    }

    public String getBitrateV() {
        return bitrateV;
    }

    public String getBufferedDuration() {
        return bufferedDuration;
    }

    public String getDistance_from_live_edge() {
        return distance_from_live_edge;
    }

    public String getDropped_frames() {
        return dropped_frames;
    }

    public String getFrame_rate() {
        return frame_rate;
    }

    public String getJitterA() {
        return jitterA;
    }

    public String getJitterV() {
        return jitterV;
    }

    public String getPacketsLost() {
        return packetsLost;
    }

    public String getPacketsLostA() {
        return packetsLostA;
    }

    public String getPacketsLostV() {
        return packetsLostV;
    }

    public String getTotalBytesLoaded() {
        return totalBytesLoaded;
    }

    public String getVideo_height() {
        return video_height;
    }

    public String getVideo_width() {
        return video_width;
    }
}
