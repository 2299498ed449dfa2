/*
 * The class-timings screen (CreateClassActivity) in its edit form, the screen that ActivityComponent
 * names: one class of the batch (PARAM_CLASS) with its times, and its name and date when it is a
 * one-time class, with the subject and faculty it has, saved through AddClassPresenterContract.updateClass.
 */
package co.valmera.app.ui.tutor.createclass

import android.os.Bundle
import android.view.View
import app.helpers.DateFormatter
import co.lynde.yhklp.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.utils.AppConstants
import utils.ViewUtils

class UpdateClassActivity : CreateClassActivity() {

    private val cls by lazy { intent.getParcelableExtra<Timing>(PARAM_CLASS)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val oneTime = ViewUtils.isTrue(cls.isOneTimeClass)
        binding.cbOneTime.visibility = View.GONE
        showOneTime(oneTime)
        binding.layoutTimes.visibility = View.VISIBLE
        binding.tvAddDay.visibility = View.GONE
        binding.rvDays.visibility = View.GONE
        binding.etClassName.setText(cls.className)
        date = cls.date
        binding.tvDate.text = DateFormatter.convertDate(date, DateFormatter.FORMAT_API, DateFormatter.DATE_FORMAT)
        presenter.setStartTime(cls.start ?: "")
        presenter.setEndTime(cls.end ?: "")
        presenter.setSubject(NameId(cls.subjectName, cls.subjectId))
        presenter.setFaculty(NameId(cls.facultyName, cls.facultyId))
        showTimes()
    }

    override fun inject() = activityComponent.injectUpdateClassActivity(this)

    override fun save() {
        if (!presenter.isTimeRangeValid()) return showErrorRes(R.string.invalid_time_range)
        presenter.updateClass(
            cls.classId ?: AppConstants.YesNo.INVALID.value, batchId, binding.etClassName.text.toString(), date,
            cls.isOneTimeClass ?: AppConstants.YesNo.NO.value
        )
    }

    companion object {
        const val PARAM_CLASS = "PARAM_CLASS"
    }
}
