/*
 * Shows the live-session settings panel. It holds switches for hand-raise requests, hand-raise
 * notification sound, replies chat and private chat, plus camera and microphone spinners, a
 * collapsible video/audio section and a microphone level meter. getInstance packs the flags into
 * arguments, onAttach reads them back, and onCreate fetches activity-scoped view models.
 * onCreateView then builds the binding and wires switches, the metadata observer, spinners and the
 * level monitor in that order, since each step writes into the binding. User toggles push new
 * state to LiveSessionViewModel or LiveSessionManager, post chat events on the manager's event bus
 * and log analytics.
 */
package app.livesession.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import utils.ViewUtils
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.SettingsFragmentBinding
import meter.AudioLevelMeter
import audio.AudioDataListener
import audio.AudioMonitor
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import app.helpers.AppLogger
import hms.ChatPreferences
import analytics.Analytics
import session.LiveSessionManager
import live.session.viewmodel.LiveSessionViewModel
import live.session.viewmodel.SettingsViewModel
import kotlin.math.sqrt

class LiveSettingsFragment : Fragment(), View.OnClickListener {

    /**
     * Holds the factory and a private-chat flag kept in the companion, so the flag is shared by
     * every instance of this fragment rather than stored per fragment.
     */
    companion object Factory {

        private var privateChatEnabled = true

        /**
         * Each flag goes under the key onAttach reads, e.g. the replies-chat flag under
         * isChatAllowed and the hand-raise flag under isHandraiseEnable, so a key renamed on one
         * side only leaves the reader with getBoolean's default of false.
         */
        fun getInstance(
            isRepliesChatAllowed: Boolean,
            isHandRaisedSoundAllowed: Boolean,
            isRaiseHandRequestAllowed: Boolean,
            isFromAgora: Boolean,
            isHMS: Boolean,
            isForHandRaiseEnable: Boolean,
            cameraType: Int,
            isHybridMode: Boolean
        ): LiveSettingsFragment {
            val liveSettingsFragment = LiveSettingsFragment()
            val bundle = Bundle()
            bundle.putBoolean("isHandRaisedSoundAllowed", isHandRaisedSoundAllowed)
            bundle.putBoolean("isChatAllowed", isRepliesChatAllowed)
            bundle.putBoolean("isRaiseHandRequestAllowed", isRaiseHandRequestAllowed)
            bundle.putBoolean("isFromAgora", isFromAgora)
            bundle.putBoolean("isHMS", isHMS)
            bundle.putBoolean("isHandraiseEnable", isForHandRaiseEnable)
            bundle.putInt("PARAM_CAMERA_TYPE", cameraType)
            bundle.putBoolean("isHybridMode", isHybridMode)
            liveSettingsFragment.arguments = bundle
            return liveSettingsFragment
        }

        fun isPrivateChatAllowed(): Boolean = privateChatEnabled

        /**
         * Writes the shared flag read by AudioListener; while it is true the level meter clears
         * its dots instead of showing a level.
         */
        fun setPrivateChatAllowed(allowed: Boolean) {
            privateChatEnabled = allowed
        }

        private var enabledState = true

        /** Whether the panel's controls take input; the live session's view model sets it. */
        fun setEnabledState(enabled: Boolean) {
            enabledState = enabled
        }
    }

    /**
     * These defaults hold only until onAttach runs; once arguments exist, a missing key reads as
     * false, not true.
     */
    private var isHandRaisedSoundAllowed: Boolean = true
    private var isRepliesAllowed: Boolean = true
    private var isRaiseHandRequestAllowed: Boolean = true

    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var liveSessionViewModel: LiveSessionViewModel
    private var isHMS: Boolean = false
    private lateinit var binding: SettingsFragmentBinding
    /**
     * Created in initLevelMonitor during onCreateView and null before that, which is why onResume
     * and onPause use safe calls.
     */
    private var levelMonitor: AudioMonitor? = null
    private var volumeMeter: AudioLevelMeter? = null
    private var mainHandler: Handler? = null
    /**
     * Stays -1 until onAttach, which sets 0 when there are no arguments or no PARAM_CAMERA_TYPE
     * key.
     */
    private var cameraType: Int = -1

