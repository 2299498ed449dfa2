/*
 * Shows the message that the live-class credits are used up under a live-class card.
 */
package credits

import android.content.Context
import android.view.View
import android.widget.TextView
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage

object CreditsHelper {

    fun show(textView: TextView, message: CreditsExhaustedMessage, context: Context) {
        textView.text = message.text
        textView.visibility = View.VISIBLE
    }
}
