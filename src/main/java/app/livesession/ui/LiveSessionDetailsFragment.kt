/*
 * Shows a live course's details on a card whose content and layout follow two streams from a view
 * model shared at activity scope. The fragment takes that view model in onCreate, builds the
 * binding and click listeners in onCreateView, then observes course details and purchase state in
 * onViewCreated. Incoming details are first handed to the view model and then read back from its
 * liveCourseDetails to fill text, images and the offer views. Purchase updates toggle the trial,
 * action and footer views. Clicks send the trial event source or the current details back through
 * the view model.
 */
package app.livesession.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import utils.ViewUtils
import co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails
import com.bumptech.glide.Glide
import com.otpless.R
import co.lynde.yhklp.databinding.LiveSessionBinding
import live.session.viewmodel.LiveSessionViewModel

class LiveSessionDetailsFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * LiveData.
     */
    lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var binding: LiveSessionBinding? = null

    /**
     * Non-null accessor for the binding: it throws if called before onCreateView has assigned it.
     */
    fun getBinding(): LiveSessionBinding{
        return binding!!
    }

    companion object{
        fun create() = LiveSessionDetailsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here, before any view callback, so the listeners and observers below can use it.
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveSessionBinding.inflate(inflater, container, false)
        // Listeners are attached right after inflation, so any binding access inside them always
        // finds the binding set.
        setClickListeners()
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so updates stop when the view is destroyed and
        // start again with a new view.
        observeCourseDetails()
        observeVisibility()
    }

    fun observeCourseDetails() {
        mLiveSessionViewModel.getLiveSessionCourseLive().observe(viewLifecycleOwner) { details ->
            bindCourseDetails(details)
        }
    }

    fun observeVisibility(){
        mLiveSessionViewModel.getPurchaseEvent().observe(viewLifecycleOwner) { isPurchased->
            updateViewsVisibility(isPurchased)
        }
    }

    fun setClickListeners() {
        getBinding().trialButton.setOnClickListener { view ->
            onTrialClicked(view)
        }
        getBinding().detailsButton.setOnClickListener { view ->
            onDetailsRequested(view)
        }
    }



    private fun onTrialClicked(view: View?) {
        // The event source is stored before the details are hidden, so whatever reacts to that
        // change can already read it.
        mLiveSessionViewModel.setScreenName("@@TrialCourseLiveClass")
        if (isAdded) {
            mLiveSessionViewModel.setOverlayVisible(false)
        }
    }

    private fun onDetailsRequested(view: View?) {
        // postValue queues the value for the main thread, and it may be null if no course details
        // have arrived yet.
        mLiveSessionViewModel.getLiveCourseEvent().postValue(mLiveSessionViewModel.liveCourseDetails)
    }

    // Tutors keep the default layout; for others the trial and footer views follow the purchase state
    private fun updateViewsVisibility(isPurchased: Boolean) {
        if (isAdded) {
            if (!mLiveSessionViewModel.isTutor) {
                if (isPurchased) {
                    getBinding().trialButton.setVisibility(View.GONE)
                    getBinding().actionContainer.visibility = View.GONE
                    getBinding().footerContainer.visibility = View.GONE
                    // Clearing the drawable first removes the rounded background, so the white
                    // colour then fills the card.
                    getBinding().cardView.setBackgroundResource(0)
                    getBinding().cardView.setBackgroundColor(resources.getColor(R.color.white))
                } else {
                    getBinding().trialButton.setVisibility(View.VISIBLE)
                    getBinding().actionContainer.visibility = View.VISIBLE
                    getBinding().footerContainer.visibility = View.VISIBLE
                    getBinding().cardView.setBackgroundResource(co.lynde.yhklp.R.drawable.less_rounded_corners)
                }
            }
        }
    }


    private fun bindCourseDetails(details: LiveSessionCourseDetails) {
        // The view model is updated first; every field below is read back from its
        // liveCourseDetails, not from details, so the card shows what the view model stored.
        mLiveSessionViewModel.liveCourseDetails = details.data.course
        // Safe calls let a missing section leave its text null and empty, instead of throwing.
        getBinding().courseName.text = mLiveSessionViewModel.liveCourseDetails?.details?.name
        getBinding().courseDescription.text = mLiveSessionViewModel.liveCourseDetails?.details?.description
        Glide.with(this)
            .load(mLiveSessionViewModel.liveCourseDetails?.details?.imageUrl)
            .placeholder(co.lynde.yhklp.R.drawable.ic_default_placeholder_course)
            .into(getBinding().courseImage)

        Glide.with(this)
            .load(mLiveSessionViewModel.liveCourseDetails?.durationText?.iconUrl)
            .into(getBinding().durationIcon)
        getBinding().durationHeading.text = mLiveSessionViewModel.liveCourseDetails?.durationText?.heading
        getBinding().durationSubHeading.text = mLiveSessionViewModel.liveCourseDetails?.durationText?.subHeading

        Glide.with(this)
            .load(mLiveSessionViewModel.liveCourseDetails?.resourseDataText?.iconUrl)
            .placeholder(co.lynde.yhklp.R.drawable.ic_default_placeholder_course)
            .into(getBinding().resourceIcon)
        getBinding().resourceHeading.text = mLiveSessionViewModel.liveCourseDetails?.resourseDataText?.heading
        getBinding().resourceSubHeading.text = mLiveSessionViewModel.liveCourseDetails?.resourseDataText?.subHeading

        // Only the emblem's presence decides the branch; its icon and text may still be null
        // inside it.
        val attrVis = mLiveSessionViewModel.liveCourseDetails?.metaData?.couponEmblem
        if(attrVis!=null) {
            getBinding().offerGroup.visibility = View.VISIBLE
            Glide.with(this)
                .load(mLiveSessionViewModel.liveCourseDetails?.metaData?.couponEmblem?.iconUrl)
                .into(getBinding().couponIcon)
            getBinding().couponText.text = mLiveSessionViewModel.liveCourseDetails?.metaData?.couponEmblem?.text
        }else{
            // No coupon: hide the offer views
            ViewUtils.hide(getBinding().offerGroup)
        }
    }
}
