/*
 * Callbacks a content screen exposes for offline downloads: start, progress, pause and completion
 * state, the download id, whether an offline copy exists, and per-item selected and completed
 * marks.
 */
package app.content

import co.valmera.app.data.model.videostore.content.ContentBaseModel

interface ContentView {

    fun onDownloadStarted()

    fun isDownloadInProgress(): Boolean

    fun isDownloadPaused(): Boolean

    fun getDownloadId(): Long?

    fun onDownloadCancelled()

    fun isOfflineAvailable(): Boolean

    fun onOfflineDownloadReady(
        position: Int,
        model: ContentBaseModel,
        downloadRefId: Long,
        filePath: String
    )

    fun onDownloadProgress(progress: Int, downloaded: Long, total: Int, tag: String)

    fun setItemSelected(itemId: String, isSelected: Boolean)

    fun setItemChecked(contentId: String, isCompleted: Boolean)

    fun onDownloadCompleted()
}
