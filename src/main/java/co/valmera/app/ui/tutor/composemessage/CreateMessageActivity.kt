/*
 * Writes and sends an announcement to a batch or an online course (v1/announcement/add), as the
 * announcements list opens it: PARAM_BATCH_ID / PARAM_BATCH_NAME for a batch, PARAM_COURSE_ID with
 * PARAM_IS_ONLINE_COURSE for a course. Once sent, the batch screens are told their data changed
 * (the bus's events.ApiResponse, on which the list loads again) and the screen closes with
 * RESULT_OK.
 */
package co.valmera.app.ui.tutor.composemessage

import android.app.Activity
import android.os.Bundle
import app.announcement.AnnouncementViewModel
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreateMessageBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import events.ApiResponse
import io.reactivex.Observable

class CreateMessageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreateMessageActivity(this)
        val binding = ActivityCreateMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val isOnlineCourse = intent.getBooleanExtra("PARAM_IS_ONLINE_COURSE", false)
        binding.tvTo.text = intent.getStringExtra("PARAM_BATCH_NAME")
        binding.btnSend.setOnClickListener {
            val body = JsonObject().apply {
                if (isOnlineCourse) {
                    addProperty("entityId", intent.getIntExtra("PARAM_COURSE_ID", 0))
                    addProperty("type", AnnouncementViewModel.TYPE_COURSE)
                } else {
                    addProperty("entityId", intent.getIntExtra("PARAM_BATCH_ID", 0))
                    addProperty("type", AnnouncementViewModel.TYPE_BATCH)
                }
                addProperty("description", binding.etMessage.text.toString())
            }
            showLoading()
            Observable.fromCallable { dataManager.createAnnouncement(dataManager.accessToken, body).execute() }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    hideLoading()
                    if (response.isSuccessful) {
                        (application as ValmeraApplication).getRxBus().send(ApiResponse())
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        onError(getString(R.string.something_went_wrong))
                    }
                }) {
                    hideLoading()
                    onError(getString(R.string.something_went_wrong))
                }
        }
    }
}
