/*
 * Shows the chat panel of a live session: the message list, the input bar with emoji, send and
 * hand-raise buttons, the pinned message, the private-chat label, and the blocked, locked and
 * onboarding panels. Session state comes from an activity-scoped LiveSessionViewModel, the
 * LiveSessionManager singleton and its LiveData, and the tutor and student metadata streams; each
 * observer switches views on or off. handRaiseVisible, handRaiseIconEnabled and the scroll fields
 * are shared between callbacks, so the order of updates decides which button shows. onCreateView
 * must attach the adapter and observers before any metadata is applied, and the typed draft is
 * saved in onPause and cleared in onDestroy.
 */
package app.livesession.ui

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChatMessageSender
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus as HandRaiseState
import co.valmera.app.ui.antmedia.ui.session.LiveClassDemoTracker
import co.valmera.app.ui.antmedia.ui.session.adapter.ChatRVAdapter
import co.valmera.app.ui.live.events.ChatOptionClickEvents
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import com.bumptech.glide.Glide
import com.vanniktech.emoji.EmojiPopup
import co.lynde.yhklp.databinding.ChatFragmentBinding
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import app.helpers.AppLogger
import app.helpers.DateFormatter
import app.helpers.ScreenHelper as HapticUtils
import session.LiveSessionManager
import model.MessageType
import utils.ViewUtils
import viewmodel.ChatViewModel
import live.session.viewmodel.LiveSessionViewModel
import java.util.ArrayList
import java.util.HashMap

class ChatFragment : Fragment(), View.OnClickListener {

    /**
     * Scoped to the activity, so this fragment shares session state with the activity and its
     * other fragments; it is created on first use, which needs the fragment to be attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    private lateinit var chatFragmentBinding: ChatFragmentBinding
    private lateinit var chatViewModel: ChatViewModel
    private lateinit var emojiPopup: EmojiPopup
    /**
     * Set while the list scrolls itself to a new message, so the scroll listener does not mistake
     * that scroll for the user reading older messages.
     */
    private var autoScrolling = false
    /**
     * Gate for the hand-raise button: updateSendButton always shows send instead while this is
     * false.
     */
    var handRaiseVisible: Boolean = false
    /**
     * Cleared while a hand raise is pending or accepted; updateMessagePanelLayout then gives the
     * hand-raise button no padding so its full-size image fits.
     */
    var handRaiseIconEnabled: Boolean = true
    /**
     * Counts messages that arrived while the user was scrolled away from the bottom; reset to 0
     * when the last item becomes fully visible again.
     */
    private var unreadCount = 0
    /**
     * Set by the scroll listener when the user is away from the bottom; new messages then add to
     * the unread badge instead of auto-scrolling.
     */
    private var hasUnreadMessages = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onCreateView, because the binding is given this view model as soon
        // as the layout is inflated.
        chatViewModel = ViewModelProvider(requireActivity()).get(ChatViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        chatFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.chat_fragment, container, false)
        chatFragmentBinding.viewModel = chatViewModel
        chatFragmentBinding.lifecycleOwner = viewLifecycleOwner

        // The adapter must exist before applyTutorMetaData runs below, since applying blocked
        // users writes into it.
        setClickListeners()
        setupMessageList()
        observeChatEnabled()
        setUpListeners()
        setupEmoji()

        // Restores a draft saved by onPause, so typed text survives the view being rebuilt while
        // the fragment lives.
        val previousText = LiveSessionManager.previousChatMessageTyped
        if (previousText.isNotEmpty()) {
            chatFragmentBinding.messagePanel.etEmoji.setText(previousText)
        }
        applyTutorMetaData(viewModel.sessionMetaData)
        chatFragmentBinding.closeChat.setOnClickListener {
            viewModel.onChatClosed("ChatFragment")
            if (isAdded) {
                viewModel.setFullScreen(false)
            }
        }
        observeChatAvailability()

