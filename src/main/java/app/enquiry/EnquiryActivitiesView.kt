/*
 * Callbacks that EnquiryPresenterImpl makes on its view after a request succeeds: loaded batches
 * or activities, an updated enquiry status, an added student, or a deleted enquiry.
 */
package app.enquiry

import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
import app.di.MvpView

interface EnquiryActivitiesView : MvpView {
    fun onBatchesLoaded(batches: ArrayList<BatchBaseModel?>?)
    fun onEnquiryStatusUpdated(status: EnquiryStatus?)
    fun onStudentAdded()
    fun onActivitiesLoaded(enquiryListActivityModel: EnquiryListActivityModel?)
    fun onEnquiryDeleted()
}
