/*
 * Named by ServiceModule as the MessageHandlePresenter it provides.
 */
package co.valmera.app.cloudmessaging.handle

import app.cloudmessaging.MessageHandlePresenter
import javax.inject.Inject

class MessageHandlePresenterImpl @Inject constructor() : MessageHandlePresenter
