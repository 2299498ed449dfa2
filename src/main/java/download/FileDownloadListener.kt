/*
 * What a file download reports when it ends: the path of the downloaded file, or why it failed.
 */
package download

interface FileDownloadListener {

    fun onSuccess(downloadFilePath: String)

    fun onFailure(errorMessage: String)
}
