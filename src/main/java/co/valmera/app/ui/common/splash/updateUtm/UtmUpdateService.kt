/*
 * Posts the install's UTM details, saved by the home screen from the Play install referrer, to the
 * server's user tracking. It runs in the foreground while the one request runs, then stops.
 */
package co.valmera.app.ui.common.splash.updateUtm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Started with ACTION_POST_UTM, it goes to the foreground under a minimal notification and reads
 * the saved UTM model from the application's data manager. It posts that model as JSON through
 * trackUser and stops itself with its startId once the call answers or fails. A start with any
 * other action, or with no saved model, stops right away. The service returns no binder, so it can
 * only be started.
 */
class UtmUpdateService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist only from Android O, so older versions skip this step. On
        // later versions the channel must exist before the notification below can use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN)
            )
        }
        // Goes to the foreground on every start, before any check, including starts that stop
        // right away.
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .build())
        val dataManager = (application as ValmeraApplication).dataManager
        val utmModel = dataManager.utmModel
        if (intent?.action == ACTION_POST_UTM && utmModel != null) {
            // Gson turns the model's fields into the JsonObject body of the request.
            dataManager.trackUser(dataManager.accessToken, Gson().toJsonTree(utmModel).asJsonObject)
                .enqueue(object : Callback<BaseResponseModel> {
                    // Any response, HTTP errors included, ends the work just as a failure does.
                    override fun onResponse(call: Call<BaseResponseModel>, response: Response<BaseResponseModel>) =
                        stopSelf(startId)

                    override fun onFailure(call: Call<BaseResponseModel>, t: Throwable) = stopSelf(startId)
                })
        } else {
            // stopSelf(startId) stops the service only if no later start has arrived since, so a
            // newer start keeps it running.
            stopSelf(startId)
        }
        // After the system kills the service, it is not restarted.
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_POST_UTM = "ACTION_POST_UTM"
        private const val CHANNEL_ID = "utm_update"
        private const val NOTIFICATION_ID = 7001
    }
}
