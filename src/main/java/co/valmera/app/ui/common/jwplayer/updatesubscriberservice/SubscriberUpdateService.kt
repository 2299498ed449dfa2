/*
 * The service that the login starts once a user is signed in (PARAM_TYPE 4); it has no work of its
 * own here and stops at once.
 */
package co.valmera.app.ui.common.jwplayer.updatesubscriberservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

class SubscriberUpdateService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
