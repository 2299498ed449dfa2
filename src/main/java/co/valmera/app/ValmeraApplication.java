/*
 * The app: it keeps itself and its context where every part of the app can reach them, owns the
 * event bus, starts Firebase from its settings (res/values/firebase.xml) and builds the Dagger
 * graph (ApplicationComponent from AppModule) that the screens' components are built on.
 */
package co.valmera.app;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;

import app.data.DataManager;
import app.di.module.AppModule;
import app.injection.ApplicationComponent;
import app.injection.DaggerApplicationComponent;
import co.valmera.app.socket.SocketClient;
import network.api.ApiSettings;

public class ValmeraApplication extends Application {

    public static ValmeraApplication instance;
    public static Context context;
    /** The notification permission is asked once per process. */
    public static boolean isNotificationPermissionAsked;
    /** The home checks for a forced update until one answer has been handled. */
    public static boolean shouldCheckForceUpdate = true;

    /** Cleared while an immediate in-app update runs, so no other update prompt is offered. */
    public boolean showFlexibleUpdate = true;
    public boolean showUpdatePrompt = true;

    private final RxBus rxBus = new RxBus();
    private ApplicationComponent applicationComponent;
    private SocketClient socketClient;

    public static ValmeraApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * This device's id, which the server ties a sign-in to.
     */
    public static String getFingerprintId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        FirebaseApp.initializeApp(this);
        applicationComponent = DaggerApplicationComponent.builder().appModule(new AppModule(this)).build();
        applicationComponent.injectApplication(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * The app's one DataManager, made the first time it is asked for.
     */
    public DataManager getDataManager() {
        return applicationComponent.getSubComponent();
    }

    public RxBus getRxBus() {
        return rxBus;
    }

    public SocketClient getSocketClient() {
        if (socketClient == null) {
            socketClient = new SocketClient(ApiSettings.INSTANCE.getBaseUrl(this));
        }
        return socketClient;
    }
}
