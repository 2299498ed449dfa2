/*
 * The player of a hosted video (its address and watermark); the resources list opens it with the
 * item to play. Plays nothing itself: it shows the video's address.
 */
package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

class OnlineExoPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = Gson().fromJson(intent.getStringExtra(PARAM_CONTENT), ContentBaseModel::class.java)
        setContentView(TextView(this).apply { text = item?.url })
    }

    companion object {
        const val PARAM_CONTENT = "PARAM_CONTENT"

        fun newIntent(context: Context, item: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra(PARAM_CONTENT, Gson().toJson(item))
                .putExtra("PARAM_SOURCE", source)
    }
}
