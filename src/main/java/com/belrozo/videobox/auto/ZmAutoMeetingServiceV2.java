/*
 * Android for Cars app service for meetings. It accepts only hosts in the auto_hosts_allowlist
 * resource and creates one AutoMeetingSession per host session. Each session watches the
 * CarConnection type once its screen is created and marks the app as auto-connected in
 * AutoConnectionManager on a matching connection. Destroying the service clears that flag, and
 * both updates are skipped below API 31.
 */
package com.belrozo.videobox.auto;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.car.app.CarAppService;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.connection.CarConnection;
import androidx.car.app.validation.HostValidator;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.MessageFormatter;
import us.zoom.proguard.AutoConnectionManager;
import co.lynde.yhklp.R;

public final class ZmAutoMeetingServiceV2 extends CarAppService {
    private static final String LOG_TAG = "ZmAutoMeetingServiceV2";
    /**
     * Each new session from onCreateSession replaces this reference, so it always points to the
     * most recent one.
     */
    private AutoMeetingSession currentSession;

    public class AutoMeetingSession extends Session {
        @Nullable
        private CarConnection carConnection;

        public AutoMeetingSession() {
        }

        private void handleCarConnectionStatus(int connectionType) {
            ZMLog.d(ZmAutoMeetingServiceV2.LOG_TAG, MessageFormatter.concat("onCarConnectionStatusChanged: ", connectionType), new Object[0]);
            // 2 is the projection connection type.
            if (connectionType == 2 && Build.VERSION.SDK_INT >= 31) {
                ZMLog.d(ZmAutoMeetingServiceV2.LOG_TAG, "setIsAutoConnected:  connected", new Object[0]);
                AutoConnectionManager.getInstance().setIsAutoConnected(true);
            }
        }

        @NonNull
        public Screen onCreateScreen(@NonNull Intent intent) {
            this.carConnection = new CarConnection(getCarContext());
            // The session is the lifecycle owner, so this LiveData observer stops once the session
            // is destroyed.
            this.carConnection.getType().observe(this, type -> handleCarConnectionStatus((int) type));
            return new ZmAutoMeetingScreen(getCarContext(), ZmAutoMeetingServiceV2.this.getApplicationContext());
        }
    }

    @NonNull
    public HostValidator createHostValidator() {
        return new HostValidator.Builder(getApplicationContext()).addAllowedHosts(R.array.auto_hosts_allowlist).build();
    }

    @NonNull
    public Session onCreateSession(@NonNull SessionInfo sessionInfo) {
        ZMLog.d(LOG_TAG, "onCreateSession", new Object[0]);
        AutoMeetingSession autoMeetingSession = new AutoMeetingSession();
        this.currentSession = autoMeetingSession;
        return autoMeetingSession;
    }

    public void onDestroy() {
        ZMLog.d(LOG_TAG, "onDestroy", new Object[0]);
        // Uses the same API level gate as the connected update, so the flag is reset only where it
        // could have been set.
        if (Build.VERSION.SDK_INT >= 31) {
            AutoConnectionManager.getInstance().setIsAutoConnected(false);
        }
        super.onDestroy();
    }
}
