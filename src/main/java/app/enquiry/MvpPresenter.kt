/*
 * What an enquiry's screen and its activity rows ask of EnquiryPresenterImpl: the enquiry's
 * follow-up activities (loaded, added, marked), its status, turning it into a student of chosen
 * batches, deleting it, and the date helpers the rows and time pickers use.
 */
package app.enquiry

import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryStatus
import java.util.Calendar

interface MvpPresenter<V : EnquiryActivitiesView> : app.di.MvpPresenter<V> {
    fun fetchBatches()
    fun updateActivity(enquiryId: Int, activityStatusId: Int, status: String?, caretakerTutorId: Int)
    fun getFormattedDate(rawDate: String?, inputFormat: String?): String?
    fun getFormattedTime(rawDate: String?, inputFormat: String?): String?
    fun addStudent(name: String?, mobile: String?, batches: ArrayList<BatchBaseModel?>?, enquiryId: Int)
    fun getEnquiryActivities(enquiryId: Int, caretakerTutorId: Int)
    fun addActivity(enquiryId: Int, enquiryActivity: EnquiryActivity?, caretakerTutorId: Int)
    fun deleteEnquiry(enquiryId: Int, caretakerTutorId: Int)
    fun updateEnquiryStatus(enquiryId: Int, status: EnquiryStatus?, caretakerTutorId: Int)
    fun getCaretakerTutorId(): Int
    fun isPastTime(dateCalendar: Calendar, hour: Int, minute: Int): Boolean
    fun formatCalendar(slotTime: Calendar?): String?
}
