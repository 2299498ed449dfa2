/*
 * Shows live media statistics for the current session in a small dialog pinned to the top-left
 * corner. It takes the LiveSessionViewModel from the activity scope and observes its stats events
 * for as long as its view exists. Each HMSStudentStats update goes to one of two layouts, and the
 * two reuse the same labels in different ways. Closing the dialog, by the button or any other
 * dismissal, posts true to the view model's dismiss event so the session screen can react.
 */
package app.livestats

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.data.model.hms.HMSStudentStats
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.StatsForNerdsBinding
import app.helpers.AppLogger
import live.session.viewmodel.LiveSessionViewModel
import utils.ViewUtils

class StatsForNerdsDialog : DialogFragment() {

    /**
     * Set in onCreateView. getBinding asserts it is non-null, so any view access before inflation
     * throws a NullPointerException.
     */
    private var binding: StatsForNerdsBinding? = null
    /**
     * Taken from the activity's ViewModelProvider in onCreate, so it is the same instance the
     * hosting activity and its other fragments share. It must be set before onCreateView observes
     * it.
     */
    private lateinit var viewModel: LiveSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Window tweaks are applied before inflation: the dialog is anchored to the top-left, the
        // default background is made transparent so only the inflated layout shows, and the width
        // wraps its content.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.START)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams: WindowManager.LayoutParams? = dialog?.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        dialog?.window?.attributes = layoutParams

        // The binding must exist before bindActions, because both it and the stats handlers go
        // through getBinding.
        binding = StatsForNerdsBinding.inflate(inflater, container, false)
        bindActions()

