/*
 * The player of a resource that is neither a YouTube nor a hosted video; the resources list opens it
 * with the video's key (PARAM_VIDEO_ID) and id. Plays nothing itself: it shows the video's key.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.ui.base.BaseActivity

class PlayVideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("PARAM_VIDEO_ID") })
    }
}
