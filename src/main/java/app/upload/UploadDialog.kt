/*
 * Uploads picked files one after another while it shows how many are being sent, with a Cancel
 * button. Each file gets a signed upload URL from the server and is sent there by S3FileUploader;
 * a file that fails comes back with isUploaded 2 and its local path. When all are done the
 * dialog closes and the listener gets one Attachment per file; Cancel closes it and drops the
 * results.
 */
package app.upload

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.data.DataManager
import app.helpers.S3FileUploader
import co.lynde.yhklp.R
import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.JsonObject
import java.io.File
import java.util.concurrent.Executors

class UploadDialog(
    context: Context,
    private val paths: ArrayList<String>,
    private val dataManager: DataManager,
    private val listener: UploadListener
) : Dialog(context) {

    interface UploadListener {
        fun onUploadCancelled()
        fun onUploadComplete(attachmentsArray: ArrayList<Attachment>)
    }

    @Volatile
    private var cancelled = false

    init {
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = context.getString(R.string.uploading_x_files, paths.size) })
            addView(ProgressBar(context))
            addView(Button(context).apply {
                setText(R.string.cancel)
                setOnClickListener {
                    cancelled = true
                    dismiss()
                    listener.onUploadCancelled()
                }
            })
        })
    }

    override fun show() {
        super.show()
        val main = Handler(Looper.getMainLooper())
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val results = ArrayList<Attachment>()
            for (path in paths) {
                if (cancelled) return@execute
                results.add(upload(path))
            }
            main.post {
                if (!cancelled) {
                    dismiss()
                    listener.onUploadComplete(results)
                }
            }
        }
        executor.shutdown()
    }

    private fun upload(path: String): Attachment {
        val file = File(path)
        val format = file.extension
        var result = Attachment(format, "", "", file.name).apply {
            localPath = path
            isUploaded = 2
        }
        try {
            val body = JsonObject().apply {
                addProperty("fileName", file.name)
                addProperty("fileType", format)
            }
            val signed = dataManager.getS3SignedUrl(dataManager.getAccessToken(), body).execute().body()
            S3FileUploader(file, signed?.signedUrl, signed?.url, format, dataManager).apply {
                setCallback(object : UploadCallback {
                    override fun onSuccess(attachment: Attachment) {
                        attachment.isUploaded = 1
                        result = attachment
                    }

                    override fun onFailure(e: Exception) {}

                    override fun onProgress(percent: Int) {}
                })
            }.upload()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
