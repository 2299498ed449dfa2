/*
 * One content item's download, as DownloadCallback reads it: the screen's listener that is told
 * of the finished file, and the item's position in the screen's list.
 */
package app.content

import co.valmera.app.data.model.videostore.content.ContentBaseModel

class ContentDownloader(private val contentListener: ContentListener, private val itemPosition: Int) {

    interface ContentListener {
        fun onContentDownloaded(model: ContentBaseModel, position: Int, filePath: String)
    }

    fun getItemPosition(): Int = itemPosition

    companion object {
        @JvmStatic
        fun getContentListener(contentDownloader: ContentDownloader): ContentListener = contentDownloader.contentListener
    }
}
