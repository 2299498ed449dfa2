/*
 * Supplies application-wide Dagger bindings: the Application passed to the constructor, the
 * Firebase messaging client, and singleton mappings from app interfaces (scheduler, API, content,
 * data, attachments, preferences) to their App-prefixed implementations. Most interface bindings
 * take the implementation as a parameter, so Dagger builds it through its own constructor and this
 * module only narrows the type.
 */
package app.di.module

import android.app.Application
import android.content.Context
import app.attachment.AppMessageAttachmentHelper
import app.attachment.MessageAttachmentHelper
import app.content.AppContentHelper
import app.content.ContentHelper
import app.data.AppDataManager
import app.data.DataManager
import app.scheduler.AppSchedulerProvider
import app.scheduler.SchedulerProvider
import app.session.AppPreferencesHelper
import app.session.PreferenceStore
import app.util.NumberUtils
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import network.api.ApiService
import network.api.AppApiHelper

/**
 * The Application must be handed in when the component is built; it is the only state this module
 * holds.
 */
@Module
class AppModule(val mApplication: Application) {

    @Provides
    fun provideApplication(): Application {
        return mApplication
    }

    /**
     * Context requests receive the same Application object, so code injected with Context gets the
     * application context, not an Activity.
     */
    @Provides
    fun provideContext(): Context {
        return mApplication
    }

    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging {
        // This binding is not scoped; each request calls FirebaseMessaging.getInstance(), which
        // returns the library's default-app instance.
        return FirebaseMessaging.getInstance()
    }

    @Provides
    @Singleton
    fun provideSchedulerProvider(): SchedulerProvider {
        return AppSchedulerProvider()
    }

    @Provides
    @Singleton
    fun provideAppApiHelper(appApiHelper: AppApiHelper): ApiService {
        return appApiHelper
    }

    @Provides
    @Named("app_pref_name")
    fun provideAppPrefName(): String {
        return "valmera_pref_app"
    }

    @Provides
    @Singleton
    fun provideContentHelper(contentHelper: AppContentHelper): ContentHelper {
        return contentHelper
    }

    @Provides
    @Singleton
    fun provideAppDataManager(appDataManager: AppDataManager): DataManager {
        return appDataManager
    }

    @Provides
    @Named("database_name")
    fun provideDatabaseName(): String {
        return "valmera_v2.db"
    }

    @Provides
    @Singleton
    fun provideMessageAttachmentHelper(messageAttachmentHelper: AppMessageAttachmentHelper): MessageAttachmentHelper {
        return messageAttachmentHelper
    }


    @Provides
    @Singleton
    fun provideNumberUtils(): NumberUtils {
        return NumberUtils()
    }

    @Provides
    @Singleton
    fun provideAppPreferencesHelper(appPreferencesHelper: AppPreferencesHelper): PreferenceStore {
        return appPreferencesHelper
    }

    @Provides
    fun providePrefName(): String {
        return "valmera_pref"
    }


}