        // When the admin picks this user for a poll, the input row is replaced by a lock panel;
        // tapping it records the demo feature, vibrates and asks the view model to drop the lock.
        if (ViewUtils.isTrue(viewModel.isSelectedForPollFromAdmin)) {
            chatFragmentBinding.messagePanel.llChatLock?.let {
                ViewUtils.show(it)
            }
            ViewUtils.hide(chatFragmentBinding.messagePanel.llMessageParent)
            chatFragmentBinding.messagePanel.llChatLock?.setOnClickListener {
                viewModel.clickHouseLiveClassHandler?.trackFeatureClicked(
                    LiveClassDemoTracker.DemoFeature.CHAT,
                    viewModel.remainingTime
                )
                HapticUtils.vibrate(requireContext(), 100L)
                viewModel.setChatLockVisible(false)
            }
        }
        return chatFragmentBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the saved draft once the fragment itself is destroyed, so a later chat screen
        // starts empty.
        LiveSessionManager.previousChatMessageTyped = ""
    }

    override fun onPause() {
        super.onPause()
        val text = chatFragmentBinding.messagePanel.etEmoji.text
        // Saves only non-empty text; an empty field leaves the earlier draft in place until
        // onDestroy clears it.
        if (text?.isNotEmpty()!!) {
            LiveSessionManager.previousChatMessageTyped =
                chatFragmentBinding.messagePanel.etEmoji.text.toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The rules text toggles between one line and four scrollable lines; the view's tag holds
        // the expanded state, and a missing tag counts as collapsed, so the first tap expands.
        chatFragmentBinding.tvViewRules.setOnClickListener { v ->
            val isExpanded = v.tag as? Boolean == true
            if (isExpanded) {
                chatFragmentBinding.tvGroupRules.movementMethod = null
                chatFragmentBinding.tvGroupRules.maxLines = 1
                chatFragmentBinding.tvViewRules.text = getString(R.string.live_class_read_more)
                chatFragmentBinding.tvViewRules.tag = false
            } else {
                chatFragmentBinding.tvGroupRules.movementMethod = ScrollingMovementMethod()
                chatFragmentBinding.tvGroupRules.maxLines = 4
                chatFragmentBinding.tvViewRules.text = getString(R.string.live_class_read_less)
                chatFragmentBinding.tvViewRules.tag = true
            }
        }

        // Only admins get the close button on the pinned message; it sends an empty message to
        // pinMessage and hides the pinned container at once.
        if (viewModel.isTutor) {
            ViewUtils.show(chatFragmentBinding.icClosePinnedMessage)
            chatFragmentBinding.icClosePinnedMessage.setOnClickListener {
                viewModel.updatePinnedMessage("")
                ViewUtils.hide(chatFragmentBinding.containerPinnedChats)
            }
        } else {
            ViewUtils.hide(chatFragmentBinding.icClosePinnedMessage)
        }
        // Once the onboarding has been shown in an earlier visit, its flag in the view model is
        // turned off again.
        if (viewModel.dataManager.isShownPassportJourney) viewModel.setChatOnboardingVisible(false)
        // Metadata streams are observed only for non-AntMedia sessions; AntMedia sessions get just
        // the initial applyTutorMetaData call from onCreateView.
        if (viewModel.isHmsSession) {
            observeChangeInSessionMetaDataValues()
        }
        updateEmptyState()
    }

    /**
     * Every view here routes to onClick, which closes the chat option menu, so a tap anywhere in
     * the chat dismisses it.
     */
    private fun setClickListeners() {
        chatFragmentBinding.clHeader.setOnClickListener(this)
        chatFragmentBinding.tvOptionMenuName.setOnClickListener(this)
        chatFragmentBinding.flFabNCount.setOnClickListener(this)
        chatFragmentBinding.llLiveClassFirstEmptyCase.setOnClickListener(this)
        chatFragmentBinding.llLiveClassEmpty.setOnClickListener(this)
        chatFragmentBinding.rvChat.setOnClickListener(this)
        chatFragmentBinding.containerPrivateChatLabel.setOnClickListener(this)
        chatFragmentBinding.tvTutorChatLabel.setOnClickListener(this)
        chatFragmentBinding.containerPinnedChats.setOnClickListener(this)
        chatFragmentBinding.clPinnedChat.setOnClickListener(this)
        chatFragmentBinding.llLiveSessionChatParent.setOnClickListener(this)
    }

    /**
     * Applies one pixel value to both width and height, so the view becomes a square of that size.
     */
    private fun setViewSize(view: View, sizeInPx: Int) {
        val params = view.layoutParams
        params.height = sizeInPx
        params.width = sizeInPx
        view.layoutParams = params
    }

    private fun setViewPadding(view: View, paddingPx: Int) {
        view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }

    /**
     * Chooses among three states: messages present shows the list; no messages and onboarding not
     * yet shown shows the one-time onboarding; otherwise the empty placeholder. Example: an empty
     * chat on first visit sets isShownPassportJourney, so the next call takes the placeholder
     * branch.
     */
    private fun updateEmptyState() {
        val messagesExist = viewModel.getChatMessages().size > 0
        if (messagesExist) {
            ViewUtils.show(chatFragmentBinding.rvChat)
            ViewUtils.hide(chatFragmentBinding.llLiveClassEmpty)
            ViewUtils.hide(chatFragmentBinding.llLiveClassFirstEmptyCase)
        } else {
            if (!viewModel.dataManager.isShownPassportJourney) {
                // Set before the views change, so the onboarding appears at most once across
                // visits.
                viewModel.dataManager.isShownPassportJourney = true
                viewModel.setChatOnboardingVisible(true)
                ViewUtils.hide(chatFragmentBinding.rvChat)
                ViewUtils.hide(chatFragmentBinding.llLiveClassEmpty)
                // Admins skip the "Got it" step and can type at once; other users must confirm
                // before the message panel appears.
                if (viewModel.isTutor) {
                    ViewUtils.show(chatFragmentBinding.messagePanel.root)
                    ViewUtils.hide(chatFragmentBinding.llLiveClassFirstEmptyCase)
                    ViewUtils.hide(chatFragmentBinding.llGotItParent.root)
                } else {
                    ViewUtils.hide(chatFragmentBinding.messagePanel.root)
                    ViewUtils.show(chatFragmentBinding.llLiveClassFirstEmptyCase)
                    ViewUtils.show(chatFragmentBinding.llGotItParent.root)
                }
            } else {
                ViewUtils.hide(chatFragmentBinding.rvChat)
                ViewUtils.show(chatFragmentBinding.llLiveClassEmpty)
                ViewUtils.hide(chatFragmentBinding.llLiveClassFirstEmptyCase)
            }
        }
    }

    private fun setupEmoji() {
        emojiPopup = EmojiPopup.Builder.fromRootView(chatFragmentBinding.root)
            .setOnEmojiPopupDismissListener { resetEmojiButton() }
            .build(chatFragmentBinding.messagePanel.etEmoji)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpListeners() {
        chatFragmentBinding.messagePanel.ibEmoji.setOnClickListener {
            AppLogger.debug("@@", "setUpListeners: ")
            // Users without chat access who are not admins are sent to the full-screen chat
            // instead of opening the emoji popup.
            val chatCheck = (viewModel.getFullScreenLive().value == true) || viewModel.isTutor
            if (!chatCheck) {
                viewModel.setFullScreen(true)
            } else {
                // Swaps the emoji button's icon before toggling the popup.
                if (emojiPopup.isShowing) {
                    (it as ImageButton).setImageResource(R.drawable.ic_liveclass_emoji_keyboard)
                } else {
                    (it as ImageButton).setImageResource(R.drawable.ic_keyboard)
                }
                emojiPopup.toggle()
            }
        }
        // Ignored once detached, for admins and in webinars, so only regular users in a normal
        // class see the layout change between compact and full chat.
        viewModel.getFullScreenLive().observe(viewLifecycleOwner) { chatAccess ->
            if (!isAdded || viewModel.isTutor || LiveSessionManager.getInstance()
                    .isWebinar.get()
            ) return@observe
            if (chatAccess) {
                chatFragmentBinding.llLiveSessionChatParent.setBackgroundResource(0)
                context?.let {
                    chatFragmentBinding.llLiveSessionChatParent.setBackgroundColor(
                        ContextCompat.getColor(it, com.otpless.R.color.white)
                    )
                }
                ViewUtils.hide(chatFragmentBinding.clHeader)
                ViewUtils.hide(chatFragmentBinding.view3)
                // On gaining access, the hand-raise state is reapplied from the current metadata
                // so the right button shows in the larger layout.
                setHandRaiseState(viewModel.sessionMetaData.hr)
            } else {
                chatFragmentBinding.llLiveSessionChatParent.setBackgroundColor(0)
                chatFragmentBinding.llLiveSessionChatParent.setBackgroundResource(R.drawable.less_rounded_corners)
                ViewUtils.show(chatFragmentBinding.clHeader)
                ViewUtils.show(chatFragmentBinding.view3)
                // Without access the send button always shows and hand raise is hidden.
                updateSendButton(false)
            }
            updateMessagePanelLayout(chatAccess)
        }
        if (viewModel.isHmsSession) {
            // Hand-raise updates arrive only for non-AntMedia sessions, matching the metadata
            // observers.
            viewModel.getHandRaiseStatusLive().observe(viewLifecycleOwner) { hrEvent ->
                updateHandRaiseUI(hrEvent)
            }
        }
        chatFragmentBinding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                Log.e("ChatFragment", "Current state is: $newState")

                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val newPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                Log.e("ChatFragment", "Current position is: $newPosition")
                val instance = LiveSessionManager.getInstance()

                when {
                    // Example with 10 messages: the last fully visible index is 9 and scrolling
                    // has stopped, so the user is at the bottom and the jump button, badge and
                    // unread state are cleared.
                    instance.messagesList.size - 1 == newPosition && newState == RecyclerView.SCROLL_STATE_IDLE -> {
                        chatFragmentBinding.iconScrollToBottom.visibility = View.GONE
                        chatFragmentBinding.tvUnreadCount.visibility = View.GONE
                        hasUnreadMessages = false
                        autoScrolling = false
                        unreadCount = 0
                    }

                    // Any other position during a user scroll, such as index 5 of 10, shows the
                    // jump button and sends later messages to the badge; scrolls started by the
                    // code are skipped through autoScrolling.
                    newPosition < instance.messagesList.size && !autoScrolling -> {
                        chatFragmentBinding.iconScrollToBottom.visibility = View.VISIBLE
                        hasUnreadMessages = true
                    }
                }
            }
        })
        // Applies the current disabled state once now; observeChatEnabled handles later changes.
        LiveSessionManager.getInstance().chatInputDisabled.value?.let {
            setChatEnabled(it)
        }
        chatFragmentBinding.messagePanel.etEmoji.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val hasText = s!!.isNotEmpty()

                if (hasText) {
                    // Set active icon
                    chatFragmentBinding.messagePanel.ibSend.setImageResource(R.drawable.ic_new_send_active)

                    // Set hint and text color to the active color
                    context?.let {
                        chatFragmentBinding.messagePanel.etEmoji.setHintTextColor(ContextCompat.getColor(it, R.color.color_0A1629))
                        chatFragmentBinding.messagePanel.etEmoji.setTextColor(ContextCompat.getColor(it, R.color.color_0A1629))
                    }
                } else {
                    // Set disabled icon
                    chatFragmentBinding.messagePanel.ibSend.setImageResource(R.drawable.ic_new_send_disabled)

                    // Reset hint and text color
                    context?.let {
                        chatFragmentBinding.messagePanel.etEmoji.setHintTextColor(ContextCompat.getColor(it, R.color.colorGray))
                        chatFragmentBinding.messagePanel.etEmoji.setTextColor(ContextCompat.getColor(it, R.color.colorSecondaryText))
                    }
                }

                // Passes whether the field is empty; updateSendButton shows hand raise only for
                // empty input.
                updateSendButton(s.isEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })


        // Sends the trimmed text, so whitespace-only input sends nothing, but the field is cleared
        // in every case.
        chatFragmentBinding.messagePanel.ibSend.setOnClickListener {
            val message = chatFragmentBinding.messagePanel.etEmoji.text.toString().trim()
            if (message.isNotEmpty()) {
                requireActivity().runOnUiThread {
                    // AntMedia sessions send through LiveSessionManager; other sessions build an
                    // outgoing Messages entry for ChatMessageSender.
                    if (!viewModel.isHmsSession) {
                        LiveSessionManager.getInstance().send(message)
                    } else {
                        // In a private-chat session the message is always flagged for the admin;
                        // otherwise the pc value of the current metadata decides.
                        val isSentByAdmin = if (viewModel.isPrivateChatOnly) {
                            true
                        } else {
                            viewModel.sessionMetaData.pc
                        }
                        ChatMessageSender.sendMessage(
                            Messages(
                                "",
                                message,
                                "",
                                MessageType.OUTGOING_MESSAGE.ordinal,
                                "",
                                false
                            ), isSentByAdmin, viewModel.isTutor
                        )
                    }
                }
            }
            chatFragmentBinding.messagePanel.etEmoji.setText("")
        }
        chatFragmentBinding.iconScrollToBottom.setOnClickListener {
            // Jumping to the last index lets the scroll listener hide the button and reset the
            // unread count once scrolling settles.
            chatFragmentBinding.rvChat.scrollToPosition(LiveSessionManager.getInstance().messagesList.size - 1)
        }
        // Taps on the input are read through a gesture detector so both single and double taps are
        // reported to the view model without replacing the field's normal behaviour.
        val gestureDetector =
            GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    AppLogger.debug("LiveSessionActivity", "onDoubleTap: ${e.action}")
                    viewModel.onChatTapped("ChatFragment")
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    viewModel.onChatTapped("ChatFragment")
                    // A single tap opens full-screen chat only for non-admins outside webinars.
                    if (!viewModel.isTutor && !LiveSessionManager.getInstance()
                            .isWebinar.get()
                    ) viewModel.setFullScreen(true)
                    return super.onSingleTapUp(e)
                }
            })

        // Returns whatever the detector reports, so a handled double tap is consumed and other
        // touches reach the EditText.
        chatFragmentBinding.messagePanel.etEmoji.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        // Only admins react to the tutor-label flag; for others the label is left unchanged.
        viewModel.getChatEnabledLive().observe(viewLifecycleOwner) { isHidden ->
            if (!viewModel.isTutor) return@observe
            if (isHidden) {
                ViewUtils.hide(chatFragmentBinding.containerTutorChatLabel)
            } else {
                ViewUtils.show(chatFragmentBinding.containerTutorChatLabel)
            }
        }

        // Confirms the onboarding: the message panel returns, and the empty placeholder stays only
        // when there are no messages yet.
        chatFragmentBinding.llGotItParent.gotIt.setOnClickListener {
            ViewUtils.hide(chatFragmentBinding.llGotItParent.root)
            ViewUtils.show(chatFragmentBinding.messagePanel.root)
            ViewUtils.show(chatFragmentBinding.llLiveClassEmpty)
            ViewUtils.hide(chatFragmentBinding.llLiveClassFirstEmptyCase)
            if (LiveSessionManager.getInstance().messagesList.size > 0) {
                ViewUtils.hide(chatFragmentBinding.llLiveClassEmpty)
            }
            viewModel.setChatOnboardingVisible(false)
        }
        // Raises the hand, or withdraws a raised one, and logs an analytics event carrying the
        // current user id as student_id.
        chatFragmentBinding.messagePanel.ibHandRaise.setOnClickListener {
            viewModel.handRaiseRequest(!viewModel.isHandRaiseActive())
            val map = HashMap<String, Any>()
            map["student_id"] = viewModel.dataManager.userId
            Analytics.logEvent(
                "live_class_hand_raise",
                map,
                requireContext()
            )
        }
    }

    /**
     * Two fixed size sets: with access, 48dp buttons, 16dp panel padding, 12dp emoji padding and
     * 16sp text; without, 32dp, 8dp, 8.5dp and 12sp. The hand-raise button gets the emoji padding
     * only while its icon is enabled.
     */
    private fun updateMessagePanelLayout(chatAccessEnabled: Boolean) {
        val iconButtonPaddingDp = if (chatAccessEnabled) 16f else 8f
        val iconButtonSizeDp = if (chatAccessEnabled) 48f else 32f
        val editTextSizeSp = if (chatAccessEnabled) 16f else 12f
        val emojiIconPadding = if (chatAccessEnabled) 12f else 8.5f
        setViewSize(chatFragmentBinding.messagePanel.ibEmoji, ImageUtils.dpToPx(iconButtonSizeDp))
        setViewSize(chatFragmentBinding.messagePanel.ibSend, ImageUtils.dpToPx(iconButtonSizeDp))
        setViewSize(chatFragmentBinding.messagePanel.ibHandRaise, ImageUtils.dpToPx(iconButtonSizeDp))

        setViewPadding(chatFragmentBinding.messagePanel.llMessageParent, ImageUtils.dpToPx(iconButtonPaddingDp))
        setViewPadding(chatFragmentBinding.messagePanel.ibEmoji, ImageUtils.dpToPx(emojiIconPadding))
        if (handRaiseIconEnabled) {
            setViewPadding(chatFragmentBinding.messagePanel.ibHandRaise, ImageUtils.dpToPx(emojiIconPadding))
        } else {
            setViewPadding(chatFragmentBinding.messagePanel.ibHandRaise, ImageUtils.dpToPx(0f))
        }

        chatFragmentBinding.messagePanel.etEmoji.setTextSize(TypedValue.COMPLEX_UNIT_SP, editTextSizeSp)
    }

    /**
     * Returns early before the view exists, since the view model may publish a state before
     * onCreateView has run.
     */
    fun updateHandRaiseUI(hrEvent: HandRaiseState) {
        if (!::chatFragmentBinding.isInitialized) return
        // Reset first so only the requested and accepted states leave the icon disabled.
        handRaiseIconEnabled = true
        when (hrEvent) {
            // A pending request shows a full-size image with no padding or background, loaded
            // through Glide.
            HandRaiseState.HR_REQ -> {
                setViewPadding(
                    chatFragmentBinding.messagePanel.ibHandRaise,
                    ImageUtils.dpToPx(0f)
                )
                Glide.with(requireContext())
                    .load(R.drawable.ic_new_hand_raise_student_1)
                    .into(chatFragmentBinding.messagePanel.ibHandRaise)
                chatFragmentBinding.messagePanel.ibHandRaise.background = null
                handRaiseIconEnabled = false
            }

            // An accepted raise shows the cancel image, again without padding or background.
            HandRaiseState.HR_ACC -> {
                setViewPadding(
                    chatFragmentBinding.messagePanel.ibHandRaise,
                    ImageUtils.dpToPx(0f)
                )
                chatFragmentBinding.messagePanel.ibHandRaise.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_new_hand_raise_cancel
                    )
                )
                chatFragmentBinding.messagePanel.ibHandRaise.background = null
                handRaiseIconEnabled = false
            }

            else -> {
                // Any other state resets the raised flag only when the metadata no longer allows
                // hand raise; the default blue rounded icon is restored in every case.
                if (!viewModel.sessionMetaData.hr) {
                    viewModel.updateHandRaiseCounter(false)
                    handRaiseVisible = false
                    setHandRaiseState(false)
                }
                setViewPadding(
                    chatFragmentBinding.messagePanel.ibHandRaise,
                    ImageUtils.dpToPx(12f)
                )
                chatFragmentBinding.messagePanel.ibHandRaise.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.liveclass_bg_rounded_blue
                )
                chatFragmentBinding.messagePanel.ibHandRaise.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_liveclass_hand_raise
                    )
                )
            }
        }
    }

    /**
     * true asks updateSendButton to prefer hand raise; false defers to the view model's current
     * hand-raise activity; the visibility flag is true when either holds.
     */
    fun setHandRaiseState(state: Boolean) {
        handRaiseVisible = (viewModel.isHandRaiseActive() || state)
        if (state) updateSendButton(state)
        else updateSendButton(viewModel.isHandRaiseActive())
    }

    // Swaps the send button for the hand-raise button while the input is empty and hand raise is allowed
    private fun updateSendButton(hasText: Boolean) {
        if (!handRaiseVisible || viewModel.getFullScreenLive().value != true) {
            ViewUtils.show(chatFragmentBinding.messagePanel.ibSend)
            ViewUtils.hide(chatFragmentBinding.messagePanel.ibHandRaise)
            return
        }
        // The field is read directly as well, so text already typed keeps the send button even
        // when the caller asks for hand raise.
        val isEmpty = chatFragmentBinding.messagePanel.etEmoji.text.toString().isEmpty()
        if (isEmpty && hasText && viewModel.isHandRaiseEnabled) {
            ViewUtils.hide(chatFragmentBinding.messagePanel.ibSend)
            ViewUtils.show(chatFragmentBinding.messagePanel.ibHandRaise)
        } else {
            ViewUtils.show(chatFragmentBinding.messagePanel.ibSend)
            ViewUtils.hide(chatFragmentBinding.messagePanel.ibHandRaise)
        }
    }

    /**
     * Tutor metadata is handed on to applyTutorMetaData through the main thread; student metadata
     * drives the pinned message, private-chat label, chat enable events, blocking and hand raise
     * below.
     */
    fun observeChangeInSessionMetaDataValues() {
        viewModel.getTutorChatMetaDataLive().observe(viewLifecycleOwner) {
            postMetaData(it)
        }
        viewModel.getStudentMetaDataLive().observe(viewLifecycleOwner) { hmsMetaDataValues ->
            hmsMetaDataValues?.pin?.let {
                if (it.m.isNotEmpty()) {
                    chatFragmentBinding.setPinnedMessage(it.m)
                    // A time already containing AM or PM is shown as it is; any other value is
                    // converted with toLong and formatted with DateFormatter.DEFAULT_FORMAT.
                    if (it.t.contains("PM") || it.t.contains("AM")) {
                        chatFragmentBinding.setPinnedTime(it.t)
                    } else {
                        chatFragmentBinding.setPinnedTime(
                            DateFormatter.format(
                                it.t.toLong(), DateFormatter.DEFAULT_FORMAT
                            )
                        )
                    }
                    ViewUtils.show(chatFragmentBinding.tvTimeStamp)
                    ViewUtils.show(chatFragmentBinding.containerPinnedChats)
                } else {
                    ViewUtils.hide(chatFragmentBinding.containerPinnedChats)
                }
            }
            // A private-chat session always shows the student label; otherwise the label follows
            // the pc value of non-null metadata.
            if (viewModel.isPrivateChatOnly) {
                AppLogger.debug("ChatFragment", "observeChangeInSessionMetaDataValues: pcSession true")
                viewModel.isPrivateChat = true
                ViewUtils.show(chatFragmentBinding.containerPrivateChatLabel)
                chatFragmentBinding.tvPrivateChatLabel.text = getString(
                    R.string.private_chat_label_text_for_student
                )
            } else {
                AppLogger.debug("##", "observeChangeInSessionMetaDataValues: pcSession false")
                if (hmsMetaDataValues != null) {
                    if (hmsMetaDataValues.pc) {
                        viewModel.isPrivateChat = true
                        ViewUtils.show(chatFragmentBinding.containerPrivateChatLabel)
                        chatFragmentBinding.tvPrivateChatLabel.text = getString(
                            R.string.private_chat_label_text_for_student
                        )
                    } else {
                        viewModel.isPrivateChat = false
                        ViewUtils.hide(chatFragmentBinding.containerPrivateChatLabel)
                    }
                }
            }
            val isChatDisabled = !hmsMetaDataValues.chat

            // Admins never post these events; for other users the chat value is sent as a disabled
            // or enabled event on the manager's chat bus.
            if (!viewModel.isTutor) {
                if (isChatDisabled) {
                    LiveSessionManager.getInstance().getEventBus().post(
                        ChatDisabledEvent()
                    )
                } else {
                    LiveSessionManager.getInstance().getEventBus().post(
                        ChatEnabledEvent()
                    )
                }
            }
            val blockedUsersList = hmsMetaDataValues.blocked
            if (blockedUsersList != null) {
                val chatLockVisible =
                    chatFragmentBinding.messagePanel.llChatLock?.let { it.visibility == View.VISIBLE }
                // While the poll chat lock is showing, blocking and hand-raise updates are skipped
                // entirely, so the lock panel stays in front.
                if (ViewUtils.isTrue(chatLockVisible)) return@observe
                // The current user id, as a string, is looked up in the blocked list; a blocked
                // user sees the blocked panel in place of the input and loses hand raise.
                if (blockedUsersList.contains(viewModel.dataManager.userId.toString())) {
                    ViewUtils.show(chatFragmentBinding.blockedPanel.root)
                    chatFragmentBinding.blockedPanel.tvBlockedMessage.setText(R.string.chat_blocked)
                    ViewUtils.hide(chatFragmentBinding.messagePanel.root)
                    handRaiseVisible = false
                    ViewUtils.hide(chatFragmentBinding.llGotItParent.root)
                } else {
                    ViewUtils.hide(chatFragmentBinding.blockedPanel.root)
                    // An unblocked user still waiting on the onboarding sees the "Got it" panel
                    // instead of the input.
                    if (viewModel.isGotItPending) {
                        ViewUtils.hide(chatFragmentBinding.messagePanel.root)
                        ViewUtils.show(chatFragmentBinding.llGotItParent.root)
                    } else {
                        ViewUtils.show(chatFragmentBinding.messagePanel.root)
                        ViewUtils.hide(chatFragmentBinding.llGotItParent.root)
                    }
                    if (viewModel.isHandRaiseEnabled) {
                        handRaiseVisible = true
                    }
                }
                // Blocked users pass false, which keeps the send button and hides hand raise.
                updateSendButton(!blockedUsersList.contains(viewModel.dataManager.userId.toString()))
                // Webinars pass true, which locks the input for non-admins; other sessions pass
                // false, which unlocks it unless the user is blocked.
                if (LiveSessionManager.getInstance().isWebinar.get())
                    setChatEnabled(true)
                else
                    setChatEnabled(false)
                updateBlockedUsers(blockedUsersList)
            }
            setHandRaiseState(hmsMetaDataValues.hr)
        }
    }

    fun postMetaData(metaData: HMSMetaDataValues) {
        // Posted to the main looper so the views are touched on the UI thread whatever thread
        // delivered the metadata.
        Handler(Looper.getMainLooper()).post {
            applyTutorMetaData(metaData)
        }
    }

    private fun applyTutorMetaData(metaData: HMSMetaDataValues) {
        metaData.pin?.let {
            if (it.m.isNotEmpty()) {
                chatFragmentBinding.setPinnedMessage(it.m)
                if (it.t.contains("PM") || it.t.contains("AM")) {
                    chatFragmentBinding.setPinnedTime(it.t)
                } else {
                    chatFragmentBinding.setPinnedTime(
                        DateFormatter.format(it.t.toLong(), DateFormatter.DEFAULT_FORMAT)
                    )
                }
                ViewUtils.show(chatFragmentBinding.tvTimeStamp)
                ViewUtils.show(chatFragmentBinding.containerPinnedChats)
            } else {
                ViewUtils.hide(chatFragmentBinding.containerPinnedChats)
            }
        }
        // Unlike the student path, this always updates the label, showing the tutor wording when
        // pc is set and hiding it otherwise.
        if (metaData.pc) {
            viewModel.isPrivateChat = true
            ViewUtils.show(chatFragmentBinding.containerPrivateChatLabel)
            chatFragmentBinding.tvPrivateChatLabel.text = getString(
                R.string.private_chat_label_text_for_tutor
            )
        } else {
            viewModel.isPrivateChat = false
            ViewUtils.hide(chatFragmentBinding.containerPrivateChatLabel)
        }
        val blockedUsers = metaData.blocked
        if (blockedUsers != null) updateBlockedUsers(blockedUsers)

        // A private-chat session turns the tutor label back on even after the pc check above hid
        // it.
        if (viewModel.isPrivateChatOnly) {
            AppLogger.debug("ChatFragment", "observeChangeInSessionMetaDataValues: pcSession true")
            viewModel.isPrivateChat = true
            ViewUtils.show(chatFragmentBinding.containerPrivateChatLabel)
            chatFragmentBinding.tvPrivateChatLabel.text = getString(
                R.string.private_chat_label_text_for_tutor
            )
        }
    }

    /**
     * Returns true only when the author id equals the current user's id as a string; the adapter
     * calls this for each message.
     */
    private fun isMessageFromTutor(messageCountID: String): Boolean {
        return messageCountID == viewModel.dataManager.userId.toString()
    }

    /**
     * Does nothing until a ChatRVAdapter is attached, so blocked lists received earlier are
     * dropped.
     */
    fun updateBlockedUsers(blockedUsers: ArrayList<String>) {
        if (this.chatFragmentBinding.rvChat.adapter != null) {
            if (this.chatFragmentBinding.rvChat.adapter is ChatRVAdapter) {
                (this.chatFragmentBinding.rvChat.adapter as ChatRVAdapter).setBlockedUsers(blockedUsers)
            }
        }
    }

    /**
     * Disabled state goes to setChatEnabled; additions and removals in the manager's list update
     * the empty state and the adapter.
     */
    private fun observeChatEnabled() {
        LiveSessionManager.getInstance().chatInputDisabled
            .observe(viewLifecycleOwner) { chatStatus ->
                if (isAdded) {
                    setChatEnabled(chatStatus)
                }
            }
        LiveSessionManager.getInstance().messageAddedOrRemoved
            .observe(viewLifecycleOwner) { isAddedMessage ->
                if (isAdded) {
                    updateEmptyState()
                }
                if (isAddedMessage) {
                    requireActivity().runOnUiThread {
                        chatFragmentBinding.rvChat.adapter?.notifyItemInserted(
                            LiveSessionManager.getInstance().messagesList.size - 1
                        )

                        if (hasUnreadMessages) {
                            // Example: the 100th unread message shows "99+", since the badge shows
                            // numbers only up to 99.
                            unreadCount++
                            chatFragmentBinding.tvUnreadCount.text =
                                if (unreadCount > 99) "99+" else unreadCount.toString()
                            chatFragmentBinding.tvUnreadCount.visibility = View.VISIBLE
                        } else {
                            // At the bottom the list follows new messages, and the flag stops the
                            // scroll listener from treating this scroll as the user's.
                            autoScrolling = true
                            val position =
                                LiveSessionManager.getInstance().messagesList.size - 1
                            if (position >= 0) {
                                chatFragmentBinding.rvChat.smoothScrollToPosition(position)
                            }
                        }
                    }
                } else {
                    requireActivity().runOnUiThread {
                        // Removal uses the index LiveSessionManager recorded for the removed
                        // message, so that index must be set before the removal is published.
                        chatFragmentBinding.rvChat.adapter?.notifyItemRemoved(
                            LiveSessionManager.getInstance().removedMessageIndex
                        )
                    }
                }
            }
    }

    /**
     * Non-admin, unblocked users see the input when chat is enabled and the blocked panel with the
     * chat-disabled text otherwise; admins, blocked users and the poll lock are left as they are.
     */
    private fun observeChatAvailability() {
        LiveSessionManager.getInstance().chatEnabled.observe(viewLifecycleOwner) { isEnabled ->
            val chatLockVisible =
                chatFragmentBinding.messagePanel.llChatLock?.let { it.visibility == View.VISIBLE }
            if (ViewUtils.isTrue(chatLockVisible)) return@observe
            if (!viewModel.isTutor && !viewModel.isBlockedUser(viewModel.dataManager.userId.toString())) {
                if (isEnabled) {
                    ViewUtils.hide(chatFragmentBinding.blockedPanel.root)
                    ViewUtils.show(chatFragmentBinding.messagePanel.root)
                } else {
                    ViewUtils.show(chatFragmentBinding.blockedPanel.root)
                    chatFragmentBinding.blockedPanel.tvBlockedMessage.text = getString(R.string.chat_disabled)
                    ViewUtils.hide(chatFragmentBinding.messagePanel.root)
                }
            }
        }
    }

    private fun setupMessageList() {
        // The adapter shares the manager's message list (viewModel.getChatMessages()) instead of
        // copying it, so changes to that list must be followed by the notify calls in
        // observeChatEnabled.
        chatFragmentBinding.rvChat.layoutManager = LinearLayoutManager(requireActivity())
        chatFragmentBinding.rvChat.adapter = ChatRVAdapter(
            viewModel.getChatMessages(),
            viewModel.isTutor,
            ArrayList(),
            childFragmentManager,
            { authorId ->
                isMessageFromTutor(
                    authorId
                )
            },
            { onChatOptionClicked(it) },
            { onChatItemClicked() },
            !viewModel.isHmsSession
        )
        // Posted with no delay so the scroll to the last message runs after the RecyclerView has
        // taken its adapter and layout.
        chatFragmentBinding.rvChat.postDelayed({
            chatFragmentBinding.rvChat.scrollToPosition(LiveSessionManager.getInstance().messagesList.size - 1)
        }, 0L)
    }

    // A true status locks the message input; false unlocks it unless the user is blocked
    fun setChatEnabled(status: Boolean) {
        // Admins are never locked, whatever the status.
        if (!viewModel.isTutor) {
            if (status) {
                chatFragmentBinding.messagePanel.run {
                    ibEmoji.isClickable = false
                    etEmoji.isClickable = false
                    etEmoji.isCursorVisible = false
                    etEmoji.setShowSoftInputOnFocus(false)
                    ibSend.isEnabled = false
                    // setOnClickListener makes the field clickable again, so taps on the locked
                    // input still reach showChatDisabledToast.
                    etEmoji.setOnClickListener (View.OnClickListener {
                        showChatDisabledToast()
                    })
                }

            } else if (!viewModel.isBlockedUser(
                    viewModel.dataManager.userId.toString()
                )
            ) {
                chatFragmentBinding.messagePanel.run {
                    ibEmoji.isClickable = true
                    etEmoji.isClickable = true
                    etEmoji.isCursorVisible = true
                    etEmoji.setShowSoftInputOnFocus(true)
                    ibSend.isEnabled = true
                    // Clearing the listener removes the disabled toast once the input is unlocked.
                    etEmoji.setOnClickListener (null)
                }
            }
        }
    }

    private fun showChatDisabledToast() {
        Toast.makeText(
            requireContext(),
            resources.getString(R.string.chat_disabled),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Adapter menu actions are handed to the view model: pinning a message or blocking its author
     * by id and name.
     */
    private fun onChatOptionClicked(action: ChatOptionClickEvents) {
        when (action) {
            is ChatOptionClickEvents.Pin -> {
                viewModel.updatePinnedMessage(action.message)
            }

            is ChatOptionClickEvents.BlockUser -> {
                viewModel.updateBlockedUserHmsSessionMetaData(action.userId, action.userName)
            }
        }
    }

    private fun onChatItemClicked() {
        viewModel.setChatOptionMenuVisible(false)
    }

    private fun resetEmojiButton() {
        chatFragmentBinding.messagePanel.ibEmoji.setImageResource(R.drawable.ic_liveclass_emoji_keyboard)
    }

    /**
     * Every view registered in setClickListeners closes the chat option menu; clicks from any
     * other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clHeader,
            R.id.tvOptionMenuName,
            R.id.flFabNCount,
            R.id.llLiveClassFirstEmptyCase,
            R.id.llLiveClassEmpty,
            R.id.rvChat,
            R.id.containerPrivateChatLabel,
            R.id.tvTutorChatLabel,
            R.id.clPinnedChat,
            R.id.containerPinnedChats,
            R.id.llLiveSessionChatParent -> {
                viewModel.setChatOptionMenuVisible(false)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the activity-scoped view models and
         * LiveSessionManager.
         */
        fun newInstance(): ChatFragment {
            return ChatFragment()
        }
    }
}
