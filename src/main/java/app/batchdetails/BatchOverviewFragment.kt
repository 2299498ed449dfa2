/*
 * Shows the overview tab of one batch, for either a tutor or a student: batch info, timings,
 * students and faculties, live-class cards, announcements and a scoreboard, along with the actions
 * that change them. The factory methods put the batch, the user type and either co-owner settings
 * or timings into the arguments. setupViews reads those arguments, binds the batch it was given,
 * wires the click handlers and then starts observing the view model. Every view-model result
 * returns through initViewModel, whose SUCCESS branches rebind the screen, while an app-wide event
 * bus and the reloadOnResume flag trigger reloads after other screens change the batch. Permission
 * checks combine owner status from the view model with the co-owner settings, and archive state
 * and navigation go through OverviewListener, which the host activity must implement.
 */
package app.batchdetails

import analytics.Analytics
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.BaseFragment
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.notices.history.NoticeHistory
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary
import co.valmera.app.data.model.zoomAuth.ZoomData
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppConstants.UserType
import co.valmera.app.utils.DurationConverter
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import credits.CreditsHelper
import co.lynde.yhklp.databinding.BatchOverviewBinding
import decorations.SpacingItemDecoration
import dialogs.ConfirmDialog
import events.BatchCodeEvent as BatchCodeUpdate
import events.BatchUpdatedEvent
import utils.hasText
import utils.toBoolean
import utils.toVisibility
import reporting.CrashLogger
import app.helpers.DateFormatter
import app.helpers.DeeplinkHelper
import app.helpers.ZoomMeetingHelper
import io.reactivex.disposables.Disposable
import java.util.Calendar
import json.JsonArrayBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import liveclass.CardActionHelper

/**
 * Overrides the BaseFragment hooks refreshBatch, isNotRefreshing, showProgress, hideProgress,
 * setupViews and onPermissionResult, so the base class drives loading and refresh through these
 * methods.
 */
class BatchOverviewFragment : BaseFragment() {

    companion object {
        /**
         * Argument keys read back in setupViews. ARG_PARAM_BATCH_DETAILS is also used as the
         * intent extra key when openCownerDetails passes the batch to the co-owner screen.
         */
        private const val ARG_PARAM_BATCH_DETAILS = "param_batch_details"
        private const val ARG_PARAM_USER_TYPE = "param_user_type"
        private const val ARG_PARAM_TIMINGS = "param_timings"
        private const val ARG_PARAM_COOWNER_SETTINGS = "param_coowner_settings"

        val TAG: String = BatchOverviewFragment::class.java.simpleName

        /**
         * Builds the tutor variant. It stores co-owner settings but no timings, so for tutors the
         * timings list comes only from the batch passed to bindBatchList.
         */
        fun newTutorInstance(
            batchList: BatchList?,
            coOwnerSettings: BatchCoownerSettings?
        ): BatchOverviewFragment {
            val bundle = Bundle()
            bundle.putParcelable(ARG_PARAM_BATCH_DETAILS, batchList)
            bundle.putParcelable(ARG_PARAM_COOWNER_SETTINGS, coOwnerSettings)
            bundle.putSerializable(ARG_PARAM_USER_TYPE, UserType.TUTOR)
            val batchOverviewFragment = BatchOverviewFragment()
            batchOverviewFragment.arguments = bundle
            return batchOverviewFragment
        }

        /**
         * Builds the student variant. It stores the timings list but no co-owner settings, so
         * canManageStudents and canMarkAttendance reduce to the owner check unless
         * setCoownerSettings is called later.
         */
        fun newStudentInstance(
            batchList: BatchList?,
            timings: ArrayList<Timing>?
        ): BatchOverviewFragment {
            val bundle = Bundle()
            bundle.putParcelable(ARG_PARAM_BATCH_DETAILS, batchList)
            bundle.putParcelableArrayList(ARG_PARAM_TIMINGS, timings)
            bundle.putSerializable(ARG_PARAM_USER_TYPE, UserType.STUDENT)
            val batchOverviewFragment = BatchOverviewFragment()
            batchOverviewFragment.arguments = bundle
            return batchOverviewFragment
        }
    }

    /**
     * Created in onCreateView after injection, because the factory it uses comes from injection.
     */
    private lateinit var viewModel: BatchOverviewViewModel
    /**
     * Current batch. setupViews fills it from the arguments, and bindBatchList and setBatch
     * replace it. Most actions read its code, id, ownerId and name, and skip or degrade gracefully
     * when it is null.
     */
    private var batch: BatchList? = null
    /**
     * Set only in bindBatchList from currentStudentsCount. A value of zero or less turns the
     * primary action into add-students and blocks go-live for viewers who are not live.
     */
    private var studentCount: Int = 0
    /**
     * A null value means no co-owner permissions, so edit, attendance and student-management
     * checks pass only for the batch owner.
     */
    private var coownerSettings: BatchCoownerSettings? = null
    private var userType: UserType? = null
    /**
     * Assigned in onAttach and cleared in onDestroy. Every use is null-safe, so calls made after
     * detach do nothing.
     */
    private var listener: OverviewListener? = null
    /**
     * The newest announcement, kept by setupAnnouncements so that downloadNoticeAttachment can
     * pass it to the host.
     */
    private var noticeItem: NoticeHistoryItem? = null
    /**
     * Subscription created in subscribeToRxBus and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Student-only timings taken from the arguments and applied by bindBatchDetails.
     */
    private var timings: ArrayList<Timing>? = null
    /**
     * Set before launching screens that may change the batch. onResume reloads once when it is set
     * and then clears it.
     */
    private var reloadOnResume = false
    private val scheduledCardHandler = Handler(Looper.getMainLooper())
    private lateinit var binding: BatchOverviewBinding

    /**
     * Tutors refresh by batch code. Students fetch only when a code exists. Either way the base
     * class is then told the data was refreshed.
     */
    override fun refreshOnResume() {
        if (userType == UserType.TUTOR) {
            viewModel.refreshBatchDetails(batch?.batchCode)
        } else {
            batch?.batchCode?.let { viewModel.fetchStudentBatch(it) }
        }
        setDataRefreshed(true)
    }

    /**
     * Runs only when the host reports the batch as manageable and not archived. Analytics failures
     * are caught and logged so they never stop the navigation that follows.
     */
    fun addStudents() {
        listener?.let {
            if (it.canManage() && !it.isArchived()) {
                try {
                    val attributes = HashMap<String, Any>()
                    batch?.let { batchList ->
                        attributes["batch_id"] = batchList.batchId
                        attributes["batch_name"] = batchList.name.toString()
                        attributes["No. of students in batch"] = batchList.currentStudentsCount
                    }
                    attributes["tutor_id"] = viewModel.getPrefs().getTutorId()
                    attributes["screen_name"] = "overview_tab"
                    Analytics.logEvent("batch_add_students_click", attributes, requireContext())
                } catch (e: Exception) {
                    CrashLogger.log(e)
                }

                // Being able to manage the batch is not enough: adding students also needs
                // ownership or the co-owner student-management permission.
                if (canManageStudents()) {
                    listener?.openAddStudents()
                } else {
                    showErrorMessage(R.string.faculty_access_error)
                }
            }
        }
    }

    /**
     * Bottom sheet with edit, delete and start-new options, each shown only when the matching flag
     * on the card allows it. The deeplink's paramList JSON is parsed once, when the menu opens,
     * and the edit and delete handlers share the result.
     */
    fun showLiveCardMenu(liveCard: BatchList.LiveCard) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val sheetView: View =
            inflater.inflate(R.layout.layout_bottomsheet_chats_new, null)

