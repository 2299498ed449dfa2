/*
 * Sends a text broadcast to everyone the user may message (BroadcastPresenter); the screen closes
 * with RESULT_OK once it is sent.
 */
package co.valmera.app.ui.common.chatV2.createBroadcast

import android.app.Activity
import android.os.Bundle
import app.chat.broadcast.BroadcastPresenter
import app.chat.broadcast.BroadcastView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreateBroadcastBinding
import co.valmera.app.data.model.chat.Message
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

class CreateBroadcastActivity : BaseActivity(), BroadcastView {

    @Inject
    lateinit var presenter: BroadcastPresenter<BroadcastView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreateBroadcastActivity(this)
        val binding = ActivityCreateBroadcastBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        binding.tvRecipients.text = getString(R.string.broadcast_recipients, presenter.getRecipientCount())
        binding.btnSend.setOnClickListener {
            val message = Message().apply {
                setMessage(binding.etMessage.text.toString())
                setMessageType("text")
            }
            showLoading()
            presenter.sendBroadcast(arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), true, message, "")
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onSendSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
