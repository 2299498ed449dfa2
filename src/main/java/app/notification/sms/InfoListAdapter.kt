/*
 * RecyclerView adapter that binds each string of a fixed list into one info_tv row inflated from
 * item_sms_info.
 */
package app.notification.sms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R

class InfoListAdapter(private val infoList: List<String>) :
    RecyclerView.Adapter<InfoListAdapter.InfoViewHolder>() {

    /**
     * Looks up the text view once per holder, so rebinding only sets the text.
     */
    inner class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val infoTextView: AppCompatTextView = view.findViewById(R.id.info_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sms_info, parent, false)
        return InfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // The adapter never changes its list, so position always falls within getItemCount.
        holder.infoTextView.text = infoList[position]
    }

    override fun getItemCount(): Int = infoList.size
}
