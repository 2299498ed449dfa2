package co.valmera.app.data.model.antmedia;

/** One video track the player can be held to: its label ("720p") and where the track sits. */
public class VideoQuality {
    private final String label;
    private final int rendererIndex;
    private final int groupIndex;
    private final int trackIndex;

    public VideoQuality(String label, int rendererIndex, int groupIndex, int trackIndex) {
        this.label = label;
        this.rendererIndex = rendererIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    public String getLabel() {
        return label;
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getTrackIndex() {
        return trackIndex;
    }
}
