/*
 * Shows an enquiry's follow-up activities as RecyclerView rows. onCreateViewHolder inflates
 * ItemEnquiryActivityBinding, and onBindViewHolder hands the item at that position to
 * ActivityViewHolder.bind, which picks a label, colour strip and icon from the activity type and
 * formats the end time through the presenter. replaceEnquiries swaps the whole backing list and
 * redraws every row. A tap on a row is reported through the optional listener with the item at the
 * tapped position.
 */
package app.enquiry

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryFollowup
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemEnquiryActivityBinding
import app.di.PermissionViewHolder
import app.helpers.DateHelper

/**
 * enquiriesActivities is the list object the caller passes in, not a copy, so replaceEnquiries
 * clears and refills the caller's list as well.
 */
class EnquiryActivitiesAdapter(private val context: Context, private val enquiriesActivities: ArrayList<EnquiryActivity>,private val presenter: MvpPresenter<EnquiryActivitiesView>) : RecyclerView.Adapter<EnquiryActivitiesAdapter.ActivityViewHolder>() {
    /**
     * Stays null until the host sets it; while it is null, row taps are ignored.
     */
    var listener: ActivityClickListener? = null

    override fun getItemCount(): Int {
        return enquiriesActivities.size
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val enquiryActivity = enquiriesActivities[position]
        holder.bind(enquiryActivity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val binding: ItemEnquiryActivityBinding = ItemEnquiryActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActivityViewHolder(binding)
    }

    fun replaceEnquiries(list: ArrayList<EnquiryActivity>?) {
        // Clearing and refilling keeps the same list instance that getItemCount and the click
        // handler read, and notifyDataSetChanged redraws every row because no finer change is
        // reported.
        enquiriesActivities.clear()
        enquiriesActivities.addAll(list!!)
        notifyDataSetChanged()
    }

    inner class ActivityViewHolder(private val binding: ItemEnquiryActivityBinding) : PermissionViewHolder(context, binding.root) {
        init {
            // The listener is registered once per holder rather than on every bind, so the
            // position is read at click time; clicks arriving while the position is NO_POSITION
            // are dropped.
            binding.layoutActivity.setOnClickListener { view: View? ->
                val position = absoluteAdapterPosition
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener!!.onItemClick(enquiriesActivities[position])
                }
            }
        }

        fun bind(enquiryActivity: EnquiryActivity) {
            // When the type resolves to no EnquiryFollowup, the name, strip and icon are left
            // cleared. The value is matched ignoring case, so "Call" and "CALL" both pick the
            // green call styling, and any other value sets only the name.
            binding.tvActivityName.text = ""
            binding.viewActivityIndicator.background = null
            binding.ivActivityIcon.setImageDrawable(null)
            val enquiryFollowup: EnquiryFollowup? = EnquiryFollowup.valueOfFollowupValue(enquiryActivity.type, context)
            if (enquiryFollowup != null) {
                binding.tvActivityName.text=(enquiryFollowup.name)
                if (enquiryFollowup.value.equals("call", true) ) {
                    binding.viewActivityIndicator.background=(DateHelper.getDrawable(R.drawable.shape_rectangle_filled_green_r10_bl_tl, context))
                    binding.ivActivityIcon.setImageDrawable(DateHelper.getDrawable(R.drawable.ic_call_green, context))
                } else if (enquiryFollowup.value.equals("demo", true)) {
                    binding.viewActivityIndicator.background = (DateHelper.getDrawable(R.drawable.shape_rectangle_filled_orange_r10_bl_tl, context))
                    binding.ivActivityIcon.setImageDrawable(DateHelper.getDrawable(R.drawable.ic_demo_class, context))
                } else if (enquiryFollowup.value.equals("counselling", true) ) {
                    binding.viewActivityIndicator.background = (DateHelper.getDrawable(R.drawable.shape_rectangle_filled_blue_r10_bl_tl, context))
                    binding.ivActivityIcon.setImageDrawable(DateHelper.getDrawable(R.drawable.ic_counselling, context))
                }
            }
            // Without an end time, the date and time views are cleared.
            if (TextUtils.isEmpty(enquiryActivity.endTime)) {
                binding.tvActivityDate.text = ""
                binding.tvActivityTime.text = ""
                return
            }
            // Both calls parse endTime with the same pattern, in which 'T' and 'Z' are literal
            // characters, so one timestamp fills two views.
            binding.tvActivityDate.text=(presenter.getFormattedDate(enquiryActivity.endTime,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
            binding.tvActivityTime.text=(presenter.getFormattedTime(enquiryActivity.endTime,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))

        }
    }

    interface ActivityClickListener {
        fun onItemClick(enquiryActivity: EnquiryActivity)
    }
}
