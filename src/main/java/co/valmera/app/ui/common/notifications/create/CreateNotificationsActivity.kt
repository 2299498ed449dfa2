/*
 * The screen for NotificationView that ActivityComponent names: a notification's title and message,
 * sent now or at a time still to come (NotificationPresenterContract.isDateInPast refuses a past
 * one). As the message changes the screen asks how many SMS it takes; tapping that count lists what
 * the count rests on (InfoListBottomSheet). Opened with PARAM_NOTIFICATION_ID (and its PARAM_TITLE
 * and PARAM_MESSAGE) it edits that notification instead of creating one. A sent notification
 * closes the screen with RESULT_OK.
 */
package co.valmera.app.ui.common.notifications.create

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import app.helpers.DateFormatter
import app.notification.sms.InfoListBottomSheet
import app.notification.sms.NotificationPresenterContract
import app.notification.sms.NotificationView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreateNotificationsBinding
import co.valmera.app.data.model.sms.SmsCountDetailModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Lets the user write a notification and send it now or at a picked future time by handing a JSON
 * body to the injected presenter. onCreate fills the fields from the intent and wires the
 * listeners. pickTime chains a date dialog into a time dialog and keeps the choice in scheduledAt.
 * send checks the fields and either creates a notification or edits one, depending on whether
 * notificationId is set. The presenter answers through showSmsCount while the message is typed and
 * through onSuccess once a send succeeds. It is attached in onCreate and detached in onDestroy.
 */
class CreateNotificationsActivity : BaseActivity(), NotificationView {

    @Inject
    lateinit var presenter: NotificationPresenterContract<NotificationView>

    lateinit var binding: ActivityCreateNotificationsBinding

    /**
     * Read from the intent once, on first use; null means send creates a new notification instead
     * of editing one.
     */
    private val notificationId by lazy { intent.getStringExtra(PARAM_NOTIFICATION_ID) }

    /** When the notification goes out (DateFormatter.FORMAT_API), or null for now. */
    private var scheduledAt: String? = null

    /**
     * Lines from the latest SMS count reply. It stays null until a reply arrives, so tapping the
     * count before then does nothing.
     */
    private var smsInfo: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before presenter.attachView below, because presenter is a lateinit field that
        // injection fills.
        activityComponent.injectCreateNotificationsActivity(this)
        binding = ActivityCreateNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        binding.etTitle.setText(intent.getStringExtra(PARAM_TITLE))
        binding.etMessage.setText(intent.getStringExtra(PARAM_MESSAGE))
        // The listener is attached after the prefill above, so the message taken from the intent
        // does not ask for a count by itself. Each later edit does.
        binding.etMessage.doAfterTextChanged { presenter.fetchSmsCount(it?.toString(), SMS_TYPE) }
        binding.tvSmsCount.setOnClickListener {
            smsInfo?.let { InfoListBottomSheet.newInstance(it).show(supportFragmentManager, "info_list") }
        }
        binding.tvSchedule.setOnClickListener { pickTime() }
        binding.btnSend.setOnClickListener { send() }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun pickTime() {
        // Starts at the current time, so both dialogs open on today and now. The same Calendar is
        // then overwritten with the picked values.
        val time = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                time.set(year, month, day, hour, minute, 0)
                // Seconds and milliseconds are zeroed, so a pick of 14:30 is kept as exactly
                // 14:30:00.000.
                time.set(Calendar.MILLISECOND, 0)
                // A past time shows an error and leaves scheduledAt and the label unchanged.
                if (presenter.isDateInPast(time)) return@TimePickerDialog showErrorRes(R.string.pick_future_time)
                // Formatted in UTC with Locale.ROOT, so the sent text does not depend on the
                // device's time zone or locale. Only the label below is local.
                scheduledAt = SimpleDateFormat(DateFormatter.FORMAT_API, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(time.time)
                binding.tvSchedule.text = DateFormatter.formatDateTime(time.timeInMillis)
            }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false).show()
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun send() {
        val title = binding.etTitle.text.toString()
        val message = binding.etMessage.text.toString()
        // Both fields are required, and text made only of whitespace counts as blank.
        if (title.isBlank() || message.isBlank()) return showErrorRes(R.string.title_and_message_needed)
        val body = JsonObject().apply {
            addProperty("title", title)
            addProperty("message", message)
            // If no time was picked, the property is still added, as a JSON null.
            addProperty("scheduledAt", scheduledAt)
        }.toString()
        if (notificationId == null) presenter.createNotification(body) else presenter.editNotification(body, notificationId)
    }

    override fun onSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showSmsCount(smsCountModel: SmsCountDetailModel) {
        smsInfo = smsCountModel.info
        // A reply with no smsCount shows 0.
        binding.tvSmsCount.text = getString(R.string.sms_count_of_message, smsCountModel.smsCount ?: 0)
    }

    companion object {
        const val PARAM_NOTIFICATION_ID = "PARAM_NOTIFICATION_ID"
        const val PARAM_TITLE = "PARAM_TITLE"
        const val PARAM_MESSAGE = "PARAM_MESSAGE"
        /**
         * Sent with every count request.
         */
        private const val SMS_TYPE = "transactional"
    }
}
