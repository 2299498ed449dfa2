/*
 * The live-class screen that the batch overview opens to create or edit a batch's live class; here
 * only the intents it is opened with (the live-class issue gives it its content).
 */
package co.valmera.app.ui.common.liveClasses

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage
import co.valmera.app.ui.base.BaseActivity

/**
 * Only builds the intents that open this screen. Each builder returns an Intent that the caller
 * starts; none of them starts the screen itself.
 */
class AgoraLiveClassesActivity : BaseActivity() {

    companion object {
        /**
         * Used to edit an existing session. The session id may be null, and paramList is passed
         * through as given.
         */
        fun getEditSessionIntent(context: Context, sessionId: Int?, paramList: String, isNewLiveProvider: Boolean): Intent =
            Intent(context, AgoraLiveClassesActivity::class.java)
                .putExtra("PARAM_SESSION_ID", sessionId)
                .putExtra("PARAM_LIST", paramList)
                .putExtra("PARAM_IS_NEW_LIVE_PROVIDER", isNewLiveProvider)

        /**
         * Used to edit a live class identified by a String id. The agora flag is passed as a
         * nullable String, and the credits-exhausted message travels with the intent.
         */
        fun getEditLiveClassIntent(
            context: Context,
            liveSessionId: String,
            isAgora: String?,
            creditsMessage: CreditsExhaustedMessage?,
            isNewLiveProvider: Boolean
        ): Intent = Intent(context, AgoraLiveClassesActivity::class.java)
            .putExtra("PARAM_LIVE_SESSION_ID", liveSessionId)
            .putExtra("PARAM_IS_AGORA", isAgora)
            .putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", creditsMessage)
            .putExtra("PARAM_IS_NEW_LIVE_PROVIDER", isNewLiveProvider)

        /**
         * Used to create a live class: the list type and id are Strings, and the id goes under
         * PARAM_ID.
         */
        fun getNewLiveClassIntent(
            context: Context,
            listType: String,
            id: String,
            isAgora: String?,
            isNewLiveProvider: Boolean
        ): Intent = Intent(context, AgoraLiveClassesActivity::class.java)
            .putExtra("PARAM_LIST_TYPE", listType)
            .putExtra("PARAM_ID", id)
            .putExtra("PARAM_IS_AGORA", isAgora)
            .putExtra("PARAM_IS_NEW_LIVE_PROVIDER", isNewLiveProvider)
    }
}