        val tvEdit = sheetView.findViewById<TextView>(R.id.tv_option_1)
        val tvDelete = sheetView.findViewById<TextView>(R.id.tv_option_2)
        val tvStartNew = sheetView.findViewById<TextView>(R.id.tv_option_3)
        val tvCancel = sheetView.findViewById<TextView>(R.id.tv_cancel)
        tvEdit.setText(R.string.edit_live_class)
        tvDelete.setText(R.string.delete_live_class)
        tvStartNew.setText(R.string.start_new_live_class)
        tvEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_pencil_grey, 0, 0, 0)
        tvDelete.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_chat_delete_new2,
            0,
            0,
            0
        )
        tvStartNew.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_go_live_bottom_sheet,
            0,
            0,
            0
        )
        tvEdit.visibility = liveCard.canEdit.toBoolean().toVisibility()
        tvDelete.visibility = liveCard.canDelete.toBoolean().toVisibility()
        tvStartNew.visibility = liveCard.canStartnew.toBoolean().toVisibility()
        val gson = Gson()
        val paramList =
            gson.fromJson(liveCard.cta.deeplink?.paramList, ParamList::class.java)

        // reloadOnResume makes the card refresh after editing. Live provider 1 edits by the
        // session id parsed from paramList plus the raw param string. Any other provider edits by
        // liveSessionId with the Agora flag and the credits message.
        tvEdit.setOnClickListener {
            bottomSheetDialog.dismiss()
            reloadOnResume = true
            if (viewModel.getPrefs().getLiveProvider() == 1) {
                startActivity(
                    AgoraLiveClassesActivity.getEditSessionIntent(
                        requireContext(),
                        paramList.sessionId,
                        liveCard.cta.deeplink?.paramList.toString(),
                        viewModel.getPrefs().getLiveProvider().toBoolean()
                    )
                )
            } else {
                startActivity(
                    AgoraLiveClassesActivity.getEditLiveClassIntent(
                        requireContext(),
                        liveCard.liveSessionId.toString(),
                        liveCard.isAgora,
                        liveCard.creditsExhaustedMessage,
                        viewModel.getPrefs().getLiveProvider().toBoolean()
                    )
                )
            }
        }

        // Deletion waits for confirmation. Only the left button acts, and the right listener is
        // intentionally empty.
        tvDelete.setOnClickListener {
            bottomSheetDialog.dismiss()
            val dialog = ConfirmDialog(
                requireContext(),
                3,
                R.drawable.ic_delete_dialog,
                getString(R.string.remove_confirmation),
                getString(R.string.cancel_this_live_session_msg),
                getString(R.string.yes_remove),
                object : ConfirmDialog.ConfirmListener {
                    override fun onLeftButtonClicked(actionId: Int) {
                        // Live provider 1 cancels using the parsed param list, and others cancel
                        // by liveSessionId. The results reach the cancel observers in
                        // initViewModel, which show a success message and reload the batch.
                        if (viewModel.getPrefs().getLiveProvider() == 1) {
                            viewModel.cancelAgoraSession(paramList)
                        } else {
                            viewModel.cancelLiveSession(liveCard.liveSessionId, liveCard.isAgora)
                        }
                    }

                    override fun onRightButtonClicked(actionId: Int) {
                    }
                }, true, getString(R.string.cancel_caps), true
            )

            dialog.show()
        }
        // Starts a new class scoped to this batch by passing the batch list type and batch id. The
        // batch name goes along as an extra for the next screen.
        tvStartNew.setOnClickListener {
            bottomSheetDialog.dismiss()
            reloadOnResume = true
            startActivity(
                AgoraLiveClassesActivity.getNewLiveClassIntent(
                    requireContext(),
                    AppConstants.ListType.BATCH.value.toString(),
                    batch?.batchId.toString(),
                    liveCard.isAgora,
                    isNewLiveProvider = viewModel.getPrefs().getLiveProvider().toBoolean()
                ).putExtra("PARAM_BATCH_NAME", batch?.name)
            )
        }
        tvCancel.setOnClickListener { bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }

    /**
     * Only the batch owner may add faculty. Manual entry opens the co-owner screen in add mode,
     * and any other choice opens the contacts picker. A missing ownerId or a non-owner falls
     * through to the owner-only warning.
     */
    fun openAddFaculty(isManual: Boolean) {
        if (batch?.ownerId != null) {
            if (viewModel.isOwner(batch?.ownerId!!)) {
                if (isManual) {
                    openCownerDetails(null, true)
                    return
                }
                openAddStudentFromContacts()
                return
            }
        }
        showWarning(getString(R.string.this_activity_can_performed_by_owner))
    }

    /**
     * Only swaps the reference; nothing is rebound until a bind method runs.
     */
    fun setBatch(batchList: BatchList?) {
        this.batch = batchList
    }

    /**
     * isArchived() == false holds only with an attached listener that reports the batch as active,
     * so every other case shows the archive message.
     */
    fun openEditBatchDetails() {
        if (listener?.isArchived() == false) {
            var tutorAsOwner = false
            batch?.let { batch ->
                if (viewModel.isOwner(batch.ownerId)) {
                    tutorAsOwner = true
                }
            }

            // Editing needs ownership or a co-owner with batchEditPermission. Null settings count
            // as no permission.
            if (!tutorAsOwner && (coownerSettings == null || !coownerSettings?.batchEditPermission.toBoolean())
            ) {
                showErrorMessage(R.string.faculty_access_error)
                return
            }

            // Request code 12311 goes through the host, which owns the result handling for batch
            // editing.
            listener?.openForResult(12311, false)
        } else {
            showErrorMessage(R.string.archive_batch)
        }
    }

    /**
     * Opens the contacts screen with PARAM_ADD_FACULTY set. Request code 435 makes
     * onActivityResult refresh the batch when the screen returns OK.
     */
    fun openAddStudentFromContacts() {
        val intent = Intent(context, AddStudentFromContactsActivity::class.java)
        startActivityForResult(intent.putExtra("PARAM_BATCH_CODE", batch?.batchCode).putExtra("PARAM_ADD_FACULTY", true).putExtra(
            "PARAM_BATCH_ID", batch?.batchId), 435)
    }

    /**
     * Students open the timings editor directly. Tutors log analytics first, and if the batch
     * already has subjects they open the editor without the edit-permission check below.
     */
    fun editBatchTimings() {
        if (listener?.isArchived() == false) {
            if (viewModel.isTutor()) {
                try {
                    val attributes = HashMap<String, Any>()
                    batch?.let { batchList ->
                        attributes["batch_id"] = batchList.batchId
                        attributes["batch_name"] = batchList.name
                        attributes["batch_subject"] = batchList.subjects.toString()
                    }
                    attributes["tutor_id"] = viewModel.getPrefs().getTutorId()
                    Analytics.logEvent("batch_details_edit_timing_icon_click", attributes, requireContext())
                } catch (e: Exception) {
                    CrashLogger.log(e)
                }

                if (batch?.subjects != null) {
                    if (batch?.subjects?.size!! > 0) {
                        listener?.openTimingsEditor()
                        return
                    }
                }

                // Reached only by tutors whose batch has no subjects. Without edit rights they get
                // the access error; otherwise a dialog asks them to fill in batch details first.
                var tutorAsOwner = false
                batch?.let { batch ->
                    if (viewModel.isOwner(batch.ownerId)) {
                        tutorAsOwner = true
                    }
                }

                if (!tutorAsOwner && (coownerSettings == null || !coownerSettings?.batchEditPermission.toBoolean())
                ) {
                    showErrorMessage(R.string.faculty_access_error)
                    return
                }

                val dialog = ConfirmDialog(
                    requireContext(),
                    4,
                    R.drawable.ic_delete_dialog,
                    getString(R.string.missing_info),
                    getString(R.string.we_require_few_details),
                    getString(R.string.add_batch_details),
                    object : ConfirmDialog.ConfirmListener {
                        // Opens batch editing through the host with request code 1231190, which is
                        // distinct from the 12311 used by openEditBatchDetails.
                        override fun onLeftButtonClicked(actionId: Int) {
                            listener?.openForResult(1231190, false)
                        }

                        override fun onRightButtonClicked(actionId: Int) {
                        }
                    },
                    true,
                    getString(R.string.cancel_caps),
                    true
                )

                dialog.show()
            } else {
                listener?.openTimingsEditor()
            }
        } else {
            showErrorMessage(R.string.archive_batch)
        }
    }

    /**
     * Both modes return with request code 435, so any OK result refreshes the batch. Value 78
     * marks add mode; value 79 is used together with the co-owner object being shown.
     */
    fun openCownerDetails(cownerDetails: BatchOwner?, isAddCowner: Boolean) {
        val intent = Intent(context, CownerDetailsActivity::class.java)
        intent.putExtra(ARG_PARAM_BATCH_DETAILS, batch)
        if (isAddCowner) {
            intent.putExtra("param_cowner_type", 78)
        } else {
            intent.putExtra("param_cowner_type", 79)
            intent.putExtra("param_cowner_details", cownerDetails)
        }

        startActivityForResult(intent, 435)
    }

    /**
     * Handles the mark-attendance link and the primary action button, whose meaning changes with
     * archive state and student count. Active batch: with students it opens attendance when
     * permitted, and with none it redirects to adding students. Archived, or no listener: only the
     * owner gets the unarchive prompt.
     */
    fun markAttendance() {
        if (listener?.isArchived() == false) {
            if (listener?.canManage() == true) {
                val attribs = buildAnalyticsParams()
                Analytics.logEvent("batch_details_mark_attendance_click", attribs, requireContext())
                // studentCount comes from the latest bindBatchList, so attendance cannot be opened
                // for a batch whose last load reported zero students.
                if (studentCount > 0) {
                    if (canMarkAttendance()) {
                        listener?.openAttendance()
                    } else {
                        showErrorMessage(R.string.faculty_access_error)
                    }
                } else {
                    if (canManageStudents()) {
                        listener?.openAddStudents()
                    } else {
                        showErrorMessage(R.string.faculty_access_error)
                    }
                }
            }
        } else {
            var isOwner = false
            batch?.let { batch ->
                if (viewModel.isOwner(batch.ownerId)) {
                    isOwner = true
                }
            }
            if (isOwner) {
                val dialog = ConfirmDialog(
                    requireContext(),
                    4,
                    R.drawable.ic_unarchive_dialog,
                    getString(R.string.unarchive_confirmation),
                    getString(R.string.you_are_about_to_unarchive),
                    getString(R.string.yes_unarchive),
                    object : ConfirmDialog.ConfirmListener {
                        override fun onLeftButtonClicked(actionId: Int) {
                            // Passes the NO and YES constants in that order. The reply reaches
                            // getArchiveBatchData, whose boolean picks the archived or unarchived
                            // message before a reload.
                            viewModel.archiveBatch(
                                batch?.batchCode,
                                AppConstants.YesNo.NO.value,
                                AppConstants.YesNo.YES.value
                            )
                        }

                        override fun onRightButtonClicked(actionId: Int) {
                        }
                    }, true, getString(R.string.cancel_caps), true
                )

                dialog.show()
            } else {
                showWarning(getString(R.string.ask_onwer_to_unarchive))
            }
        }
    }

    /**
     * Archived batches only dim the edit and add controls to half opacity. Their click handlers
     * stay attached, and each one checks the archive state again itself.
     */
    fun updateArchiveUi() {
        //Archive Handling
        if (listener?.isArchived() == true) {
            binding.llArchived.visibility = VISIBLE
            binding.tvPrimaryAction.setText(R.string.unarchive_batch)

            binding.ivEditBatch.alpha = .5f
            binding.tvEditTimings.alpha = .5f

            binding.llAddFaculty.alpha = .5f
            binding.llAddStudents.alpha = .5f
        } else {
            binding.llArchived.visibility = GONE
            binding.ivEditBatch.alpha = 1f
            binding.tvEditTimings.alpha = 1f
            binding.llAddFaculty.alpha = 1f
            binding.llAddStudents.alpha = 1f
            // Reads studentCount, so it must run after bindBatchList has updated the count.
            // Example: a count of 0 labels the button add-students and one of 3 labels it
            // mark-attendance.
            if (studentCount > 0) {
                binding.tvPrimaryAction.setText(R.string.mark_attendance)
            } else {
                binding.tvPrimaryAction.setText(R.string.add_students)
            }
        }
    }

    /**
     * Wired to the view-all-announcements link. Tutors need canManage, while students always go
     * through.
     */
    fun openTimings() {
        if (viewModel.isTutor()) {
            if (listener?.canManage() == true) {
                listener?.openAnnouncements()
            }
        } else {
            listener?.openAnnouncements()
        }
    }

    /**
     * The same isGenericShare flag decides in shareWhatsapp whether the share goes to a generic
     * sheet or to WhatsApp, so the icon matches the action.
     */
    fun loadShareIcon() {
        val orgDetails: OrganizationDetails? = viewModel.getOrganizationDetails()
        if (orgDetails?.isGenericShare.toBoolean()) binding.ivShare.setImageResource(R.drawable.ic_share_with_bg)
        else binding.ivShare.setImageResource(R.drawable.ic_whatsapp_share)
    }

    fun openBatchEditor() {
        listener?.openTimingsEditor()
    }

    /**
     * Listens on the application-wide bus. BatchCodeUpdate writes the new code into batch before
     * reloading so the request uses it, while BatchUpdatedEvent only reloads. Other event types
     * are ignored.
     */
    fun subscribeToRxBus() {
        disposable?.dispose()
        disposable = (requireActivity().applicationContext as ValmeraApplication).getRxBus().toObservable()
            .subscribe { o ->
                if (o is BatchCodeUpdate) {
                    batch?.batchCode = o.batchCode
                    reloadBatchDetails()
                }
                if (o is BatchUpdatedEvent) {
                    reloadBatchDetails()
                }
            }
    }

    /**
     * Only for managers. Without storage permission it asks for it under request code 1, using the
     * permission list from the view model, and does not download in that pass.
     */
    fun downloadNoticeAttachment() {
        if (listener?.canManage() == true) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                noticeItem?.let { noticeHistoryItem ->
                    listener?.downloadNotice(noticeHistoryItem)
                }
            } else {
                val permissions = viewModel.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                requestPermissions(1, *permissions)
            }
        }
    }

    /**
     * The share event is logged even when nothing is shared. Sharing happens only when the batch
     * has a non-empty share message.
     */
    fun shareWhatsapp() {
        val attribs = buildAnalyticsParams()
        Analytics.logEvent("batch_details_whatsapp_share", attribs, requireContext())
        if (batch?.shareMessage.hasText()) {
            val orgDetails: OrganizationDetails? = viewModel.getOrganizationDetails()
            if (orgDetails?.isGenericShare.toBoolean()) {
                DurationConverter.getInstance().shareText(requireContext(), batch?.shareMessage)
            } else {
                DurationConverter.getInstance().shareOnWhatsApp(batch?.shareMessage, requireContext())
            }
        }
    }

    fun setCoownerSettings(settings: BatchCoownerSettings?) {
        this.coownerSettings = settings
    }

    /**
     * Mirrors the swipe spinner, which showProgress and hideProgress toggle, so it reads false
     * while any observed request is loading.
     */
    override fun isNotRefreshing(): Boolean {
        return !binding.swipeRefreshLayout.isRefreshing
    }

    /**
     * Acts only when the card has a CTA with a deeplink, and sets reloadOnResume because every
     * branch may change the session. Cards other than V2 hand the deeplink to DeeplinkHelper. V2
     * cards dispatch on the deeplink screen, and screens not listed are ignored.
     */
    fun handleZoomGoLive(liveCard: BatchList.LiveCard, isZoomCardV2: Boolean) {
        if (liveCard.cta != null && liveCard.cta.deeplink != null) {
            reloadOnResume = true
            if (isZoomCardV2) {
                val deeplink = liveCard.cta.deeplink
                if (deeplink != null) {
                    when (deeplink.screen) {
                        "ZOOM_V2_LIVE_END" -> {
                            viewModel.endLiveSession(liveCard.sessionId)
                        }

                        "ZOOM_V2_LIVE_SETUP" -> {
                            startActivityForResult(
                                CommonWebViewActivity.newIntent(activity, deeplink.paramTwo),
                                10001
                            )
                        }

                        "ZOOM_V2_LIVE_START" -> {
                            // Wraps this batch's id in a JSON array as the target list. The reply
                            // reaches the zoom-start observer, which starts the meeting.
                            val targetBatches = JsonArrayBuilder()
                            targetBatches.add(batch?.batchId)
                            viewModel.doGoLive(targetBatches, 3)
                        }

                        "ZOOM_V2_LIVE_JOIN" -> {
                            // Joining needs the zoom user's name plus the password and meeting id
                            // carried on the card.
                            val zoomData = ZoomData()
                            zoomData.zoomUserName = viewModel.zoomUser().name
                            zoomData.password = liveCard.password
                            zoomData.meetingId = liveCard.meetingId
                            ZoomMeetingHelper.joinMeeting(context, zoomData) {
                                // Runs in lifecycleScope, so the reload after the meeting callback
                                // is dropped if the fragment's lifecycle has already ended.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    reloadBatchDetails()
                                }
                            }
                        }
                    }
                }
            } else {
                DeeplinkHelper.open(requireContext(), liveCard.cta.deeplink!!, null)
            }
        }
    }

    /**
     * Turning the spinner on first makes the check below pass, so the request is sent and the
     * spinner stays on until hideProgress runs on a result. Unlike refreshBatch, students here
     * fetch even with a null code.
     */
    fun reloadBatchDetails() {
        binding.swipeRefreshLayout.isRefreshing = true
        if (!isNotRefreshing()) {
            if (userType == UserType.TUTOR) {
                viewModel.refreshBatchDetails(batch?.batchCode)
            } else {
                viewModel.fetchStudentBatch(batch?.batchCode)
            }
        }
    }

    /**
     * With timings, the horizontal list is filled and the mapped days are sent to the host as not
     * editable. Students get a view link and tutors an edit icon.
     */
    fun setupTimings(timings: ArrayList<Timing>?) {
        if (timings != null && timings.size > 0) {
            binding.llDetails.visibility = VISIBLE
            binding.tvNoDetails.visibility = GONE
            binding.rvTimings.adapter = TimingsAdapter(requireContext(), timings, 0, false)
            listener?.setTimings(viewModel.mapDays(timings), false)

            if (!viewModel.isTutor()) {
                binding.tvViewTimings.visibility = VISIBLE
                binding.ivEditTimings.visibility = GONE
            } else {
                binding.tvViewTimings.visibility = GONE
                binding.ivEditTimings.visibility = VISIBLE
            }
        } else {
            binding.ivEditTimings.visibility = GONE

            if (viewModel.isLive() || viewModel.hasFullAccess()) {
                binding.llDetails.visibility = GONE
                binding.tvNoDetails.visibility = VISIBLE
            }

            binding.tvViewTimings.visibility = GONE
            binding.rvTimings.adapter = TimingsAdapter(requireContext(), arrayListOf<Timing>(), 0, false)
        }
    }

    /**
     * Receives the results of permission requests made by this fragment, such as the storage
     * request in downloadNoticeAttachment.
     */
    override fun onPermissionResult(requestCode: Int, isGranted: Boolean) {
        when {
            requestCode == 1 && isGranted -> {
                downloadNoticeAttachment()
            }

            !isGranted -> {
                showErrorMessage(R.string.storage_permission_for_announcements)
            }
        }
    }

    /**
     * Tutors never see announcements. Students see the first element of the list as the preview,
     * and it also becomes the item that downloads.
     */
    fun setupAnnouncements(announcements: ArrayList<NoticeHistory>?) {
        if (viewModel.isTutor()) {
            binding.llAnnouncements.visibility = GONE
            return
        } else {
            binding.llAnnouncements.visibility = VISIBLE
        }

        if (announcements != null && announcements.size > 0) {
            noticeItem = NoticeHistoryItem(announcements[0])
            binding.layoutNotice.tvDescription.maxLines = 2
            binding.layoutNotice.tvDescription.text = noticeItem?.description

            noticeItem?.let { binding.layoutNotice.tvTime.text = viewModel.formatNoticeTime(it) }
            // The attachment icon needs a non-null, non-empty attachment list. Example: one
            // attachment shows the icon; an empty or null list hides it.
            if (noticeItem?.attachments != null) {
                if (noticeItem?.attachments!!.size > 0)
                    binding.layoutNotice.ivAttachment.visibility = VISIBLE
                else binding.layoutNotice.ivAttachment.visibility = GONE
            } else binding.layoutNotice.ivAttachment.visibility = GONE

            binding.llNotice.visibility = VISIBLE
            binding.tvNoAnnouncements.visibility = GONE
        } else {
            binding.llNotice.visibility = GONE
            binding.tvNoAnnouncements.visibility = VISIBLE
        }

        // The view-all link is hidden only when exactly one announcement exists, because the
        // preview already shows it.
        if (announcements != null && announcements.size == 1) {
            binding.tvViewAllAnnouncements.visibility = View.GONE
        }
    }

    /**
     * Fills the header card. It runs in setupViews with the argument batch and again from
     * bindBatchList after each load. The course row starts from the offline-class flag and may be
     * hidden again below for students without a course.
     */
    fun bindBatchDetails() {
        binding.llBatchInfo.visibility = VISIBLE
        binding.llCourse.visibility = (!viewModel.isOfflineClass()).toVisibility()
        binding.tvBatchName.text = batch?.name?.trim()

        // A tutor without subjects gets an add-subjects prompt in the accent color. A student
        // without subjects loses the whole batch-info block and sees the no-details text instead.
        if (batch?.subjects != null && batch?.subjects?.size!! > 0) {
            // subjects are joined as a single list, so the brackets of its string form are stripped
            binding.tvSubjects.text = listOf(batch?.subjects).joinToString(", ").replace("[", "").replace("]", "").trim()
            binding.llDetails.visibility = VISIBLE
            binding.tvNoDetails.visibility = GONE
            binding.tvSubjects.setTextColor(ContextCompat.getColor(requireContext(), com.otpless.R.color.black))
        } else if (viewModel.isTutor()) {
            binding.tvSubjects.setText(R.string.add_subjects)
            binding.tvSubjects.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.progress_front
                )
            )

            binding.llDetails.visibility = VISIBLE
            binding.tvNoDetails.visibility = GONE
        } else {
            binding.llBatchInfo.visibility = GONE
            binding.llDetails.visibility = GONE
            binding.tvNoDetails.visibility = VISIBLE
        }

        // Course follows the same rule: text when present, an add prompt for tutors, and a hidden
        // row for students.
        if (batch?.courseName.hasText()) {
            binding.tvCourse.text = batch?.courseName
            binding.tvCourse.setTextColor(ContextCompat.getColor(requireContext(), com.otpless.R.color.black))
        } else {
            if (viewModel.isTutor()) {
                binding.tvCourse.setText(R.string.add_course)
                binding.tvCourse.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.progress_front
                    )
                )
            } else {
                binding.llCourse.visibility = GONE
            }
        }

        binding.tvBatchCode.text = batch?.batchCode
        // The created date arrives in the ISO UTC pattern given here and is reformatted to the
        // app's date format.
        binding.tvCreatedDate.text =
            DateFormatter.convertDate(batch?.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.DATE_FORMAT)
        // Only students apply the argument timings here. Tutor timings come from the batch in
        // bindBatchList.
        if (userType == UserType.STUDENT) {
            setupTimings(timings)
        }

        // These taps do something only for tutors, and only when the field is empty, in which case
        // they open batch editing under the same permission rules as the edit icon.
        binding.tvCourse.setOnClickListener {
            if (viewModel.isTutor()) {
                if (batch?.courseName.isNullOrEmpty()) {
                    Analytics.logEvent("batch_details_add_course", buildAnalyticsParams(), requireContext())
                    openEditBatchDetails()
                }
            }
        }
        binding.tvSubjects.setOnClickListener {
            if (viewModel.isTutor()) {
                if (batch?.subjects != null) {
                    if (batch?.subjects?.size!! > 0) {
                        return@setOnClickListener
                    }
                }
                Analytics.logEvent("batch_details_add_subject", buildAnalyticsParams(), requireContext())
                openEditBatchDetails()
            }
        }
    }

    /**
     * Drives both the base progress view and the swipe spinner, which is why isNotRefreshing reads
     * false during any load.
     */
    override fun showProgress() {
        showBaseProgress()
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideProgress() {
        hideBaseProgress()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Partial rebind for batch-update results. It refreshes announcements, the three live cards
     * and the scoreboard, but leaves batch, timings, students and counts untouched. The scoreboard
     * is bound only here.
     */
    fun bindBatchUpdate(batchDetails: BatchList) {
        viewModel.setBatchData(batchDetails)
        setupAnnouncements(batchDetails.announcements)
        bindLiveCard(batchDetails.liveCard)
        bindZoomCard(batchDetails.zoomLiveCard, false)
        bindZoomCard(batchDetails.zoomLiveCardV2, true)
        bindScoreboard(batchDetails.scoreboardSummary)
    }

    /**
     * Full rebind for batch-details results and the first bind in setupViews. The V2 zoom session
     * id is stored first so that later end-session calls find it in preferences; a card without
     * one (the start card, before any meeting runs) leaves the stored id as it is.
     */
    fun bindBatchList(batchDetails: BatchList?) {
        if (batchDetails?.zoomLiveCardV2 != null) {
            val currentSessionId = batchDetails.zoomLiveCardV2.sessionId
            currentSessionId?.let { viewModel.getPrefs().setZoomSessionId(it) }
        }
        // batch is replaced before setupTimings and bindBatchDetails because both read it, and the
        // archive flag (isArchive == 1) is reported to the host before updateArchiveUi queries it.
        viewModel.setBatchData(batchDetails)
        setBatch(batchDetails)
        setupTimings(batchDetails?.timings)
        listener?.setArchived(batchDetails?.isArchive == 1)

        // Example: 12 present and 0 absent shows the formatted counts with an update label, while
        // 0 and 0 shows no-attendance-marked with a mark label.
        if (batchDetails?.presentStudents != null && (batchDetails.presentStudents > 0 || batchDetails.absentStudents > 0)) {
            binding.tvAttendance.text = viewModel.formatAttendance(batchDetails.presentStudents, batchDetails.absentStudents)
            binding.tvMarkAttendance.setText(R.string.update)
        } else {
            binding.tvAttendance.setText(R.string.no_attendance_marked)
            binding.tvMarkAttendance.setText(R.string.mark)
        }

        if (viewModel.isTrialMode()) {
            binding.llAddFaculty.visibility = View.GONE
        }
        bindBatchDetails()

        bindLiveCard(batchDetails?.liveCard)
        bindZoomCard(batchDetails?.zoomLiveCard, false)
        bindZoomCard(batchDetails?.zoomLiveCardV2, true)
        setupAnnouncements(batchDetails?.announcements)

        // studentCount changes only when a count is present, and it is assigned before
        // updateArchiveUi, which picks the primary label from it.
        batchDetails?.currentStudentsCount?.let {
            bindStudents(batchDetails.students, it)
            bindFaculties(batchDetails.faculties, it)
            studentCount = it
        }

        updateArchiveUi()
        binding.tvStudentsCount.text = getString(R.string.students_count, batchDetails?.currentStudentsCount)
        // Join requests appear only for a positive count. Tapping them asks the host to expand
        // with true, while the student list tap passes false.
        if (batchDetails?.requestedStudentsCount != null && batchDetails.requestedStudentsCount > 0) {
            binding.llJoinRequests.visibility = VISIBLE
            binding.tvJoinRequests.text = getString(R.string.x_join_requests, batchDetails.requestedStudentsCount)
            binding.tvJoinRequests.setOnClickListener { listener?.setFacultiesExpanded(true) }
        } else {
            binding.llJoinRequests.visibility = View.GONE
        }
        binding.llStudentList.setOnClickListener { listener?.setFacultiesExpanded(false) }

        //Share button
        if (batch?.isArchive.toBoolean()) {
            binding.ivShare.visibility = View.GONE
        } else if (viewModel.isTutor() && batch?.shareMessage.hasText()) {
            binding.ivShare.visibility = VISIBLE
        } else {
            binding.ivShare.visibility = View.GONE
        }
    }

    /**
     * Shows up to three avatars from the list while the text uses the full total. Example: a list
     * of 2 with a total of 40 shows avatars 1 and 2, hides the third, and formats the text from
     * the two names and 40.
     */
    fun bindStudents(students: ArrayList<StudentBaseModel>?, totalStudents: Int) {
        if (students != null && students.size > 0) {
            binding.llStudentList.visibility = VISIBLE
            binding.tvStudents.text = viewModel.formatStudents(students, totalStudents)
            students[0].let {
                ImageUtils.loadImage(binding.ivStudent1, it.imageUrl, it.name)
                binding.ivStudent1.visibility = VISIBLE
            }

            if (students.size >= 2) {
                students[1].let {
                    ImageUtils.loadImage(binding.ivStudent2, it.imageUrl, it.name)
                    binding.ivStudent2.visibility = VISIBLE
                }
                if (students.size >= 3) {
                    students[2].let {
                        ImageUtils.loadImage(binding.ivStudent3, it.imageUrl, it.name)
                        binding.ivStudent3.visibility = VISIBLE
                    }
                } else binding.ivStudent3.visibility = GONE
            } else {
                binding.ivStudent2.visibility = GONE
                binding.ivStudent3.visibility = GONE
            }
        } else {
            binding.llStudentList.visibility = GONE
        }
    }

    /**
     * The count label uses the list size. An empty or null list shows the empty state with a count
     * of 0. The add-faculty row is hidden for offline classes every time this runs.
     */
    fun bindFaculties(faculties: ArrayList<BatchOwner>?, totalStudents: Int) {
        if (faculties != null && faculties.size > 0) {
            binding.llFaculties.visibility = VISIBLE
            binding.llNoFaculties.visibility = GONE
            binding.tvFaculties.text = viewModel.formatFaculties(faculties, faculties.size)
            binding.tvFacultiesCount.text = getString(R.string.faculties_and_size, faculties.size)

            faculties[0].let {
                ImageUtils.loadImage(binding.ivFaculty1, it.imageUrl, it.name)
                binding.ivFaculty1.visibility = VISIBLE
            }

            // Same avatar rule as students: a second entry shows avatar 2, and avatar 3 needs a
            // third entry.
            if (faculties.size >= 2 && faculties[1] != null) {
                faculties[1].let {
                    ImageUtils.loadImage(binding.ivFaculty2, it.imageUrl, it.name)
                    binding.ivFaculty2.visibility = VISIBLE
                }
                if (faculties.size >= 3) {
                    faculties[2].let {
                        ImageUtils.loadImage(binding.ivFaculty3, it.imageUrl, it.name)
                        binding.ivFaculty3.visibility = VISIBLE
                    }
                } else binding.ivFaculty3.visibility = GONE
            } else {
                binding.ivFaculty2.visibility = GONE
                binding.ivFaculty3.visibility = GONE
            }
        } else {
            binding.llFaculties.visibility = GONE
            binding.tvFacultiesCount.text = getString(R.string.faculties_and_size, 0)
            binding.llNoFaculties.visibility = VISIBLE
        }
        binding.llFaculties.setOnClickListener { listener?.openFacultyPicker() }
        binding.llAddFaculty.visibility = viewModel.isOfflineClass().not().toVisibility()
    }

    /**
     * Builds the no-students dialog on every bind so the CTA handler below can reuse it. A null
     * card hides the whole block.
     */
    @SuppressLint("Range")
    fun bindLiveCard(liveCard: BatchList.LiveCard?) {
        scheduledCardHandler.removeCallbacksAndMessages(null)
        val noStudentAddedDialog = ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.there_are_no_students_in_batch),
            getString(R.string.add_students),
            object : ConfirmDialog.ConfirmListener {
                override fun onLeftButtonClicked(actionId: Int) {
                    listener?.openAddStudents()
                }

                override fun onRightButtonClicked(actionId: Int) {

                }
            },
            true, getString(R.string.cancel_caps), true
        )
        if (liveCard != null) {
            binding.llLiveStream.llCard.visibility = VISIBLE
            if (liveCard.imageUrl.hasText()) {
                binding.llLiveStream.ivLiveImage.visibility = VISIBLE
                ImageUtils.loadImage(
                    binding.llLiveStream.ivLiveImage,
                    liveCard.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                binding.llLiveStream.ivLiveImage.visibility = View.GONE
            }

            //title section
            if (liveCard.text1 == null && liveCard.text2 == null && liveCard.scheduledTime == null) {
                if (liveCard.text != null) {
                    binding.llLiveStream.tvTitle.visibility = VISIBLE
                    binding.llLiveStream.tvTitle.text = liveCard.text
                } else {
                    binding.llLiveStream.tvTitle.visibility = View.GONE
                }
            } else {
                binding.llLiveStream.tvTitle.visibility = VISIBLE
                if (viewModel.isLive()) {
                    binding.llLiveStream.tvTitle.text =
                        formatLiveTitle(liveCard.text1, liveCard.scheduledTime, liveCard.text2)
                } else {
                    binding.llLiveStream.tvTitle.text = liveCard.text1 ?: ""
                }
            }

            bindCreditsWarning(liveCard.creditsExhaustedMessage)

            // The menu icon's final visibility is set again further down from all three menu
            // flags, which overrides this canEdit-only value.
            if (liveCard.canEdit.toBoolean()) {
                binding.llLiveStream.ivOptions.visibility = VISIBLE
            } else {
                binding.llLiveStream.ivOptions.visibility = View.GONE
            }

            // The subtitle appears only for tutors, even when text2 is present.
            if (liveCard.text2.hasText()) {
                if (viewModel.isTutor()) {
                    binding.llLiveStream.tvSubtitle.visibility = VISIBLE
                    binding.llLiveStream.tvSubtitle.text = liveCard.text2
                } else {
                    binding.llLiveStream.tvSubtitle.visibility = View.GONE
                }

            } else {
                binding.llLiveStream.tvSubtitle.visibility = View.GONE
            }

            //bottom cta section
            if (liveCard.cta != null) {
                if (liveCard.cta.text.hasText()) {
                    binding.llLiveStream.tvCta.visibility = View.VISIBLE
                    binding.llLiveStream.tvCta.text = liveCard.cta.text

                    // paramOne is read as the scheduled epoch in milliseconds. The delay is that
                    // time minus now, and a negative delay becomes 1 ms so past sessions flip at
                    // once. Example: 60000 ms ahead waits 60000; 5000 ms late waits 1. A paramOne
                    // that does not parse as a number skips the timer.
                    if (liveCard.cta.deeplink != null && liveCard.cta.deeplink?.screen == "AGORA_SCHEDULED") {
                        try {
                            val gson1 = Gson()
                            val paramList1 =
                                gson1.fromJson(liveCard.cta.deeplink?.paramList, ParamList::class.java)
                            val currentTime = Calendar.getInstance().timeInMillis
                            val scheduledTime =
                                liveCard.cta.deeplink?.paramOne?.toLongOrNull()
                            val duration: Long? = scheduledTime?.let { scheduledEpoch ->
                                scheduledEpoch - currentTime
                            }
                            if (duration != null) {
                                val updatedDuration = if (duration < 0) 1L else duration
                                // switch the card to its live state once the scheduled time is reached
                                scheduledCardHandler.postDelayed({
                                    binding.llLiveStream.tvCta.visibility = VISIBLE
                                    binding.llLiveStream.tvTitle.visibility = VISIBLE
                                    if (viewModel.isLive()) {
                                        binding.llLiveStream.tvCta.setText(R.string.join_now_caps)
                                        binding.llLiveStream.tvTitle.setText(R.string.click_on_join_now)
                                    } else if (viewModel.isTutor()) {
                                        binding.llLiveStream.tvCta.setText(R.string.go_live_caps)
                                        binding.llLiveStream.tvTitle.setText(R.string.click_on_go_live)
                                    }
                                }, updatedDuration)
                            }

                        } catch (e: Exception) {
                            CrashLogger.log(e)
                        }
                    }

                }
                // Viewers not marked live with zero students are stopped: managers get the
                // add-students dialog and others get a message. Live provider 1 goes straight to
                // the CTA. Other providers need isLiveClassEligible == 1, or the ineligible dialog
                // is shown.
                binding.llLiveStream.tvCta.setOnClickListener {
                    if (viewModel.isTutor()) {
                        Analytics.logEvent("batch_details_go_live_click", buildAnalyticsParams(), requireContext())
                    }
                    if (!viewModel.isLive() && studentCount <= 0) {
                        if (canManageStudents()) {
                            if (!noStudentAddedDialog.isShowing) {
                                noStudentAddedDialog.show()
                            }
                        } else {
                            showText(getString(R.string.please_add_student_to_batch_frist))
                        }
                    } else if (viewModel.getPrefs().getLiveProvider() == 1) {
                        handleCtaClick(liveCard.cta, liveCard.creditsExhaustedMessage)
                    } else if (liveCard.isLiveClassEligible == 1) {
                        if (liveCard.cta != null && liveCard.cta.deeplink != null) {
                            // For an existing session, paramThree carries the flag's string form
                            // so the target screen knows to reuse that session.
                            if (liveCard.cta.isExistingSession.toBoolean()) {
                                liveCard.cta.deeplink?.paramThree = liveCard.cta.isExistingSession.toString()
                            }
                            handleCtaClick(liveCard.cta, liveCard.creditsExhaustedMessage)
                        }
                    } else {
                        CardActionHelper.showIneligibleDialog(liveCard, requireContext(), layoutInflater)
                    }
                }
            } else {
                binding.llLiveStream.tvCta.visibility = View.GONE
            }
            if (liveCard.emblem != null) {
                binding.llLiveStream.tvEmblem.visibility = VISIBLE

                // With both epochs the emblem shows a time-only range. With one it shows full date
                // and time. With neither it falls back to the emblem text, or hides the emblem.
                if (liveCard.emblem.startDateEpoch != null && liveCard.emblem.endDateEpoch != null) {
                    binding.llLiveStream.tvEmblem.text = formatEpochRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch, DateFormatter.TIME_FORMAT
                    )
                } else if (liveCard.emblem.startDateEpoch != null || liveCard.emblem.endDateEpoch != null) {
                    binding.llLiveStream.tvEmblem.text = formatDateRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch
                    )
                } else {
                    if (liveCard.emblem.text != null) {
                        binding.llLiveStream.tvEmblem.text = liveCard.emblem.text
                    } else {
                        binding.llLiveStream.tvEmblem.visibility = View.GONE
                    }
                }
                if (liveCard.emblem.iconUrl.hasText()) {
                    binding.llLiveStream.ivEmblemIcon.visibility = VISIBLE
                    ImageUtils.loadImage(
                        binding.llLiveStream.ivEmblemIcon,
                        liveCard.emblem.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    binding.llLiveStream.ivEmblemIcon.visibility = View.GONE
                }
            } else {
                binding.llLiveStream.tvEmblem.visibility = View.GONE
                binding.llLiveStream.ivEmblemIcon.visibility = View.GONE
            }
            // emblem2 text defaults to white when its color is unusable. Color.parseColor throws
            // on an unrecognized color string, so the tint sits in a try and failures are only
            // logged.
            if (liveCard.emblem2 != null && liveCard.emblem2.text.hasText()) {
                binding.llLiveStream.llEmblem2.visibility = VISIBLE
                binding.llLiveStream.tvEmblem2.text = liveCard.emblem2.text
                ImageUtils.setTextColor(
                    binding.llLiveStream.tvEmblem2,
                    liveCard.emblem2.color,
                    "#FFFFFF"
                )
                try {
                    ImageUtils.setDrawableTint(
                        binding.llLiveStream.llEmblem2.background,
                        Color.parseColor(liveCard.emblem2.bgColor)
                    )
                } catch (e: Exception) {
                    CrashLogger.log(e)
                }
            } else {
                binding.llLiveStream.llEmblem2.visibility = View.GONE
            }

            // The top row is hidden only when there is neither an edit option nor a second emblem.
            if ((!liveCard.canEdit.toBoolean()) && (liveCard.emblem2 == null)) {
                binding.llLiveStream.llTopRow.visibility = View.GONE
            } else {
                binding.llLiveStream.llTopRow.visibility = VISIBLE
            }

            if ((!liveCard.canEdit.toBoolean()) && (!liveCard.canDelete.toBoolean()) && (!liveCard.canStartnew.toBoolean())) {
                binding.llLiveStream.ivOptions.visibility = View.GONE
            } else {
                binding.llLiveStream.ivOptions.visibility = VISIBLE
            }
            binding.llLiveStream.ivOptions.setOnClickListener {
                showLiveCardMenu(liveCard)
            }

        } else {
            binding.llLiveStream.llCard.visibility = View.GONE
        }
    }

    /**
     * A null summary hides both the title and the card. The icons fall back to bundled drawables,
     * and the CTA color defaults when the server value is unusable.
     */
    fun bindScoreboard(summary: ScoreBoardSummary?) {
        if (summary != null) {
            binding.tvScoreboardTitle.visibility = VISIBLE
            binding.layoutScoreboard.llScoreboard.visibility = VISIBLE
            binding.tvScoreboardTitle.text = summary.title
            val scoreboardCard = summary.scoreboardCard
            if (scoreboardCard != null) {
                ImageUtils.loadImage(
                    binding.layoutScoreboard.ivInfoIcon,
                    scoreboardCard.info?.icon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_rank)
                )
                binding.layoutScoreboard.tvInfoSubHeading.text = scoreboardCard.info?.subHeading
                binding.layoutScoreboard.tvInfoHeading.text = scoreboardCard.info?.heading
                ImageUtils.loadImage(
                    binding.layoutScoreboard.ivInfo2Icon,
                    scoreboardCard.info2?.icon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_price_cut)
                )
                binding.layoutScoreboard.tvInfo2.text = scoreboardCard.info2?.subHeading
                binding.layoutScoreboard.tvInfo2.text = scoreboardCard.info2?.heading
                ImageUtils.loadImage(binding.layoutScoreboard.ivBackground, scoreboardCard.backgroundUrl)
                binding.layoutScoreboard.tvCta.text = scoreboardCard.cta?.text
                ImageUtils.setTextColor(binding.layoutScoreboard.tvCta, scoreboardCard.cta?.textColor, "#009AE0")
                // The CTA opens its deeplink only when one exists; otherwise the tap does nothing.
                binding.layoutScoreboard.tvCta.setOnClickListener {
                    if (scoreboardCard.cta?.deeplink != null) {
                        val deeplink = scoreboardCard.cta?.deeplink
                        if (deeplink != null) {
                            DeeplinkHelper.open(requireContext(), deeplink, null)
                        }
                    }
                }
                // The footer shows only when the card has one, and its tap likewise needs a
                // deeplink.
                if (scoreboardCard.footer != null) {
                    binding.layoutScoreboard.llFooter.visibility = VISIBLE
                    ImageUtils.loadImage(
                        binding.layoutScoreboard.ivFooterLeft,
                        scoreboardCard.footer?.leftIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_win_points)
                    )
                    ImageUtils.loadImage(
                        binding.layoutScoreboard.ivFooterRight,
                        scoreboardCard.footer?.rightIcon,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_navigate_next_black)
                    )
                    binding.layoutScoreboard.tvFooter.text = scoreboardCard.footer?.text
                    ImageUtils.setTextColor(binding.layoutScoreboard.tvFooter, scoreboardCard.footer?.textColor, "#000000")
                    binding.layoutScoreboard.llFooter.setOnClickListener {
                        if (scoreboardCard.footer?.deeplink != null) {
                            DeeplinkHelper.open(requireContext(), scoreboardCard.footer?.deeplink!!, null)
                        }
                    }
                } else {
                    binding.layoutScoreboard.llFooter.visibility = GONE
                }
            }
        } else {
            binding.tvScoreboardTitle.visibility = GONE
            binding.layoutScoreboard.llScoreboard.visibility = GONE
        }
    }

    /**
     * Owner-only menu for active, manageable batches. Both options route through openAddFaculty,
     * which checks ownership again before opening anything.
     */
    fun addFacultyMenu() {
        if (listener?.canManage() == true) {
            if (listener?.isArchived() == false) {
                var isOwner = false
                batch?.let { batch ->
                    if (viewModel.isOwner(batch.ownerId)) {
                        isOwner = true
                    }
                }
                if (isOwner) {
                    val addFacultyBottomSheet = BottomSheetDialog(requireContext())
                    val sheetView = layoutInflater.inflate(R.layout.layout_bottomsheet_2_option_new, null)

                    val tvHeader = sheetView.findViewById<TextView>(R.id.tv_option_header)
                    val tvAddNew = sheetView.findViewById<TextView>(R.id.tv_option_1)
                    val tvImport = sheetView.findViewById<TextView>(R.id.tv_option_2)
                    val tvCancel = sheetView.findViewById<TextView>(R.id.tv_cancel)

                    tvHeader.text = getString(R.string.add_new_faculty)
                    tvAddNew.setText(R.string.add_manually)
                    tvImport.text = getString(R.string.add_from_contacts)

                    tvAddNew.visibility = VISIBLE
                    tvImport.visibility = VISIBLE
                    tvHeader.visibility = VISIBLE

                    tvAddNew.setOnClickListener {
                        addFacultyBottomSheet.dismiss()
                        openAddFaculty(true)
                    }
                    tvImport.setOnClickListener {
                        addFacultyBottomSheet.dismiss()
                        openAddFaculty(false)
                    }
                    tvCancel.setOnClickListener { addFacultyBottomSheet.dismiss() }

                    addFacultyBottomSheet.setContentView(sheetView)
                    addFacultyBottomSheet.show()
                } else {
                    showWarning(getString(R.string.this_activity_can_performed_by_owner))
                }
            }
        }
    }

    /**
     * Order matters here. Arguments are read before the first bindBatchDetails, hideTutorOnlyViews
     * runs before bindBatchList, and initViewModel runs last, so the first bind uses the argument
     * batch and later loads arrive through observers.
     */
    override fun onViewCreated(view: View) {
        // Edit controls are removed entirely for live or full-access viewers, rather than merely
        // dimmed as for archived batches.
        if (viewModel.isLive() || viewModel.hasFullAccess()) {
            binding.ivEditBatch.visibility = GONE
            binding.tvEditTimings.visibility = GONE
        }
        binding.rvTimings.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.rvTimings.addItemDecoration(
            SpacingItemDecoration(
                requireContext().resources.getDimension(R.dimen.ayp_16dp).toInt(),
                0
            )
        )
        batch = requireArguments().getParcelable(ARG_PARAM_BATCH_DETAILS)
        userType = requireArguments().getSerializable(ARG_PARAM_USER_TYPE) as UserType?
        if (userType == UserType.TUTOR) {
            coownerSettings = requireArguments().getParcelable(ARG_PARAM_COOWNER_SETTINGS)
        } else {
            timings = requireArguments().getParcelableArrayList(ARG_PARAM_TIMINGS)
            hideTutorOnlyViews()
        }
        bindBatchDetails()
        // A swipe sets the spinner before this listener runs, so the check passes and the request
        // matching the user type is sent.
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (!isNotRefreshing()) {
                if (userType == UserType.TUTOR) {
                    viewModel.refreshBatchDetails(batch?.batchCode)
                } else {
                    viewModel.fetchStudentBatch(batch?.batchCode)
                }
            }
        }
        listener?.loadData()
        loadShareIcon()
        bindBatchList(batch)
        subscribeToRxBus()
        binding.tvMarkAttendance.setOnClickListener { markAttendance() }
        binding.tvPrimaryAction.setOnClickListener { markAttendance() }
        binding.layoutNotice.ivDownload.setOnClickListener { downloadNoticeAttachment() }
        binding.ivEditBatch.setOnClickListener {
            Analytics.logEvent("batch_details_edit_icon_click", buildAnalyticsParams(), requireContext())
            openEditBatchDetails()
        }
        binding.tvEditTimings.setOnClickListener { editBatchTimings() }
        binding.ivEditTimings.setOnClickListener { editBatchTimings() }
        binding.llAddFaculty.setOnClickListener { addFacultyMenu() }
        binding.llAddStudents.setOnClickListener { addStudents() }
        binding.tvViewTimings.setOnClickListener { openBatchEditor() }
        binding.ivShare.setOnClickListener { shareWhatsapp() }
        binding.tvViewAllAnnouncements.setOnClickListener { openTimings() }
        initViewModel()
        // Offline classes relabel the timings section and show the offline badge.
        if (viewModel.isOfflineClass()) {
            binding.tvEditTimings.text = getString(R.string.edit_class_timings)
            binding.tvTimingsTitle.text = getString(R.string.offline_class)
        } else {
            binding.tvEditTimings.text = getString(R.string.edit_batch_timings)
            binding.tvTimingsTitle.text = getString(R.string.batch_timings)
        }
        binding.tvOfflineLabel.visibility = viewModel.isOfflineClass().toVisibility()
    }

    /**
     * Same layout rules as bindLiveCard, applied to the first or second zoom include depending on
     * the flag. It has no credits warning and no scheduled timer, and a tap on the whole card also
     * tries to go live.
     */
    @SuppressLint("Range")
    fun bindZoomCard(liveCard: BatchList.LiveCard?, isZoomCardV2: Boolean) {
        val zoomLiveCard = if (isZoomCardV2) {
            binding.llZoomLiveV2
        } else {
            binding.llZoomLive
        }
        val confirmationDialog = ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.there_are_no_students_in_batch),
            getString(R.string.add_students),
            object : ConfirmDialog.ConfirmListener {
                override fun onLeftButtonClicked(actionId: Int) {
                    listener?.openAddStudents()
                }

                override fun onRightButtonClicked(actionId: Int) {

                }
            },
            true, getString(R.string.cancel_caps), true
        )
        if (liveCard != null) {
            zoomLiveCard.llCard.visibility = VISIBLE
            if (liveCard.imageUrl.hasText()) {
                zoomLiveCard.ivLiveImage.visibility = VISIBLE
                ImageUtils.loadImage(
                    zoomLiveCard.ivLiveImage,
                    liveCard.imageUrl,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live)
                )
            } else {
                zoomLiveCard.ivLiveImage.visibility = View.GONE
            }

            //title section
            if (liveCard.text1 == null && liveCard.text2 == null && liveCard.scheduledTime == null) {
                if (liveCard.text != null) {
                    zoomLiveCard.tvTitle.visibility = VISIBLE
                    zoomLiveCard.tvTitle.text = liveCard.text
                } else {
                    zoomLiveCard.tvTitle.visibility = View.GONE
                }
            } else {
                zoomLiveCard.tvTitle.visibility = VISIBLE
                if (viewModel.isLive()) {
                    zoomLiveCard.tvTitle.text =
                        formatLiveTitle(liveCard.text1, liveCard.scheduledTime, liveCard.text2)
                } else {
                    zoomLiveCard.tvTitle.text = liveCard.text1 ?: ""
                }
            }

            if (liveCard.canEdit.toBoolean()) {
                zoomLiveCard.ivOptions.visibility = VISIBLE
            } else {
                zoomLiveCard.ivOptions.visibility = View.GONE
            }

            if (liveCard.text2.hasText()) {
                if (viewModel.isTutor()) {
                    zoomLiveCard.tvSubtitle.visibility = VISIBLE
                    zoomLiveCard.tvSubtitle.text = liveCard.text2
                } else {
                    zoomLiveCard.tvSubtitle.visibility = View.GONE
                }

            } else {
                zoomLiveCard.tvSubtitle.visibility = View.GONE
            }

            //bottom cta section
            if (liveCard.cta != null) {
                if (liveCard.cta.text.hasText()) {
                    zoomLiveCard.tvCta.visibility = VISIBLE
                    zoomLiveCard.tvCta.text = liveCard.cta.text
                }
                // Zoom CTAs skip the provider and eligibility checks of the regular card and, once
                // the student check passes, go straight to handleZoomGoLive.
                zoomLiveCard.tvCta.setOnClickListener {
                    if (viewModel.isTutor()) {
                        Analytics.logEvent("batch_details_zoom_go_live_click", buildAnalyticsParams(), requireContext())
                    }
                    if (!viewModel.isLive() && studentCount <= 0) {
                        if (canManageStudents()) {
                            if (!confirmationDialog.isShowing) {
                                confirmationDialog.show()
                            }
                        } else {
                            showText(getString(R.string.please_add_student_to_batch_frist))
                        }
                    } else {
                        handleZoomGoLive(liveCard, isZoomCardV2)
                    }
                }
            } else {
                zoomLiveCard.tvCta.visibility = View.GONE
            }
            // The card tap repeats the CTA logic, but a viewer who cannot manage students gets the
            // access error instead of the add-student message.
            zoomLiveCard.llCard.setOnClickListener {
                if (!viewModel.isLive() && studentCount <= 0) {
                    if (canManageStudents()) {
                        if (!confirmationDialog.isShowing) {
                            confirmationDialog.show()
                        }
                    } else {
                        showErrorMessage(R.string.faculty_access_error)
                    }
                } else {
                    handleZoomGoLive(liveCard, isZoomCardV2)
                }
            }
            if (liveCard.emblem != null) {
                zoomLiveCard.tvEmblem.visibility = VISIBLE

                if (liveCard.emblem.startDateEpoch != null && liveCard.emblem.endDateEpoch != null) {
                    zoomLiveCard.tvEmblem.text = formatEpochRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch, DateFormatter.TIME_FORMAT
                    )
                } else if (liveCard.emblem.startDateEpoch != null || liveCard.emblem.endDateEpoch != null) {
                    zoomLiveCard.tvEmblem.text = formatDateRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch
                    )
                } else {
                    if (liveCard.emblem.text != null) {
                        zoomLiveCard.tvEmblem.text = liveCard.emblem.text
                    } else {
                        zoomLiveCard.tvEmblem.visibility = View.GONE
                    }
                }
                if (liveCard.emblem.iconUrl.hasText()) {
                    zoomLiveCard.ivEmblemIcon.visibility = VISIBLE
                    ImageUtils.loadImage(
                        zoomLiveCard.ivEmblemIcon,
                        liveCard.emblem.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    zoomLiveCard.ivEmblemIcon.visibility = View.GONE
                }
            } else {
                zoomLiveCard.tvEmblem.visibility = View.GONE
                zoomLiveCard.ivEmblemIcon.visibility = View.GONE
            }
            if (liveCard.emblem2 != null && liveCard.emblem2.text.hasText()) {
                zoomLiveCard.llEmblem2.visibility = VISIBLE
                zoomLiveCard.tvEmblem2.text = liveCard.emblem2.text
                ImageUtils.setTextColor(
                    zoomLiveCard.tvEmblem2,
                    liveCard.emblem2.color,
                    "#FFFFFF"
                )
                try {
                    ImageUtils.setDrawableTint(
                        zoomLiveCard.llEmblem2.background,
                        Color.parseColor(liveCard.emblem2.bgColor)
                    )
                } catch (e: Exception) {
                    CrashLogger.log(e)
                }
            } else {
                zoomLiveCard.llEmblem2.visibility = View.GONE
            }

            if ((!liveCard.canEdit.toBoolean()) && (liveCard.emblem2 == null)) {
                zoomLiveCard.llTopRow.visibility = View.GONE
            } else {
                zoomLiveCard.llTopRow.visibility = VISIBLE
            }

            if ((!liveCard.canEdit.toBoolean()) && (!liveCard.canDelete.toBoolean()) && (!liveCard.canStartnew.toBoolean())) {
                zoomLiveCard.ivOptions.visibility = View.GONE
            } else {
                zoomLiveCard.ivOptions.visibility = VISIBLE
            }
            zoomLiveCard.ivOptions.setOnClickListener {
                showLiveCardMenu(liveCard)
            }
        } else {
            zoomLiveCard.llCard.visibility = View.GONE
        }
    }

    /**
     * Only the regular live card carries a credits warning; a null message hides it.
     */
    fun bindCreditsWarning(creditsMessage: CreditsExhaustedMessage?) {
        if (creditsMessage != null) {
            CreditsHelper.show(binding.llLiveStream.tvCreditsWarning, creditsMessage, requireContext())
        } else hideCreditsWarning()
    }

    /**
     * A credits-exhausted prompt takes precedence and replaces opening the deeplink.
     */
    fun handleCtaClick(cta: CTAModel, creditsMessage: CreditsExhaustedMessage?) {
        if (cta.creditsExhaustedPrompt != null) {
            showCreditsExhaustedPrompt(cta, creditsMessage)
            return
        }
        cta.deeplink?.let { openDeeplink(it) }
    }

    /**
     * Each present epoch becomes its date and time joined by the comma_separated_full_date_time
     * resource. The end part is prefixed with " - ". Example: start only gives "D1,T1" in that
     * format; both give "D1,T1 - D2,T2"; end only begins with " - ".
     */
    fun formatDateRange(
        startDate: Long?,
        endDate: Long?
    ): String {
        var date = ""
        if (startDate != null) {
            val date1 = String.format(
                getString(R.string.comma_separated_full_date_time),
                DateFormatter.format(startDate, DateFormatter.DATE_FORMAT),
                DateFormatter.format(startDate, DateFormatter.TIME_FORMAT)
            )
            date += date1
        }
        if (endDate != null) {
            val date1 = String.format(
                getString(R.string.comma_separated_full_date_time),
                DateFormatter.format(endDate, DateFormatter.DATE_FORMAT),
                DateFormatter.format(endDate, DateFormatter.TIME_FORMAT)
            )
            date += " - $date1"
        }
        return date
    }

    /**
     * text1 and the formatted time are joined with no separator, and text2 follows after a space.
     * Example: null, null and "Math" gives " Math"; "Class", null and null gives "Class".
     */
    fun formatLiveTitle(
        title1: String?,
        timeStamp: Long?,
        text2: String?
    ): String {
        var text = ""
        if (title1 != null) text += title1
        if (timeStamp != null) {
            val date1 = String.format(
                getString(R.string.comma_separated_full_date_time),
                DateFormatter.format(timeStamp, DateFormatter.DATE_FORMAT),
                DateFormatter.format(timeStamp, DateFormatter.TIME_FORMAT)
            )
            text += date1
        }
        return if (text2 != null) "$text $text2" else text
    }

    /**
     * Injection must come before the view model is created, because the factory used in
     * onCreateView comes from it.
     */
    fun setupComponent(view: View) {
        activityComponent.inject(this)
        initRootView(view as ViewGroup)
    }

    /**
     * Both ends use the same format. Example: both present gives "start - end", while only the end
     * gives " - end".
     */
    fun formatEpochRange(
        startEpoch: Long?,
        endEpoch: Long?,
        format: String
    ): String {
        var text = ""
        if (startEpoch != null) {
            val date1 =
                DateFormatter.format(startEpoch, format)
            text += date1
        }
        if (endEpoch != null) {
            val date1 =
                DateFormatter.format(endEpoch, format)
            text += " - $date1"
        }
        return text
    }

    /**
     * Code 435 comes back from the contacts and co-owner screens and always refreshes through the
     * tutor endpoint. Code 10001 comes from the zoom setup web view: its PARAM_CODE is exchanged
     * for an auth token, and a missing code shows the zoom error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 435 && resultCode == Activity.RESULT_OK) {
            viewModel.refreshBatchDetails(batch?.batchCode)
        }
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            val code = data?.getStringExtra("PARAM_CODE")
            if (code != null) {
                viewModel.fetchZoomAuthToken(code)
            } else {
                showText(getString(R.string.zoom_auth_error))
            }
        }
    }

    /**
     * The host must implement OverviewListener; any other host fails here with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OverviewListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * Binding is inflated before injection and view-model creation, since setupComponent attaches
     * the base view to this root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BatchOverviewBinding.inflate(inflater, container, false)
        val root = binding.root
        setupComponent(root)
        viewModel = ViewModelProvider(this, vmFactory).get(BatchOverviewViewModel::class.java)
        return root
    }

    /**
     * Disposes the bus subscription unless it is already disposed, and drops the host reference so
     * that late callbacks become no-ops.
     */
    override fun onDestroy() {
        if (disposable != null && !disposable!!.isDisposed) disposable?.dispose()
        scheduledCardHandler.removeCallbacksAndMessages(null)
        listener = null
        super.onDestroy()
    }

    /**
     * Reloads once after returning from screens that set the flag, then clears it so later resumes
     * do not reload.
     */
    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            reloadBatchDetails()
            reloadOnResume = false
        }
    }

    /**
     * Batch id and name are added only when a batch exists, and tutor_id only for tutors.
     */
    fun buildAnalyticsParams(): HashMap<String, Any> {
        val bundle = HashMap<String, Any>()
        batch?.apply {
            bundle["batch_id"] = batchId
            bundle["batch_name"] = name
        }

        if (viewModel.isTutor()) {
            bundle["tutor_id"] = viewModel.getPrefs().getTutorId()
        }

        return bundle
    }

    /**
     * Sets reloadOnResume and stamps the batch name into paramSeven before building any intent, so
     * target screens receive it. Live provider 1 branches on screen and then on the stackType from
     * paramList: agora and hms build an intent with the batch name, and other stacks use generic
     * open, except MM_LIVE, where they do nothing.
     */
    fun openDeeplink(deeplink: DeeplinkModel) {
        reloadOnResume = true
        if (viewModel.getPrefs().getLiveProvider() == 1) {
            val paramList: ParamList =
                Gson().fromJson(deeplink.paramList, ParamList::class.java)
            deeplink.paramSeven = batch?.name
            when (deeplink.screen) {
                "MM_LIVE_NEW" -> {
                    when (paramList.stackType) {
                        "agora" -> {
                            startActivity(
                                DeeplinkHelper.buildIntent(requireContext(), deeplink)
                                    ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                            )
                        }

                        "hms" -> {
                            startActivity(
                                DeeplinkHelper.buildIntent(requireContext(), deeplink)
                                    ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                            )
                        }

                        else -> {
                            DeeplinkHelper.open(requireContext(), deeplink)
                        }
                    }
                }

                "MM_NEW_SCHEDULED" -> {
                    when (paramList.stackType) {
                        "agora" -> {
                            startActivity(
                                DeeplinkHelper.buildIntent(requireContext(), deeplink)
                                    ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                            )
                        }

                        "hms" -> {
                            startActivity(
                                DeeplinkHelper.buildIntent(requireContext(), deeplink)
                                    ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                            )
                        }

                        else -> {
                            DeeplinkHelper.open(requireContext(), deeplink)
                        }
                    }
                }

                "MM_SCHEDULED" -> {
                    when (paramList.stackType) {
                        "agora" -> {
                            startActivity(
                                DeeplinkHelper.buildIntent(requireContext(), deeplink)
                                    ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                            )
                        }

                        "hms" -> {
                            DeeplinkHelper.buildIntent(requireContext(), deeplink)?.let { intent ->
                                startActivity(intent.putExtra("PARAM_BATCH_NAME", batch?.name))
                            }
                        }

                        else -> {
                            DeeplinkHelper.open(requireContext(), deeplink)
                        }
                    }
                }

                "MM_LIVE" -> {
                    when (paramList.stackType) {
                        "agora" -> {
                            startActivity(
                                DeeplinkHelper.buildIntent(requireContext(), deeplink)
                                    ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                            )
                        }

                        "hms" -> {
                            startActivity(
                                DeeplinkHelper.buildIntent(requireContext(), deeplink)
                                    ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                            )
                        }

                        else -> {

                        }
                    }
                }

                else -> {

                }
            }
        } else {
            // Other providers build an intent only for the two Agora screens; every other screen
            // goes through generic open.
            deeplink.paramSeven = batch?.name
            when (deeplink.screen) {
                "AGORA_NEW", "AGORA_LIVE" -> {
                    startActivity(
                        DeeplinkHelper.buildIntent(requireContext(), deeplink)
                            ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                    )
                }

                else -> {
                    DeeplinkHelper.open(requireContext(), deeplink)
                }
            }
        }
    }

    /**
     * Example: a non-owner with null settings gets false, while a co-owner whose
     * attendancePermission converts to true gets true.
     */
    fun canMarkAttendance(): Boolean {
        var isOwner = false
        batch?.let { batch ->
            if (viewModel.isOwner(batch.ownerId)) {
                isOwner = true
            }
        }
        return isOwner || coownerSettings?.attendancePermission.toBoolean()
    }

    /**
     * Same owner-or-permission rule as attendance, but using studentManagementPermission.
     */
    fun canManageStudents(): Boolean {
        var isOwner = false
        batch?.let { batch ->
            if (viewModel.isOwner(batch.ownerId)) {
                isOwner = true
            }
        }
        return isOwner || coownerSettings?.studentManagementPermission.toBoolean()
    }

    /**
     * Runs before bindBatchList, whose share-icon rule shows the icon only for tutors, so the icon
     * stays hidden for students.
     */
    fun hideTutorOnlyViews() {
        binding.llAttendance.visibility = GONE
        binding.llStudentsHeader.visibility = GONE
        binding.llFacultyHeader.visibility = GONE
        binding.llManageBatch.visibility = GONE
        binding.ivShare.visibility = GONE
    }

    fun hideCreditsWarning() {
        binding.llLiveStream.tvCreditsWarning.visibility = View.GONE
    }

    /**
     * Returns silently when there is no prompt or it has no title. Only the left button acts: it
     * marks a reload and opens the deeplink with the credits message and batch name as extras.
     */
    fun showCreditsExhaustedPrompt(
        cta: CTAModel,
        creditsMessage: CreditsExhaustedMessage?
    ) {
        val prompt = cta.creditsExhaustedPrompt ?: return
        val title = prompt.title ?: return

        val dialog = ConfirmDialog(
            requireContext(),
            0,
            R.drawable.ic_live_session_warning,
            title,
            prompt.message ?: "",
            prompt.buttonText ?: "",
            object : ConfirmDialog.ConfirmListener {
                override fun onLeftButtonClicked(actionId: Int) {
                    reloadOnResume = true
                    cta.deeplink?.let { deeplink ->
                        startActivity(
                            DeeplinkHelper.buildIntent(requireContext(), deeplink)?.putExtra(
                                "PARAM_CREDIT_EXHAUST_MESSAGE", creditsMessage
                            )?.putExtra(
                                "PARAM_BATCH_NAME", batch?.name
                            )
                        )
                    }
                }

                override fun onRightButtonClicked(actionId: Int) {
                }
            }, false, "", true
        )
        dialog.show()
    }

    /**
     * Every observer follows one pattern: LOADING shows progress, ERROR hides it, and SUCCESS
     * hides it and acts. Statuses not handled are ignored. The view lifecycle is the owner for
     * all of them.
     */
    fun initViewModel() {
        viewModel.getBatchDetailsData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> hideProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    // Batch details rebind everything, while batch updates rebind only the live
                    // cards, announcements and scoreboard.
                    resource.data?.let { bindBatchList(it) }
                }

                else -> {
                }
            }
        }
        viewModel.getBatchUpdateData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> hideProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.let { bindBatchUpdate(it) }
                }

                else -> {
                }
            }
        }
        viewModel.getCancelAgoraSessionData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> hideProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    showSuccessMessage(R.string.delete_success)
                    reloadBatchDetails()
                }

                else -> {
                }
            }
        }
        viewModel.getCancelLiveSessionData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> hideProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    showSuccessMessage(R.string.delete_success)
                    reloadBatchDetails()
                }

                else -> {
                }
            }
        }
        viewModel.getArchiveBatchData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> hideProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    // The archive reply's boolean chooses between the archived and unarchived
                    // messages, and a reload follows either way.
                    resource.data?.let {
                        if (it.toBoolean()) {
                            showSuccessMessage(R.string.batch_archived)
                        } else {
                            showSuccessMessage(R.string.batch_unarchived)
                        }
                    }
                    reloadBatchDetails()
                }

                else -> {
                }
            }
        }
        viewModel.getZoomViewModel().getZoomStartData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                // A failed zoom start refreshes the batch so the card reflects the real session
                // state.
                Status.ERROR -> {
                    hideProgress()
                    viewModel.refreshBatchDetails(batch?.batchCode)
                }

                Status.SUCCESS -> {
                    hideProgress()
                    // The session id and tokens are stored before the meeting starts, so the end
                    // callback can read the session id back from preferences.
                    resource.data?.sessionId?.let { viewModel.getPrefs().setZoomSessionId(it) }
                    resource.data?.zAccessToken?.let { viewModel.getPrefs().setZoomAccessToken(it) }
                    resource.data?.zRefreshToken?.let { viewModel.getPrefs().setZoomRefreshToken(it) }
                    resource.data?.zoomUserName = viewModel.zoomUser().name
                    resource.data?.zoomUserId = viewModel.zoomUser().id.toString()
                    ZoomMeetingHelper.startMeeting(context, resource.data) {
                        viewModel.endLiveSession(viewModel.getPrefs().getZoomSessionId())
                    }
                }

                else -> {
                }
            }
        }
        viewModel.getZoomViewModel().getZoomAuthLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                // The auth token is saved as received, while the refresh token is saved only when
                // present; the batch then reloads so the card can update.
                Status.ERROR -> {
                    hideProgress()
                    viewModel.refreshBatchDetails(batch?.batchCode)
                }

                Status.SUCCESS -> {
                    hideProgress()
                    val authData = resource.data
                    viewModel.getPrefs().setZoomAccessToken(authData?.accessToken)
                    authData?.refreshToken?.let { viewModel.getPrefs().setZoomRefreshToken(it) }
                    viewModel.refreshBatchDetails(batch?.batchCode)
                }

                else -> {
                }
            }
        }
        viewModel.getZoomViewModel().getZoomEndData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                // Ending a session refreshes the batch whether the call succeeds or fails.
                Status.ERROR -> {
                    hideProgress()
                    refreshOnResume()
                }

                Status.SUCCESS -> {
                    hideProgress()
                    refreshOnResume()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Contract the host activity must implement, checked in onAttach. This fragment always passes
     * isEditable false to setTimings, and uses request codes 12311 and 1231190 with openForResult.
     */
    interface OverviewListener {
        fun openTimingsEditor()

        fun isArchived(): Boolean

        fun openFacultyPicker()

        fun setTimings(days: ArrayList<Day>?, isEditable: Boolean)

        fun setArchived(archived: Boolean)

        fun canManage(): Boolean

        fun openAddStudents()

        fun loadData()

        fun openAnnouncements()

        fun downloadNotice(noticeHistoryItem: NoticeHistoryItem)

        fun openAttendance()

        fun setFacultiesExpanded(expanded: Boolean)

        fun openForResult(requestCode: Int, isManual: Boolean)
    }
}
