/*
 * The app: it keeps itself and its context where every part of the app can reach them, and owns
 * the event bus, and starts Firebase from its settings (res/values/firebase.xml).
 */
package co.valmera.app;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

public class ValmeraApplication extends Application {

    public static ValmeraApplication instance;
    public static Context context;

    private final RxBus rxBus = new RxBus();

    public static ValmeraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        FirebaseApp.initializeApp(this);
    }

    public RxBus getRxBus() {
        return rxBus;
    }
}