    private var isHybridMode = false

    // Whether the video/audio settings section is expanded
    private var isVideoAudioLayoutOpen = true

    /**
     * Created on first use and then reused, so every AudioMonitor built here reports to the same
     * listener instance.
     */
    private val audioDataListener: AudioListener by lazy { AudioListener() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isHandRaisedSoundAllowed = it.getBoolean("isHandRaisedSoundAllowed")
        }
        arguments?.let {
            isRepliesAllowed = it.getBoolean("isChatAllowed")
        }
        arguments?.let {
            isRaiseHandRequestAllowed = it.getBoolean("isRaiseHandRequestAllowed")
        }
        arguments?.let {
            it.getBoolean("isFromAgora")
        }
        arguments?.let {
            isHMS = it.getBoolean("isHMS")
        }
        arguments?.let {
            it.getBoolean("isHandraiseEnable")
        }
        cameraType = arguments?.getInt("PARAM_CAMERA_TYPE") ?: 0
        arguments?.let {
            isHybridMode = it.getBoolean("isHybridMode")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the same SettingsViewModel instance is shared with other
        // fragments of that activity and outlives this fragment's view.
        settingsViewModel = ViewModelProvider(requireActivity()).get(SettingsViewModel::class.java)
        // LiveSessionViewModel is a lateinit set here for every session, and the methods below read
        // it directly.
        liveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the init calls below, which all write to its views;
        // setting lifecycleOwner lets the layout's bindings on the view model update with this
        // fragment view's lifecycle.
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false)
        binding.viewModel = settingsViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        initSwitches()
        observeSettings()
        setupDeviceSpinners()
        initLevelMonitor()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Monitoring runs only while the fragment is resumed, paired with the pause in onPause.
        levelMonitor?.resume()
    }

    override fun onPause() {
        super.onPause()
        levelMonitor?.pause()
    }

    /**
     * Handles the three switches registered in initSwitches; each case reads isChecked after the
     * click, so it sees the state the user just chose.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.switchHandRaiseRequest -> {
                // Sets the local state and stores it, then logs the same checked value under
                // status.
                liveSessionViewModel.updateHandRaiseEnabled(binding.switchHandRaiseRequest.isChecked)
                liveSessionViewModel.setHandRaiseStatusToHMSStore(binding.switchHandRaiseRequest.isChecked)
                val handRaiseMap = HashMap<String, Any>()
                handRaiseMap["status"] = binding.switchHandRaiseRequest.isChecked
                Analytics.logEvent("live_class_hand_raise", handRaiseMap, requireContext())
            }

            R.id.switchRepliesChat -> {
                // HMS sessions route chat state through the view model, the room's session store
                // and ChatPreferences; others
                // go through LiveSessionManager.setChatStatus with a message string. Both paths
                // post the matching enabled or disabled event on the manager's event bus.
                if (isHMS) {
                    val isEnabled = binding.switchRepliesChat.isChecked
                    liveSessionViewModel.updateChatStatus(isEnabled)
                    liveSessionViewModel.setChatStatusToHMSStore(isEnabled)
                    ChatPreferences.setChatEnabled(isEnabled)
                    if (isEnabled) {
                        binding.tvChatDescription.text = resources.getString(R.string.turn_off_chat_description)
                        LiveSessionManager.getInstance().getEventBus().post(ChatEnabledEvent())
                        // Outside the waiting room, enabling chat also tries to turn private chat
                        // on, which autoEnablePrivateChat does only when HLS is enabled.
                        if (!liveSessionViewModel.isWaitingRoom()) {
                            autoEnablePrivateChat()
                        }
                    } else {
                        binding.tvChatDescription.text = resources.getString(R.string.turn_on_chat_description)
                        LiveSessionManager.getInstance().getEventBus().post(ChatDisabledEvent())
                        if (!liveSessionViewModel.isWaitingRoom()) {
                            liveSessionViewModel.isPrivateChat = liveSessionViewModel.isPrivateChat
                            // Turning chat off outside the waiting room also turns private chat
                            // off if it was on, so private chat does not stay on after chat is
                            // switched off here.
                            if (liveSessionViewModel.isPrivateChat) {
                                binding.switchPrivateChat.isChecked = false
                                liveSessionViewModel.setPrivateChatStatusToHMSStore(false)
                                val values = HashMap<String, Any>()
                                values["status"] = false
                                Analytics.logEvent("live_class_private_chat", values, requireContext())
                            }
                        }
                    }
                } else {
                    if (binding.switchRepliesChat.isChecked) {
                        binding.tvChatDescription.text = resources.getString(R.string.turn_off_chat_description)
                        val message = resources.getString(R.string.chat_enabled)
                        LiveSessionManager.getInstance().setChatStatus(true, 98, message)
                        LiveSessionManager.getInstance().getEventBus().post(ChatEnabledEvent())
                    } else {
                        binding.tvChatDescription.text = resources.getString(R.string.turn_on_chat_description)
                        val message = resources.getString(R.string.chat_disabled)
                        LiveSessionManager.getInstance().setChatStatus(false, 98, message)
                        LiveSessionManager.getInstance().getEventBus().post(ChatDisabledEvent())
                    }
                }

                // In hybrid mode the manager also receives the replies-chat state, on both the HMS
                // and non-HMS paths.
                if (isHybridMode) {
                    LiveSessionManager.getInstance().setRepliesChatEnabled(binding.switchRepliesChat.isChecked)
                }
            }

            R.id.switchNotificationSound -> {
                // Sound can only change while hand-raise requests are on; otherwise the sound
                // switch is forced back off and nothing is stored or logged.
                if (binding.switchHandRaiseRequest.isChecked) {
                    if (binding.switchNotificationSound.isChecked) {
                        binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_off_notification_sound)
                    } else {
                        binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_on_notification_sound)
                    }
                    liveSessionViewModel.setHandRaiseSoundEnabled(binding.switchNotificationSound.isChecked)
                    val soundMap = HashMap<String, Any>()
                    soundMap["status"] = binding.switchNotificationSound.isChecked
                    Analytics.logEvent("live_class_notification_sound", soundMap, requireContext())
                } else {
                    binding.switchNotificationSound.isChecked = false
                }
            }
        }
    }

    /**
     * Reads initial state from the arguments and LiveSessionViewModel, then registers listeners.
     * Setting isChecked in code does not reach onClick, so these initial assignments log no
     * analytics.
     */
    private fun initSwitches() {
        // Set initial states
        binding.switchHandRaiseSound.isChecked = isHandRaisedSoundAllowed

        if (isRepliesAllowed) {
            binding.tvChatDescription.text = resources.getString(R.string.turn_off_chat_description)
        } else {
            binding.tvChatDescription.text = resources.getString(R.string.turn_on_chat_description)
        }

        // Set click listeners events
        binding.switchHandRaiseSound.setOnClickListener(this)
        binding.switchHandRaiseRequest.setOnClickListener(this)
        binding.switchRepliesChat.setOnClickListener(this)
        binding.switchNotificationSound.setOnClickListener(this)

        // Switch state comes from the view model's settings fields hr and chat; the
        // isRaiseHandRequestAllowed and isRepliesAllowed arguments only control visibility and
        // description text.
        binding.switchHandRaiseRequest.isChecked = liveSessionViewModel.getCurrentMetaData().hr
        binding.switchRepliesChat.isChecked = liveSessionViewModel.getCurrentMetaData().chat

        if (isRaiseHandRequestAllowed) {
            ViewUtils.show(binding.groupRaiseHandRequest)
        } else {
            ViewUtils.hide(binding.groupRaiseHandRequest)
        }

        binding.switchNotificationSound.isChecked = liveSessionViewModel.isHandRaiseSoundOn()
        if (binding.switchNotificationSound.isChecked) {
            binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_off_notification_sound)
        } else {
            binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_on_notification_sound)
        }

        // Initialize private chat switch state from ViewModel
        binding.switchPrivateChat.isChecked = liveSessionViewModel.isPrivateChat
        // Unlike the click listener, this fires on every isChecked change, including those made by
        // code such as the metadata observer or autoEnablePrivateChat, so it only logs.
        binding.switchPrivateChat.setOnCheckedChangeListener { buttonView, isChecked ->
            AppLogger.debug("SettingsFragment", "switchPrivateChat checked to: $isChecked")
        }

        // In the waiting room the switch is shown checked but disabled and gets no click listener,
        // so the user cannot change private chat there.
        if (liveSessionViewModel.isWaitingRoom()) {
            disablePrivateChatToggle()
            binding.switchPrivateChat.isEnabled = false
        } else {
            binding.switchPrivateChat.isEnabled = true
            // Runs only on user clicks: stores the value, logs it, then pushes it with
            // updatePrivateChatState.
            binding.switchPrivateChat.setOnClickListener { v: View ->
                val checked = binding.switchPrivateChat.isChecked
                // Update ViewModel with the new private chat state
                liveSessionViewModel.isPrivateChat = checked
                val repliesChatMap = HashMap<String, Any>()
                repliesChatMap["private_chat_status"] = checked
                Analytics.logEvent("private_chat_click", repliesChatMap, requireContext())
                liveSessionViewModel.setPrivateChatStatusToHMSStore(checked)
            }
        }
        binding.switchNotificationSound.isChecked = liveSessionViewModel.isHandRaiseSoundOn()
        binding.btnLeaveSession.setOnClickListener { v: View ->
            liveSessionViewModel.setScreenName("SettingsFragment")
            // setLeaving is only called while the fragment is still added to its activity.
            if (isAdded) {
                liveSessionViewModel.setLeaving(false)
            }
        }
        // Hybrid mode hides the private-chat and hand-raise/notification-sound rows, though their
        // switches were still initialised above.
        if (isHybridMode) {
            ViewUtils.hide(binding.tvPrivateChat)
            ViewUtils.hide(binding.tvPrivateChatDescription)
            ViewUtils.hide(binding.switchPrivateChat)
            ViewUtils.hide(binding.viewBorder)
            ViewUtils.hide(binding.tvHandRaiseRequest)
            ViewUtils.hide(binding.tvNotificationSound)
            ViewUtils.hide(binding.tvNotificationDescription)
            ViewUtils.hide(binding.viewBorder1)
            ViewUtils.hide(binding.switchNotificationSound)
            ViewUtils.hide(binding.switchHandRaiseRequest)
        }
    }

    /**
     * Each metadata emission overwrites the private-chat switch; observing with viewLifecycleOwner
     * stops updates once the view is destroyed.
     */
    private fun observeSettings() {
        liveSessionViewModel.getMetaDataLive().observe(viewLifecycleOwner) { values ->
            onPrivateChatStatusChanged(values)
        }
    }

    private fun setupDeviceSpinners() {
        // Camera spinner
        val cameraAdapter = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.live_class_camera_devices,
            android.R.layout.simple_spinner_item
        )
        cameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerCamera.adapter = cameraAdapter
        binding.spinnerCamera.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions map in reverse: position 0 gives camera type 1 and any other position
                // gives 0. The stored cameraType is then compared with the raw position, e.g.
                // position 0 gives cameraType 1, which differs from 0, so the update is sent.
                cameraType = if (position == 0) 1 else 0
                if (this@LiveSettingsFragment.cameraType != position) {
                    liveSessionViewModel.updateCameraType(cameraType)
                }
                val cameraMap = HashMap<String, Any>()
                cameraMap["status"] = cameraType
                // Logged on every selection, whether or not the view model was updated.
                Analytics.logEvent("live_class_camera_change", cameraMap, requireContext())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // No-op
            }
        }
        // Selects the row for the current cameraType through ViewUtils.toSpinnerIndex.
        binding.spinnerCamera.setSelection(ViewUtils.toSpinnerIndex(cameraType))

        // Microphone spinner (UI only)
        val micAdapter = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.live_class_mic_devices,
            android.R.layout.simple_spinner_item
        )
        micAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // No selection listener is set, so choosing a microphone changes nothing outside the
        // spinner.
        binding.spinnerMic.adapter = micAdapter

        // Chevron collapses and expands the video/audio settings section
        binding.ivVideoAudioArrow.setOnClickListener {
            // The flag, the arrow rotation and the group visibility change together, so a
            // 180-degree arrow always means the section is hidden.
            if (isVideoAudioLayoutOpen) {
                isVideoAudioLayoutOpen = false
                // Rotate arrow to 180 degrees
                binding.ivVideoAudioArrow.rotation = 180f
                ViewUtils.hide(binding.grpVideoAudio)
            } else {
                // Rotate arrow back to 0 degrees
                binding.ivVideoAudioArrow.rotation = 0f
                isVideoAudioLayoutOpen = true
                ViewUtils.show(binding.grpVideoAudio)
            }
        }
    }

    /**
     * Called from onCreateView, so a new monitor, meter and handler are built each time the view
     * is recreated, all sharing the single lazy listener.
     */
    private fun initLevelMonitor() {
        levelMonitor = AudioMonitor(getAudioListener())
        volumeMeter = AudioLevelMeter()
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Feeds raw audio buffers to the meter and posts the dot update to the main looper, so the
     * view is touched on the main thread whatever thread delivers the data.
     */
    private inner class AudioListener : AudioDataListener {
        override fun onAudioData(audioData: ByteArray) {
            volumeMeter?.process(audioData)
            // Read before posting, so the posted block uses the level measured for this buffer.
            val decibels = volumeMeter?.level()

            mainHandler?.post {
                // While the shared private-chat flag is true the meter shows no dot, passing index
                // -1.
                if (isPrivateChatAllowed()) {
                    binding.volumeDots.setCurrentProgressDot(-1)
                } else if (decibels != null) {
                    // The dot index is the square root truncated and divided by 10: a level of
                    // 2500 gives 50, then dot 5; any level below 100 gives dot 0.
                    val level = sqrt(decibels.toDouble())
                    val emittingRate = level.toInt() / 10
                    binding.volumeDots.setCurrentProgressDot(emittingRate)
                }
            }
        }
    }

    private fun autoEnablePrivateChat() {
        // Only with HLS enabled is the switch turned on and the state pushed and logged; otherwise
        // private chat is left as it was.
        if (liveSessionViewModel.isHlsEnabled) {
            binding.switchPrivateChat.isChecked = true
            liveSessionViewModel.setPrivateChatStatusToHMSStore(true)
            val privateChatMap = HashMap<String, Any>()
            privateChatMap["status"] = true
            Analytics.logEvent("live_class_private_chat", privateChatMap, requireContext())
        }
    }

    /**
     * Forces the switch on and replaces the description with the waiting-room message in an accent
     * colour; initSwitches disables the switch right after calling this.
     */
    private fun disablePrivateChatToggle() {
        binding.switchPrivateChat.isChecked = true
        binding.tvPrivateChatDescription.text = getString(R.string.You_cannot_toggle_private_chat_waiting_room)
        binding.tvPrivateChatDescription.setTextColor(Color.parseColor("#EF691E"))
    }

    /**
     * Mirrors the metadata's pc field on the switch; this fires the checked-change logger but not
     * the click listener, so nothing is sent back to the view model.
     */
    private fun onPrivateChatStatusChanged(metaDataRsp: HMSMetaDataValues) {
        binding.switchPrivateChat.isChecked = metaDataRsp.pc
    }

    /**
     * Returns the lazily created listener, building it on the first call.
     */
    private fun getAudioListener(): AudioListener {
        return audioDataListener
    }
}