        return getBinding().root
    }

    /**
     * Runs on every dismissal path, including back press or an outside touch, not only the close
     * button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.dismissEvent().postValue(true)
        super.onDismiss(dialog)
    }

    private fun getBinding(): StatsForNerdsBinding {
        return binding!!
    }

    private fun bindActions() {
        getBinding().btnClose.setOnClickListener {
            onCloseClicked(it)
        }
        // Observing with viewLifecycleOwner ties updates to the dialog's view, so onStatsChanged
        // never runs after that view is destroyed.
        viewModel.getStudentStatsLive().observe(viewLifecycleOwner, ::onStatsChanged)
    }

    /**
     * Tutors, HLS sessions and WebRTC sessions all get the WebRTC layout, and only a session that
     * matches none of these checks gets the HLS layout. The checks run in order, so the tutor role
     * wins whatever the session type.
     */
    private fun onStatsChanged(stats: HMSStudentStats) {
        when {
            viewModel.isTutor -> showWebRtcStats(stats)
            viewModel.isHlsEnabled -> showHlsStats(stats)
            viewModel.isWebrtcSession() -> showWebRtcStats(stats)
            else -> showHlsStats(stats)
        }
    }

    //Hls Stats
    fun showHlsStats(stats: HMSStudentStats) {
        AppLogger.debug("StatsForNerdsFragment", "showHlsStats: ")
        getBinding().tvWidthValue.text = if (ViewUtils.hasValue(stats.video_width)) {
            "${stats.video_width} px"
        } else {
            "NA"
        }
        getBinding().tvHeightValue.text = if (ViewUtils.hasValue(stats.video_height)) {
            "${stats.video_height} px"
        } else {
            "NA"
        }
        // Unlike width and height, a missing frame rate hides both the FPS label and its value
        // instead of showing NA.
        if (ViewUtils.hasValue(stats.frame_rate)) {
            getBinding().tvFPSValue.text = "${stats.frame_rate} fps"
            ViewUtils.show(getBinding().tvFPSValue)
            ViewUtils.show(getBinding().tvFps)
        } else {
            ViewUtils.hide(getBinding().tvFPSValue)
            ViewUtils.hide(getBinding().tvFps)
        }

        // The downlink row is reused for dropped frames and the audio bitrate row for overall
        // bitrate. The per-track packet loss, jitter and video bitrate rows are hidden.
        getBinding().tvDownLink.text = getString(R.string.frame_drops)
        getBinding().tvDownLinkValue.text = stats.dropped_frames
        ViewUtils.hide(getBinding().tvPacketsLostV)
        ViewUtils.hide(getBinding().tvPacketsLostA)
        ViewUtils.hide(getBinding().tvPacketsLostAValue)
        ViewUtils.hide(getBinding().tvPacketsLostVValue)
        ViewUtils.hide(getBinding().tvJitterV)
        ViewUtils.hide(getBinding().tvJitterA)
        ViewUtils.hide(getBinding().tvJitterVValue)
        ViewUtils.hide(getBinding().tvJitterAValue)
        ViewUtils.hide(getBinding().tvBitrateV)
        ViewUtils.hide(getBinding().tvBitrateVValue)
        getBinding().tvBitrate.text = getString(R.string.bitrate)
        getBinding().tvBitrateAValue.text = "${stats.bitrate} Kbps"
    }

    /**
     * Shows real time WebRTC media statistics in the UI
     */

    fun showWebRtcStats(stats: HMSStudentStats) {
        AppLogger.debug("StatsForNerdsFragment", "showWebRtcStats: ")
        // Audio and video bitrates go into separate rows here, unlike the single combined bitrate
        // in the HLS layout.
        getBinding().tvBitrateVValue.text = "${stats.bitrateV} Kb/s"
        getBinding().tvBitrateAValue.text = "${stats.bitrateA} Kb/s"
        getBinding().tvDownLinkValue.text = stats.packetsLost
        getBinding().tvWidthValue.text = if (ViewUtils.hasValue(stats.video_width)) {
            "${stats.video_width} px"
        } else {
            "NA"
        }
        getBinding().tvHeightValue.text = if (ViewUtils.hasValue(stats.video_height)) {
            "${stats.video_height} px"
        } else {
            "NA"
        }
        // A missing frame rate shows NA here rather than hiding the row.
        getBinding().tvFPSValue.text =
            if (ViewUtils.hasValue(stats.frame_rate)) "${stats.frame_rate} fps" else "NA"
        getBinding().tvJitterVValue.text = "${stats.jitterV}"
        getBinding().tvJitterAValue.text = "${stats.jitterA}"
        getBinding().tvDownLink.text = getString(R.string.packets_lost)
        getBinding().tvDownLinkValue.text = "${stats.packetsLost}"
        getBinding().tvPacketsLostAValue.text = "${stats.packetsLostA}"
        getBinding().tvPacketsLostVValue.text = "${stats.packetsLostV}"

        // Tutors see only the aggregate packet-loss row. Other roles see per-track jitter and
        // packet loss, with the aggregate row hidden. Both branches set visibility explicitly
        // because an earlier update may already have changed these views.
        if (viewModel.isTutor) {
            ViewUtils.hide(getBinding().tvJitterV)
            ViewUtils.hide(getBinding().tvJitterA)
            ViewUtils.hide(getBinding().tvJitterVValue)
            ViewUtils.hide(getBinding().tvJitterAValue)
            ViewUtils.hide(getBinding().tvPacketsLostV)
            ViewUtils.hide(getBinding().tvPacketsLostA)
            ViewUtils.hide(getBinding().tvPacketsLostAValue)
            ViewUtils.hide(getBinding().tvPacketsLostVValue)
        } else {
            ViewUtils.show(getBinding().tvJitterV)
            ViewUtils.show(getBinding().tvJitterA)
            ViewUtils.show(getBinding().tvJitterVValue)
            ViewUtils.show(getBinding().tvJitterAValue)
            ViewUtils.show(getBinding().tvPacketsLostV)
            ViewUtils.show(getBinding().tvPacketsLostA)
            ViewUtils.show(getBinding().tvPacketsLostAValue)
            ViewUtils.show(getBinding().tvPacketsLostVValue)

            ViewUtils.hide(getBinding().tvDownLink)
            ViewUtils.hide(getBinding().tvDownLinkValue)
        }
    }

    /**
     * Takes no arguments, since the dialog reads everything from the shared view model.
     */
    companion object Factory {
        fun newInstance(): StatsForNerdsDialog = StatsForNerdsDialog()
    }

    private fun onCloseClicked(view: View) {
        viewModel.dismissEvent().postValue(true)
        dismiss()
    }
}
