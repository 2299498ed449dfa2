/*
 * Adds a video to the resources list it was opened from (param_batch_details, PARAM_FREE_RESOURCE,
 * PARENT_FOLDER_ID): the video is added on the YouTube-video screen, and its result is this
 * screen's result.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.addresource

import android.content.Intent
import android.os.Bundle
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseActivity
import youtube.AddYoutubeResourceActivity

class AddResourceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(
                Intent(this, AddYoutubeResourceActivity::class.java)
                    .putExtra("PARAM_BATCH", intent.getParcelableExtra<BatchBaseModel>("param_batch_details"))
                    .putExtra("PARAM_BATCH_MODE", intent.getBooleanExtra("PARAM_FREE_RESOURCE", false))
                    .putExtra("PARAM_PARENT_FOLDER", intent.getIntExtra("PARENT_FOLDER_ID", -1)),
                RC_ADD_VIDEO
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_ADD_VIDEO) {
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        private const val RC_ADD_VIDEO = 1
    }
}
