/*
 * The YouTube player of a resource: the resources list opens it for a YouTube video with the
 * video's key, where it was opened from and what sharing it offers. Plays nothing itself: it shows
 * the video it was asked to play.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.appSharability.data.AppSharingData

class YTPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(PARAM_VIDEO_KEY) })
    }

    companion object {
        const val PARAM_VIDEO_KEY = "PARAM_VIDEO_KEY"

        fun newIntent(
            context: Context, isHtmlPlayer: Boolean, isSpeedControlEnabled: Boolean, videoKey: String?,
            sourceId: String?, source: String?, resourceId: Int?, shareData: AppSharingData?
        ): Intent = Intent(context, YTPlayerActivity::class.java)
            .putExtra("PARAM_IS_HTML_PLAYER", isHtmlPlayer)
            .putExtra("PARAM_SPEED_CONTROL", isSpeedControlEnabled)
            .putExtra(PARAM_VIDEO_KEY, videoKey)
            .putExtra("PARAM_SOURCE_ID", sourceId)
            .putExtra("PARAM_SOURCE", source)
            .putExtra("PARAM_VIDEO_RESOURCE_ID", resourceId)
            .putExtra("PARAM_SHAREABILITY_DATA", shareData)
    }
}
