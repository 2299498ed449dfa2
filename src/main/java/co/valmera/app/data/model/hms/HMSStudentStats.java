/*
 * Holds a set of playback and network statistics, such as bitrates, jitter, packet loss, frame
 * rate, buffered duration and video size, each as a String with a getter and a setter. No value is
 * parsed or checked here.
 */
package co.valmera.app.data.model.hms;

public class HMSStudentStats {
    /**
     * Every value is a String, not a number, so callers must parse before any arithmetic and must
     * handle null or text that fails to parse.
     */
    private String bandwidthEstimate;
    private String bitrate;
    /**
     * bitrate, bitrateA and bitrateV form a triple, and packetsLost follows the same pattern;
     * jitter has only the A and V suffixed fields, with no unsuffixed one.
     */
    private String bitrateA;
    private String bitrateV;
    private String bufferedDuration;
    /**
     * Underscore names such as distance_from_live_edge differ in style from the camelCase fields,
     * and their accessors keep the underscore, for example getDistance_from_live_edge.
     */
    private String distance_from_live_edge;
    private String dropped_frames;
    private String frame_rate;
    private String jitterA;
    private String jitterV;
    private String packetsLost;
    private String packetsLostA;
    private String packetsLostV;
    /**
     * totalBytesLoaded is a String too, so a large count cannot overflow here but may overflow if
     * parsed into an int.
     */
    private String totalBytesLoaded;
    /**
     * Height and width are separate strings, so any size check needs both of them parsed.
     */
    private String video_height;
    private String video_width;

    public String getBandwidthEstimate() {
        return bandwidthEstimate;
    }

    /**
     * Each setter stores the given value as it is, with no check or conversion, and accepts null.
     */
    public void setBandwidthEstimate(String bandwidthEstimate) {
        this.bandwidthEstimate = bandwidthEstimate;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getBitrateA() {
        return bitrateA;
    }

    public void setBitrateA(String bitrateA) {
        this.bitrateA = bitrateA;
    }

    public String getBitrateV() {
        return bitrateV;
    }

    public void setBitrateV(String bitrateV) {
        this.bitrateV = bitrateV;
    }

    public String getBufferedDuration() {
        return bufferedDuration;
    }

    public void setBufferedDuration(String bufferedDuration) {
        this.bufferedDuration = bufferedDuration;
    }

    public String getDistance_from_live_edge() {
        return distance_from_live_edge;
    }

    public void setDistance_from_live_edge(String distance_from_live_edge) {
        this.distance_from_live_edge = distance_from_live_edge;
    }

    public String getDropped_frames() {
        return dropped_frames;
    }

    public void setDropped_frames(String dropped_frames) {
        this.dropped_frames = dropped_frames;
    }

    public String getFrame_rate() {
        return frame_rate;
    }

    public void setFrame_rate(String frame_rate) {
        this.frame_rate = frame_rate;
    }

    public String getJitterA() {
        return jitterA;
    }

    public void setJitterA(String jitterA) {
        this.jitterA = jitterA;
    }

    public String getJitterV() {
        return jitterV;
    }

    public void setJitterV(String jitterV) {
        this.jitterV = jitterV;
    }

    public String getPacketsLost() {
        return packetsLost;
    }

    public void setPacketsLost(String packetsLost) {
        this.packetsLost = packetsLost;
    }

    public String getPacketsLostA() {
        return packetsLostA;
    }

    public void setPacketsLostA(String packetsLostA) {
        this.packetsLostA = packetsLostA;
    }

    public String getPacketsLostV() {
        return packetsLostV;
    }

    public void setPacketsLostV(String packetsLostV) {
        this.packetsLostV = packetsLostV;
    }

    public String getTotalBytesLoaded() {
        return totalBytesLoaded;
    }

    public void setTotalBytesLoaded(String totalBytesLoaded) {
        this.totalBytesLoaded = totalBytesLoaded;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }
}
