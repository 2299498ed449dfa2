/*
 * Callbacks the broadcast presenter uses to end loading and report a sent broadcast.
 */
package app.chat.broadcast

import app.di.MvpView

interface BroadcastView : MvpView {
    override fun hideLoading()
    fun onSendSuccess()
}
