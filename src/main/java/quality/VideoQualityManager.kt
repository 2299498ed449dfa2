/*
 * setupQualities has to run first. It stores the track selector that selectQuality later uses, and
 * it refills the caller's list with one entry for each video track in the selector's mapped track
 * info, each labelled by its height. selectQuality finds the entry by its label and sets a video
 * override to that track.
 */
package quality

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import co.valmera.app.data.model.antmedia.VideoQuality

/** Lists the stream's video tracks as qualities and holds the player to the one picked. */
object VideoQualityManager {
    private var trackSelector: DefaultTrackSelector? = null

    fun setupQualities(context: Context, selector: DefaultTrackSelector, qualities: ArrayList<VideoQuality>) {
        trackSelector = selector
        qualities.clear()
        // With no mapped track info yet, the list stays empty, but the selector is still kept.
        val info = selector.currentMappedTrackInfo ?: return
        for (renderer in 0 until info.rendererCount) {
            if (info.getRendererType(renderer) != C.TRACK_TYPE_VIDEO) continue
            val groups = info.getTrackGroups(renderer)
            for (group in 0 until groups.length) {
                for (track in 0 until groups.get(group).length) {
                    val height = groups.get(group).getFormat(track).height
                    qualities.add(VideoQuality("${height}p", renderer, group, track))
                }
            }
        }
    }

    fun selectQuality(qualities: List<VideoQuality>, quality: String) {
        val selector = trackSelector ?: return
        // Labels hold only the height, so two 720p tracks share the label "720p" and the first one
        // in the list is picked.
        val picked = qualities.firstOrNull { it.label == quality } ?: return
        val info = selector.currentMappedTrackInfo ?: return
        val group = info.getTrackGroups(picked.rendererIndex).get(picked.groupIndex)
        selector.setParameters(
            selector.buildUponParameters().setOverrideForType(TrackSelectionOverride(group, picked.trackIndex))
        )
    }
}
