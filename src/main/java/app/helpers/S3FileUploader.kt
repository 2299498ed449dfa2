/*
 * Uploads one local file to a storage key through the data manager's uploadFile call and reports
 * the outcome to an UploadCallback. Callers build it with a file, key, URL and media type, call
 * setCallback, and then call upload for a plain body or uploadStreaming for a body that reports
 * progress. Both methods run the request synchronously on the calling thread. They signal success
 * only on HTTP 200 and pass back an Attachment built from the media type, the URL and the file
 * name.
 */
package app.helpers

import app.data.DataManager
import app.upload.UploadCallback
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.ProgressRequestBody
import co.lynde.yhklp.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class S3FileUploader(
    var file: File?,
    private val s3Key: String?,
    val s3Url: String?,
    val mediaType: String,
    private val dataManager: DataManager
) {
    /**
     * Must be set before either upload method runs, because both dereference it with !!.
     */
    private var callback: UploadCallback? = null

    fun setCallback(callback: UploadCallback?) {
        this.callback = callback
    }

    fun upload() {
        // Throws a RuntimeException when the file, key or URL is missing, before any request is
        // built.
        if (file == null || s3Key == null || s3Url == null) {
            throw RuntimeException("Set file and S3 key/Url before calling execute()")
        }

        if (file != null) {
            // The body sends the whole file. toMediaTypeOrNull returns null for an unparseable
            // mediaType, while the content type given to the call comes separately from FileUtils.
            val requestBody: RequestBody = file!!.asRequestBody(mediaType.toMediaTypeOrNull())
            val call = dataManager.uploadFile(
                s3Key!!, requestBody,
                FileUtils.getFileContentType(mediaType)
            )
            try {
                val fileUploadResponse = call.execute()
                if (fileUploadResponse.code() == 200) {
                    // The same s3Url fills both URL fields of the Attachment.
                    callback!!.onSuccess(Attachment(mediaType, s3Url, s3Url, file!!.name))
                } else {
                    // Any status other than 200 counts as failure, including other 2xx codes; the
                    // message carries the status code and the error body.
                    callback!!.onFailure(
                        Exception(
                            "Error Code : ${fileUploadResponse.code()}\n" +
                                    "                            Error : ${fileUploadResponse.errorBody()?.string()}"
                        )
                    )
                    println(ValmeraApplication.context.getString(R.string.failed_to_upload))
                    println(fileUploadResponse.errorBody())
                }
            } catch (e: Exception) {
                // Exceptions thrown by execute end up here and go to the same onFailure as a bad
                // status.
                callback!!.onFailure(e)
                e.printStackTrace()
            }
        }
    }

    /*
    Use this method to upload a file as a stream of bytes.
    This allows the user to view the upload progress.
     */
    fun uploadStreaming() {
        if (file == null || s3Key == null || s3Url == null) {
            throw RuntimeException("Set file and S3 key/Url before calling execute()")
        }

        // ProgressRequestBody receives the callback, so progress is reported to it while the file
        // is written; the callback is dereferenced here, outside the try, so it must already be
        // set.
        val requestBody: RequestBody = ProgressRequestBody(
            file!!, FileUtils.getFileContentType(mediaType),
            callback!!
        )

        val call = dataManager.uploadFile(
            s3Key!!, requestBody,
            FileUtils.getFileContentType(mediaType)
        )

        try {
            val fileUploadResponse = call.execute()
            if (fileUploadResponse.code() == 200) {
                callback!!.onSuccess(Attachment(mediaType, s3Url, s3Url, file!!.name))
            } else {
                callback!!.onFailure(Exception("Error Code : ${fileUploadResponse.code()}\n Error : ${fileUploadResponse.errorBody()?.string()}"))
            }
        } catch (e: Exception) {
            // If onFailure itself throws, the inner catch passes that second exception to
            // onFailure once more.
            try {
                callback!!.onFailure(e)
                e.printStackTrace()
            } catch (e1: Exception) {
                callback!!.onFailure(e1)
                e1.printStackTrace()
            }
        }
    }
}
