/*
 * Contract for fetching a homework's detail and count, updating its attachments with optional
 * deletions, or adding attachments without deletions; implemented by HomeworkDetailPresenterImpl.
 */
package app.homework

import app.di.MvpPresenter as MvpPresenterBase
import co.valmera.app.data.model.notices.history.Attachment
import java.util.ArrayList

interface HomeworkDetailPresenter<V : HomeworkDetailView> : MvpPresenterBase<V> {
    fun getHomeworkDetail(homeworkId: Int)
    fun getHomeworkCount(): Int
    fun updateHomework(homeworkId: Int, attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?)
    fun addAttachments(homeworkId: Int, attachments: ArrayList<Attachment>?)
    fun getPlaceholderUrl(): String?
    fun getFileName(attachment: String): String
    fun getExtension(attachment: String): String
    fun getFileBaseUrl(fileUrl: String): String?
}
