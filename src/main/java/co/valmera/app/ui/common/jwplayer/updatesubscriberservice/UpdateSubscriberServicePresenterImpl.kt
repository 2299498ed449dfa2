/*
 * Named by ServiceModule as the UpdateSubscriberServicePresenter it provides.
 */
package co.valmera.app.ui.common.jwplayer.updatesubscriberservice

import app.jwplayer.UpdateSubscriberServicePresenter
import javax.inject.Inject

class UpdateSubscriberServicePresenterImpl @Inject constructor() : UpdateSubscriberServicePresenter
