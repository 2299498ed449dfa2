/*
 * The screen for AddYoutubeResourceViewModel: a YouTube link is looked up (its title and length
 * show), tags are picked from the organisation's list, and the video is added, to the batch given
 * as PARAM_BATCH or, with PARAM_BATCH_MODE, as a video of its own. An added video closes the screen
 * with RESULT_OK.
 */
package youtube

import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import co.lynde.yhklp.databinding.ActivityAddYoutubeResourceBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status

class AddYoutubeResourceActivity : BaseActivity() {

    private lateinit var viewModel: AddYoutubeResourceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddYoutubeResourceActivity(this)
        val binding = ActivityAddYoutubeResourceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, vmFactory)[AddYoutubeResourceViewModel::class.java]
        viewModel.batch = intent.getParcelableExtra("PARAM_BATCH")
        viewModel.batchMode = intent.getBooleanExtra("PARAM_BATCH_MODE", false)
        viewModel.parentFolderId = intent.getIntExtra("PARAM_PARENT_FOLDER", -1)
        binding.btnCheck.setOnClickListener { viewModel.fetchYoutubeVideo(binding.etUrl.text.toString()) }
        binding.btnAdd.setOnClickListener { viewModel.addResource(binding.etUrl.text.toString()) }
        viewModel.youtubeItemLiveData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> binding.tvVideo.text = "${it.data?.snippet?.title} (${it.data?.contentDetails?.duration})"
                Status.ERROR -> binding.tvVideo.text = it.error?.message
                else -> {}
            }
        }
        viewModel.tagsLiveData.observe(this) {
            if (it.status != Status.SUCCESS) return@observe
            viewModel.tags = it.data ?: ArrayList()
            binding.llTags.removeAllViews()
            viewModel.tags.forEach { tag ->
                tag.setIsSelected(false)
                binding.llTags.addView(CheckBox(this).apply {
                    text = tag.name
                    setOnCheckedChangeListener { _, checked -> tag.setIsSelected(checked) }
                })
            }
        }
        viewModel.sharingData.observe(this) {
            if (it.status == Status.SUCCESS) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        viewModel.fetchTags()
    }
}
