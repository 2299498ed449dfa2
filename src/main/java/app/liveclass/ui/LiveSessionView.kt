/*
 * Lists the callbacks a live-session screen gets from its presenter. They deliver created or
 * existing session data, assignee lists, live data and session errors, and show or hide a progress
 * indicator around those calls.
 */
package app.liveclass.ui

import app.di.MvpView
import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.liveClasses.AssigneeData
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel
import co.valmera.app.data.model.liveClasses.SessionResponse
import java.text.ParseException
import java.util.ArrayList

interface LiveSessionView : MvpView {

    fun onCreateSessionData(response: CreateData)
    fun onAssigneesLoaded(assignees: ArrayList<AssigneeData>)
    fun onExistingSession(data: ExistingData)
    fun onSessionCreated(response: CreateLiveSessionResponseModel)
    fun showProgress()
    fun hideProgress()
    fun onLiveDataLoaded(response: LiveDataResponseModel)
    fun onSessionError(error: CreateSessionErrorModel)
    /**
     * Declares ParseException for Java callers, which must catch or rethrow it; Kotlin callers are
     * not forced to handle it.
     */
    @Throws(ParseException::class)
    fun onSessionResponse(response: SessionResponse)
}
