/*
 * Presenter contract for a content screen: finding and titling content, refreshing it, starting
 * offline downloads and tracking their progress, and checking lock and download permission. It
 * also reports file opens, errors and reading position by section or page range.
 */
package app.content

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import app.di.MvpPresenter
import app.di.MvpView

interface ContentPresenter<V : MvpView> : MvpPresenter<V> {

    fun getContentPosition(contentId: String): Int

    fun getContentTitle(): String

    fun refreshContent()

    fun downloadContentOffline(
        model: ContentBaseModel,
        position: Int,
        folderPath: String? = null
    )

    fun onProgressChanged(progress: Int, downloaded: Int?, total: Int?)

    fun isDownloadAllowed(): Boolean

    fun onFileOpened(fileHash: String)

    fun onContentError(tag: String)

    fun onSectionChanged(sectionPos: Int, itemPos: Int, itemId: Int)

    fun onRangeChanged(startPos: Int, endPos: Int, pageNumber: Int, pageCount: Int)

    fun isContentLocked(): Boolean
}
