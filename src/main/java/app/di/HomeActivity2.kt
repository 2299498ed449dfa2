/*
 * Supplies the shared behaviour of a home screen built on a drawer base activity. Subclasses
 * provide the view binding, the bottom tabs, bottom-nav setup and two callbacks, then call
 * initViews to wire the toolbar, drawer, search, notifications and support chat before observing
 * the view model. onResume drives the recurring work: the notification permission, in-app and APK
 * update checks, organization, user and settings refreshes, and one-time trial-class handling.
 * Results arrive through view-model LiveData observers that show dialogs, open deeplinks, store
 * tokens or show the update banner. The update flows share one AppUpdateManager and one
 * install-state listener, and request code 70 links the immediate update launch to
 * onActivityResult.
 */
package app.di

import analytics.Analytics
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.view.GravityCompat
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkDataModel
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkErrorResponseModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.chatV2.events.GlobalSocketEvent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.tabs.BottomTabs
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.zoomAuth.ZoomAuthData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.valmera.app.utils.AppConstants
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import compat.ContextColors
import co.lynde.yhklp.databinding.HomeActivityBinding
import co.lynde.yhklp.databinding.PermissionAcceptanceBinding
import drawer.DrawerBaseActivity
import app.helpers.AppLogger
import helpers.CommonUtils
import app.helpers.DeeplinkHelper
import helpers.FreshchatKeys
import helpers.TrackingDefaults
import home.SearchQueryListener
import pager.HomePagerAdapter
import permissions.NotificationPermissionHelper
import prefs.AppPreferences
import rebus.permissionutils.PermissionEnum
import result.Outcome
import updatelisteners.InstallStateListener
import updates.AppUpdateHelper
import utils.ViewUtils
import java.net.URLDecoder
import java.util.Locale

/**
 * Abstract base where concrete home screens provide binding and bottomTabs and implement the three
 * abstract hooks; almost every method here reads binding, so none of them can run before the
 * subclass is able to return it.
 */
abstract class HomeActivity2 : DrawerBaseActivity() {

    /**
     * Supplied by the subclass; every view reference in this class goes through it, including
     * search, drawer, retry layout and update banner.
     */
    abstract val binding: HomeActivityBinding
    /**
     * When this is null or empty, onBackPressed skips the tab-switching step and always falls back
     * to the default back handling.
     */
    abstract val bottomTabs: ArrayList<BottomTabs>?

    private val fragmentAdapterLazy = lazy {
        // Created on the first read of pagerAdapter and reused afterwards, so search and
        // notification handlers always read page titles from the same adapter instance.
        HomePagerAdapter(supportFragmentManager)
    }

    /**
     * Page titles from this adapter, indexed by viewPager.currentItem, label search queries and
     * the notification-click analytics.
     */
    val pagerAdapter: HomePagerAdapter
        get() = fragmentAdapterLazy.value

    /**
     * Set by whichever page wants search input; while it is null, text changes are reported to the
     * SearchView as unhandled.
     */
    private var searchListener: SearchQueryListener? = null
    /**
     * Shared by onResume, startInAppUpdate, showUpdateDownloaded and onRestartClick;
     * startInAppUpdate replaces it with a fresh instance on every call, so completeUpdate acts on
     * the latest instance.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Kept in a field so the asynchronous setup callback can read the referrer and end the
     * connection afterwards.
     */
    private var installReferrerClient: InstallReferrerClient? = null

    /**
     * The same instance is handed to registerListener() in startInAppUpdate and to unregisterListener() in showUpdateDownloaded,
     * and it forwards every state it receives to onInstallStateChanged.
     */
    private var installStateListener = InstallStateListener { state ->
        onInstallStateChanged(state)
    }

    /**
     * Called from initViews after drawer setup and before search setup.
     */
    abstract fun setupBottomNav()
    /**
     * Invoked when fabAction is clicked, through onDrawerActionClick.
     */
    abstract fun onMenuClick()
    /**
     * Runs once the acceptance step is satisfied: at once when the user data has no acceptance
     * block or acceptance was stored earlier, otherwise after the checkbox is ticked and Done is
     * pressed.
     */
    abstract fun onPermissionAccepted()

    /**
     * Recolours the SearchView's inner text field and then attaches the batch and SearchView
     * listeners; if the text view cannot be found, only a warning is logged and the listeners are
     * still attached.
     */
    private fun setupSearch() {
        try {
            val searchEditText: EditText =
                binding.searchView.findViewById(com.draw.vj.R.id.search_src_text)
            searchEditText.setTextColor(
                ContextColors.getColor(
                    this,
                    com.otpless.R.color.white
                )
            )
        } catch (e: Exception) {
            CommonUtils.logw(e)
        }
        binding.viewAllBatches.setOnClickListener(::onBatchesClick)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to the SearchView's default handling; filtering
            // happens only on text change.
            override fun onQueryTextSubmit(query: String): Boolean = false
            // Forwards each keystroke with the current page title, so typing "ma" on a page titled
            // Batches calls onSearch("Batches", "ma"); returns true only when a listener is set.
            override fun onQueryTextChange(newText: String): Boolean {
                searchListener?.run {
                    onSearch(pagerAdapter.getPageTitle(binding.viewPager.currentItem).toString(), newText)
                    return true
                }
                return false
            }
        })
        // The close listener restores the toolbar title and the search-icon click hides it, so the
        // title and the expanded search field are never shown together.
        binding.searchView.setOnCloseListener(::onSearchClose)
        binding.searchView.setOnSearchClickListener(::onSearchIconClick)
    }

    fun onInstallStateChanged(state: InstallState) {
        // Only a state whose installStatus() equals 11 triggers the restart prompt; every other state is
        // ignored.
        if (state.installStatus() == 11) {
            showUpdateDownloaded()
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbar)
    }

    /**
     * Pages register here; passing null stops search text from being forwarded.
     */
    fun setSearchListener(searchListener: SearchQueryListener?) {
        this.searchListener = searchListener
    }

    /**
     * Resets the search without submitting the empty query, drops keyboard focus and collapses the
     * view back to its icon.
     */
    fun clearSearch() {
        binding.searchView.run {
            setQuery("", false)
            clearFocus()
            isIconified = true
        }
    }

    /**
     * Request code 70 is the code onFlexibleUpdateInfo and onResumeUpdateInfo use for the
     * immediate flow, so any non-OK result relaunches that flow; code 10001 with OK expects an
     * auth code in the PARAM_CODE extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 70 && resultCode != RESULT_OK) {
            startInAppUpdate(true)
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            // A present code starts fetchZoomAccessToken, whose outcome arrives in
            // onZoomAuthResult; a missing extra shows the auth error message instead.
            data?.getStringExtra("PARAM_CODE")?.let { code ->
                viewModel.fetchZoomAccessToken(code)
            } ?: this@HomeActivity2.run {
                showMessage(getString(co.lynde.yhklp.R.string.zoom_auth_error))
            }
        }
    }

    /**
     * Compares exact text, so "1.2" and "1.2.0" count as different, while two nulls count as equal
     * and no dialog follows when both versions are missing.
     */
    fun isVersionDifferent(currentVersion: String?, newVersion: String?): Boolean {
        return !currentVersion.contentEquals(newVersion)
    }

    /**
     * Sends a chat/chatListOpen event through the socket client of the application object; the
     * cast requires that object to be the app's own application class.
     */
    fun notifyChatListOpen() {
        val event = GlobalSocketEvent("chat", "chatListOpen")
        (getBaseApplication() as ValmeraApplication).getSocketClient().sendEvent(event)
    }

    /**
     * Opens the full batch list; bound to viewAllBatches in setupSearch.
     */
    fun onBatchesClick(view: View?) {
        startActivity(Intent(this, AllBatchesActivity::class.java))
    }

    /**
     * Runs after the SearchView expands; the title is hidden only if the view really left its
     * iconified state.
     */
    fun onSearchIconClick(view: View?) {
        if (!binding.searchView.isIconified) {
            binding.toolbarTitleLayout.visibility = View.GONE
        }
    }

    /**
     * Returning false lets the SearchView finish its own collapse after the title is shown again.
     */
    fun onSearchClose(): Boolean {
        binding.toolbarTitleLayout.visibility = View.VISIBLE
        return false
    }

    /**
     * Runs only while UTM tracking is enabled and not yet recorded as done in the view model.
     */
    fun checkInstallReferrer() {
        if (viewModel.isUtmTrackingEnabled() && !viewModel.isUtmTrackingDone()) {
            installReferrerClient = InstallReferrerClient.newBuilder(this).build()
            if (installReferrerClient != null) {
                installReferrerClient?.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        // Only response code 0 is processed; any other code leaves the callback
                        // without reading anything.
                        if (responseCode == 0) {
                            try {
                                val referrerDetails = installReferrerClient?.installReferrer
                                val referrerUrl = referrerDetails?.installReferrer
                                val referrerName = URLDecoder.decode(referrerUrl, "UTF-8")
                                val referrerClickTime = referrerDetails?.referrerClickTimestampSeconds
                                val referrerAppInstallTime = referrerDetails?.installBeginTimestampSeconds
                                if (!TextUtils.isEmpty(referrerName)) {
                                    val referrerMap = HashMap<String, Any>()
                                    // Splits "utm_source=ads&utm_medium=cpc" into the map
                                    // {utm_source=ads, utm_medium=cpc}; a pair without "=" is
                                    // dropped, and "a=b=c" keeps only "b" as the value of key "a".
                                    val pairs = referrerName.split("&".toRegex()).toTypedArray()
                                    for (pair in pairs) {
                                        val param = pair.split("=".toRegex()).toTypedArray()

                                        if (param.size >= 2) {
                                            referrerMap[param[0]] = param[1]
                                        }
                                    }
                                    // A key that was absent stays null here and becomes the text
                                    // "null" through toString() in the event name and in UtmModel.
                                    val utm_source: Any? = referrerMap["utm_source"]
                                    val utm_medium: Any? = referrerMap["utm_medium"]
                                    val utm_term: Any? = referrerMap["utm_term"]
                                    val utm_content: Any? = referrerMap["utm_content"]
                                    val utm_campaign: Any? = referrerMap["utm_campaign"]
                                    val adReferralId: Any? = referrerMap["anid"]
                                    // Context fields are added after the UTM values were read, so
                                    // the whole map, now with org and user details, becomes the
                                    // event's properties.
                                    referrerMap["referrerClickTime"] = referrerClickTime.toString()
                                    referrerMap["appInstallTime"] = referrerAppInstallTime.toString()
                                    referrerMap["orgCode"] = AppPreferences.getOrgCode()
                                    referrerMap["orgId"] = AppPreferences.getOrgId()
                                    referrerMap["userType"] = viewModel.getCurrentUser().getType().toString()
                                    referrerMap["userId"] = viewModel.getCurrentUser().getId().toString()
                                    val keyMap = "keyMap $referrerMap"
                                    println(keyMap)
                                    // The event name is the utm_source value itself.
                                    Analytics.logEvent(
                                        utm_source.toString(),
                                        referrerMap,
                                        this@HomeActivity2
                                    )
                                    val utmModel = UtmModel(
                                        utm_source.toString(),
                                        utm_medium.toString(),
                                        utm_campaign.toString(),
                                        utm_term.toString(),
                                        utm_content.toString(),
                                        adReferralId.toString()
                                    )
                                    // Stores the parsed model together with the decoded referrer,
                                    // then starts the service that posts it.
                                    viewModel.saveUtmDetails(utmModel, referrerName)
                                    startUtmUpdateService()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                // Runs whether parsing succeeded or threw, releasing the referrer
                                // connection after a single read.
                                installReferrerClient?.endConnection()
                            }
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {}
                })
            }
        }
    }

    /**
     * Asks for POST_NOTIFICATIONS only where the helper reports that the runtime permission
     * exists, and only once per process, because the application-wide flag is set before the
     * request is made.
     */
    fun requestNotificationPermission() {

        if (NotificationPermissionHelper.isPostNotificationPermissionSupported() && !ValmeraApplication.isNotificationPermissionAsked) {
            // When the permission is already granted the flag stays unset, so a later revocation
            // can still lead to one request in this process.
            if (!hasPermission(PermissionEnum.POST_NOTIFICATIONS.toString())) {
                ValmeraApplication.isNotificationPermissionAsked = true
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                    MY_NOTIFICATION_POST_PERMISSION_CODE
                )
            }
        }
    }

    /**
     * Runs every time the screen returns to the foreground; the update manager, the force-update
     * fetch and the trial-class intent are guarded, while the organization, user and settings
     * fetches repeat each time.
     */
    override fun onResume() {
        super.onResume()
        requestNotificationPermission()
        // Created only on the first resume; its update info goes to onResumeUpdateInfo, which
        // either relaunches a pending flow or shows the restart prompt.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this)
        }
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            onResumeUpdateInfo(appUpdateInfo)
        }
        // shouldCheckForceUpdate is cleared by handleForceUpdate, so this fetch repeats on later
        // resumes only until a successful force-update result has been handled.
        if (ValmeraApplication.shouldCheckForceUpdate && ViewUtils.toBooleanValue(getString(co.lynde.yhklp.R.string.is_apk))) {
            viewModel.fetchForceUpdate(AppPreferences.getOrgCode(), AppPreferences.getVersionName())
        }
        viewModel.fetchOrganizationDetails(AppPreferences.getOrgCode())
        viewModel.fetchUserDetails()

        viewModel.fetchAppSettings()
        // The tracking defaults are overwritten only with non-null stored values.
        viewModel.getDataManager().getDefaultAdx()?.let { TrackingDefaults.defaultAdx = it }
        viewModel.getDataManager().getDefaultLead()?.let { TrackingDefaults.defaultLead = it }

        // The flag is set even when the intent carried no trial class, so the intent is inspected
        // only once.
        if (!viewModel.isTrialClassHandled()) {
            handleTrialClassIntent()
            viewModel.setTrialClassHandled(true)
        }
    }

    /**
     * Needs a parcelable TrialLiveClassData under OPEN_TRIAL_CLASS_REQUEST with non-empty session
     * and course ids; the response is handled in onTrialClassResult.
     */
    fun handleTrialClassIntent() {
        if (intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
            val trialLiveClassData = intent.getParcelableExtra<TrialLiveClassData>("OPEN_TRIAL_CLASS_REQUEST")
            if (trialLiveClassData != null && ViewUtils.isNotNullOrEmpty(trialLiveClassData.getSessionId()) && ViewUtils.isNotNullOrEmpty(trialLiveClassData.getCourseId())) {
                viewModel.openTrialClass(trialLiveClassData)
            }
        }
    }

    /**
     * Outside the drawer branch, back on a bottom tab other than item id 0 selects id 0 instead of
     * leaving; with no tabs, with id 0 already selected, or on any exception, the default back
     * handling runs.
     */
    override fun onBackPressed() {
        try {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawers()
            } else {
                val tabs = bottomTabs
                if (tabs != null && tabs.size > 0) {
                    val selectedTabId =
                        binding.bottomNavigation.selectedItemId

                    if (selectedTabId != 0) {
                        binding.bottomNavigation.selectedItemId = 0

                    } else {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            super.onBackPressed()
        }
    }

    fun getSearchListener(): SearchQueryListener? {
        return searchListener
    }

    /**
     * Bound by showErrorState with the failed call's bundle and request code, so a retry hides the
     * error view, reloads home data and replays that same call.
     */
    private fun onRetryClick(bundle: Bundle?, requestCode: String?, view: View?) {
        binding.fabAction.show()
        binding.retryLayout.root.visibility = View.GONE
        viewModel.loadHomeData()
        viewModel.onRetry(bundle, requestCode)
    }

    /**
     * Logs the click, then opens offline downloads from the error screen.
     */
    private fun onOfflineDownloadClick(view: View?) {
        Analytics.logEvent(
            "offline_downloads_click",
            HashMap<String, Any>(),
            this
        )
        startActivity(
            Intent(
                this,
                OfflineDownloadActivity::class.java
            )
        )
    }

    /**
     * Chooses the message by priority: a missing network connection wins over any server status,
     * then UPDATE_MODE, then INTERRUPTION, otherwise the generic error; each branch logs its own
     * analytics event.
     */
    override fun showErrorState(bundle: Bundle?, requestCode: String?, serverMaintenance: String?) {

        binding.retryLayout.root
            .visibility =
            View.VISIBLE
        var serverMainTitle = getString(co.lynde.yhklp.R.string.something_went_wrong_exclamation)
        var serverMainSubTitle =
            getString(co.lynde.yhklp.R.string.sorry_this_page_cannot_be_loaded_properly)
        val drawableID: Int
        if (!isNetworkConnected()) {
            serverMainTitle = getString(co.lynde.yhklp.R.string.connection_problem)
            serverMainSubTitle =
                getString(co.lynde.yhklp.R.string.looks_like_your_internet_connection_is_down)
            drawableID = co.lynde.yhklp.R.drawable.ic_connection_error
            Analytics.logEvent(
                "internet_issue",
                HashMap<String, Any>(),
                this
            )
        } else if (serverMaintenance == AppConstants.ServerStatus.UPDATE_MODE.value) {
            serverMainTitle = getString(co.lynde.yhklp.R.string.update_mode_on)
            serverMainSubTitle =
                getString(co.lynde.yhklp.R.string.we_are_currently_working_to_make_your_app_bigger_and_better)
            drawableID = co.lynde.yhklp.R.drawable.ic_update_mode
            Analytics.logEvent(
                "maintenance_mode_on",
                HashMap<String, Any>(),
                this
            )
        } else if (serverMaintenance == AppConstants.ServerStatus.INTERRUPTION.value) {
            serverMainTitle = getString(co.lynde.yhklp.R.string.pardon_the_interruption)
            serverMainSubTitle =
                getString(co.lynde.yhklp.R.string.your_app_is_under_repair_rest_assured_our_team_is_working)
            drawableID = co.lynde.yhklp.R.drawable.ic_pardon_interruption
            Analytics.logEvent("app_down", HashMap<String, Any>(), this)
        } else {
            Analytics.logEvent(
                "something_went_wrong",
                HashMap<String, Any>(),
                this
            )
            drawableID = co.lynde.yhklp.R.drawable.ic_something_went_wrong
        }
        binding.retryLayout.tvErrorTitle.text = serverMainTitle
        binding.retryLayout.tvErrorSubtitle.text = serverMainSubTitle
        binding.retryLayout.ivError.setImageResource(drawableID)
        // ViewUtils derives this visibility from whether any offline downloads exist.
        binding.retryLayout.btnOfflineDownloads.visibility = ViewUtils.isOfflineDownloadEnabled(viewModel.hasOfflineDownloads())
        binding.fabAction.hide()
        // Listeners are reattached on every call, so retry always replays the latest failed
        // request.
        binding.retryLayout.btnRetry.setOnClickListener { view ->
            onRetryClick(
                bundle,
                requestCode,
                view
            )
        }
        binding.retryLayout.btnOfflineDownloads.setOnClickListener { view -> onOfflineDownloadClick(view) }
    }

    /**
     * Only successful outcomes carrying a non-null ForceUpdate reach handleForceUpdate; failures
     * leave shouldCheckForceUpdate set for the next resume.
     */
    private fun onForceUpdateResult(a: Outcome<*>) {
        if (a.isSuccess()) {
            val update = a.getData() as ForceUpdateModel.ForceUpdate?
            if (update != null) {
                handleForceUpdate(update)
            }
        }
    }

    /**
     * Acts only when getToUpdate equals YES. Below Lollipop, a differing version shows the dialog;
     * otherwise the in-app update is used when enabled, else the dialog appears if versions
     * differ. For example, stored "3.1.0" against server "3.2.0" with in-app update disabled shows
     * the dialog.
     */
    fun handleForceUpdate(update: ForceUpdateModel.ForceUpdate) {
        if (update.getToUpdate() == AppConstants.YesNo.YES.value) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (isVersionDifferent(AppPreferences.getVersionName(), update.getVersionName())) {
                    showUpdateDialog(update)
                }
            } else if (update.isEnableInAppUpdate()) {
                try {
                    startInAppUpdate(update.isForceUpdate())
                } catch (ex: Exception) {
                    CommonUtils.logw(ex)
                }
            } else if (isVersionDifferent(AppPreferences.getVersionName(), update.getVersionName())) {
                showUpdateDialog(update)
            }
        }
        // Cleared for every handled result, including NO and equal versions, so onResume stops
        // fetching for the rest of the process.
        ValmeraApplication.shouldCheckForceUpdate = false
    }

    /**
     * Successful, non-null user data drives both the notification icon and the acceptance step.
     */
    private fun onUserDataResult(a: Outcome<*>) {
        if (a.isSuccess()) {
            val data = a.getData() as AllUserData?
            if (data != null) {
                showPermissionDialog(data)
            }
        }
    }

    /**
     * Also sets up the bell: it is shown unless the user is restricted without notification-icon
     * permission, and it uses the "new" drawable while the unread count is above zero.
     */
    fun showPermissionDialog(data: AllUserData) {
        if (!viewModel.isRestrictedUser() || viewModel.isNotificationIconAllowed()) {
            binding.ivNotification.visibility = View.VISIBLE
        }
        binding.ivNotification.setImageDrawable(
            CommonUtils.getDrawableFromRes(
                if (viewModel.getUnreadNotificationCount() > 0) co.lynde.yhklp.R.drawable.ic_notification_bell_new else co.lynde.yhklp.R.drawable.ic_notification_bell,
                this@HomeActivity2
            )
        )
        // A missing acceptance block means there is nothing to accept, and a stored acceptance
        // skips the dialog as well.
        if (data.getPermissionAcceptance() == null) {
            onPermissionAccepted()
        } else {

            if (viewModel.isPermissionAccepted()) {
                onPermissionAccepted()
            } else {
                val dialogAcceptPermissionBinding = PermissionAcceptanceBinding.inflate(LayoutInflater.from(this))
                val tvTitle = dialogAcceptPermissionBinding.tvTitle
                val customScrollView = dialogAcceptPermissionBinding.scrollViewMsg
                val textViewMessage = dialogAcceptPermissionBinding.tvMessage
                val checkBoxAccept = dialogAcceptPermissionBinding.cbAccept
                val btnAccept = dialogAcceptPermissionBinding.tvDone
                checkBoxAccept.text = data.getPermissionAcceptance().getButtonText()
                tvTitle.text = data.getPermissionAcceptance().getTitle()
                // From Android N the two-argument fromHtml with legacy mode is used; older
                // versions need the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textViewMessage.text = Html.fromHtml(
                        data.getPermissionAcceptance().getMessage(),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    textViewMessage.text =
                        Html.fromHtml(data.getPermissionAcceptance().getMessage())
                }
                // Shows the checkbox at once only when the message fits: a scroll view height of
                // 400 against content of 350 plus padding 20 + 20 = 390 fits; otherwise the
                // checkbox stays hidden until the scroll reaches the bottom.
                customScrollView.post {
                if (customScrollView.getHeight() >= customScrollView.getChildAt(0)
                        .getHeight() + customScrollView.getPaddingTop() + customScrollView.getPaddingBottom()
                ) {
                    checkBoxAccept.visibility = View.VISIBLE
                } else {
                    checkBoxAccept.visibility = View.GONE
                }
                }
                customScrollView.setOnBottomReachedListener {
                    showAcceptCheckbox(
                        checkBoxAccept
                    )
                }
                val alertDialog = AlertDialog.Builder(this)
                    .setCancelable(!data.getPermissionAcceptance().isForced())
                    .setView(dialogAcceptPermissionBinding.root)
                    .create()
                try {
                    // If the transparent window background cannot be set, the failure is only
                    // logged and the dialog still opens.
                    alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                } catch (e: Exception) {
                    CommonUtils.logw(e)
                }
                alertDialog.show()
                // The click listener is attached after show() and captures the dialog, so
                // onAcceptClick can dismiss it.
                btnAccept.setOnClickListener { view -> onAcceptClick(checkBoxAccept, alertDialog, view) }
            }
        }
    }

    private fun showAcceptCheckbox(cbAccept: CheckBox) {
        cbAccept.visibility = View.VISIBLE
    }

    /**
     * Only a ticked checkbox records acceptance, which makes later showPermissionDialog calls skip
     * the dialog; an unticked one keeps the dialog open and shows a toast.
     */
    private fun onAcceptClick(cbAccept: CheckBox, dialog: AlertDialog, view: View) {
        if (cbAccept.isChecked) {
            viewModel.setPermissionAccepted(true)
            dialog.dismiss()
            onPermissionAccepted()
        } else {
            Toast.makeText(
                getApplicationContext(),
                getString(co.lynde.yhklp.R.string.please_accept_the_declaration),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Tags crash reports and analytics with the current user's and the org's details; any
     * exception is logged and initViews continues.
     */
    fun setupCrashlytics() {
        try {
            val userBaseModel = viewModel.getCurrentUser()
            FirebaseCrashlytics.getInstance().setUserId(userBaseModel.getId().toString());
            FirebaseCrashlytics.getInstance().setCustomKey("User Id", userBaseModel.getId());
            FirebaseCrashlytics.getInstance().setCustomKey("User Name", userBaseModel.getName());
            FirebaseCrashlytics.getInstance().setCustomKey("User Mobile", userBaseModel.getMobile());
            FirebaseCrashlytics.getInstance().setCustomKey("User Email", userBaseModel.getEmail());
            FirebaseCrashlytics.getInstance().setCustomKey("Org Code", AppPreferences.getOrgCode());
            FirebaseAnalytics.getInstance(this).setUserProperty("user_type", userBaseModel.getType().toString())
        } catch (e: Exception) {
            AppLogger.error(HomeActivity2::class.java.simpleName, "Crashlytics not initialized !!")
            e.printStackTrace()
        }
    }

    /**
     * Styles and shows the update banner; both the action text and the banner body run
     * checkForceUpdate, and the close icon records a dismissal.
     */
    fun showUpdateBanner() {
        binding.updateBanner.layoutBanner.visibility = View.VISIBLE
        binding.updateBanner.layoutBanner.alpha = 0.97f
        binding.updateBanner.layoutBanner.setBackgroundColor(
            ContextColors.getColor(
                this@HomeActivity2,
                co.lynde.yhklp.R.color.lightblue
            )
        )
        binding.updateBanner.tvBannerTitle.text = getString(co.lynde.yhklp.R.string.app_update_available_without_exclamation)
        binding.updateBanner.ivBannerIcon.visibility = View.GONE
        binding.updateBanner.tvBannerAction.text = getString(co.lynde.yhklp.R.string.update_now)
        binding.updateBanner.tvBannerInfo.text = getString(co.lynde.yhklp.R.string.update_app_info)
        binding.updateBanner.tvBannerInfo.setTextColor(getColor(co.lynde.yhklp.R.color.colorSecondaryTextAlpha))
        binding.updateBanner.tvBannerAction.setOnClickListener(::onUpdateBannerUpdateClick)
        binding.updateBanner.layoutBanner.setOnClickListener(::onUpdateBannerClick)
        binding.updateBanner.ivBannerClose.setOnClickListener(::onUpdateBannerDismiss)
    }

    private fun onUpdateBannerUpdateClick(view: View?) {
        checkForceUpdate()
    }

    private fun onUpdateBannerClick(view: View?) {
        checkForceUpdate()
    }

    private fun onUpdateBannerDismiss(view: View?) {
        // Stores the latest version as dismissed, so handleSearchState suppresses the banner until
        // a later version compares as newer.
        viewModel.getDataManager().setDismissedUpdateVersion(viewModel.getDataManager().getLatestVersion())
        binding.updateBanner.layoutBanner.visibility = View.GONE
    }

    /**
     * Observer of the update-banner LiveData: a null or false value does nothing, while true shows
     * the banner when no version was dismissed or when compareVersions(latest, dismissed)
     * satisfies ViewUtils.isOne.
     */
    private fun handleSearchState(b: Boolean?) {
        if (ViewUtils.orFalse(b)) {
            val dismissedVersion = viewModel.getDataManager().getDismissedUpdateVersion()
            if (dismissedVersion.isNullOrEmpty()
                || ViewUtils.isOne(AppUpdateHelper.compareVersions(viewModel.getDataManager().getLatestVersion(), viewModel.getDataManager().getDismissedUpdateVersion()))
            ) {
                showUpdateBanner()
            }
        }
    }

    /**
     * Initialises the support chat SDK, then pushes the current user's identity, phone,
     * properties, notification style and push token into it; the view model must already hold a
     * current user.
     */
    fun setupFreshchat() {
        val freshchatConfig = FreshchatConfig(FreshchatKeys.getAppId(), FreshchatKeys.getAppKey())
        freshchatConfig.setDomain("msdk.in.freshchat.com")
        freshchatConfig.setCameraCaptureEnabled(true)
        freshchatConfig.setGallerySelectionEnabled(true)
        Freshchat.getInstance(getApplicationContext()).init(freshchatConfig)
        val freshchatUser = Freshchat.getInstance(getApplicationContext()).getUser()
        val userBaseModel = viewModel.getCurrentUser()
        freshchatUser.setFirstName(userBaseModel.getName())
        freshchatUser.setEmail(userBaseModel.getEmail())
        // Falls back to an empty country code when organization details or their ISO are missing,
        // which leaves just "+" as the prefix.
        var countryISO = ""
        viewModel.getOrganizationDetails()?.let { organizationDetails ->
            countryISO = organizationDetails.getCountryISO() ?: ""
        }

        // When isGreaterThan(length, 2) holds, the first two characters are dropped, so
        // "911234567890" with ISO "91" becomes setPhone("+91", "1234567890").
        if (userBaseModel.getMobile() != null && ViewUtils.isGreaterThan(userBaseModel.getMobile()!!.length, 2)) {
            freshchatUser.setPhone("+$countryISO", userBaseModel.getMobile()!!.substring(2))
        }

        // Each call with a MethodNotAllowedException catch is wrapped on its own, so a failure
        // there only logs and the remaining setup continues.
        try {
            Freshchat.getInstance(getApplicationContext()).setUser(freshchatUser)
        } catch (e: MethodNotAllowedException) {
            CommonUtils.logw(e)
        }

        val userProperties: MutableMap<String, String> =
            HashMap()
        userProperties["userId"] = userBaseModel.getId().toString()
        userProperties["orgId"] = AppPreferences.getOrgId()
        userProperties["orgCode"] = AppPreferences.getOrgCode()
        userProperties["userImageUrl"] = userBaseModel.getImageUrl() ?: ""
        userProperties["userType"] = userBaseModel.getType().toString()
        // Adds one type-specific id, and a type matching none of the four values adds nothing;
        // isTutorPremium becomes "true", "false", or "null" when the premium type is missing.
        when (userBaseModel.getType()) {
            AppConstants.UserType2.TUTOR.value -> {
                userProperties["tutorId"] = viewModel.getTutorDetails().getTutorId().toString()
                userProperties["isTutorPremium"] = (viewModel.getTutorDetails()
                    .getPremiumType()?.contentEquals("premium")).toString()
            }

            AppConstants.UserType2.STUDENT.value -> userProperties["studentId"] =
                viewModel.getStudentDetails().getStudentId().toString()

            AppConstants.UserType2.PARENT.value -> userProperties["parentId"] =
                viewModel.getParentDetails().getParentId().toString()

            AppConstants.UserType2.GUEST.value -> userProperties["guestId"] =
                viewModel.getGuestDetails().getGuestId().toString()
        }

        try {
            Freshchat.getInstance(getApplicationContext()).setUserProperties(userProperties)
        } catch (e: MethodNotAllowedException) {
            CommonUtils.logw(e)
        }

        val notificationConfig = FreshchatNotificationConfig()
            .setNotificationSoundEnabled(true)
            .setSmallIcon(co.lynde.yhklp.R.drawable.ic_notification)
            .setLargeIcon(co.lynde.yhklp.R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        Freshchat.getInstance(getApplicationContext()).setNotificationConfig(notificationConfig)

        // The push token is registered only when the view model has one.
        val token = viewModel.getPushToken()
        token?.let { Freshchat.getInstance(this@HomeActivity2).setPushRegistrationToken(it) }
    }

    /**
     * Called by the subclass once binding is ready. Crashlytics and chat setup read the current
     * user first, the toolbar becomes the action bar before the drawer uses it, and observers
     * attach after the home-data load and referrer check have started.
     */
    fun initViews() {
        setupCrashlytics()
        setupFreshchat()
        setupActionBar()
        setupCommonDrawer(binding.llCommonDrawer)
        setupDrawer(binding.drawerLayout, binding.toolbar)
        setupBottomNav()
        binding.viewPager.adapter = pagerAdapter
        setupSearch()

        binding.ivNotification.setOnClickListener(::onNotificationIconClick)
        binding.fabAction.setOnClickListener(::onDrawerActionClick)
        // A null tint list keeps the menu icons' own colours instead of tinting them.
        binding.bottomNavigation.itemIconTintList = null

        viewModel.loadHomeData()
        checkInstallReferrer()
        observeViewModel()
    }

    /**
     * Switches the bell to the plain drawable right away and marks notifications read before
     * opening the panel.
     */
    fun onNotificationIconClick(view: View?) {
        binding.ivNotification.setImageDrawable(CommonUtils.getDrawableFromRes(co.lynde.yhklp.R.drawable.ic_notification_bell, this))
        viewModel.markNotificationsRead()
        val map = HashMap<String, Any>()
        // Analytics fire only when the current page has a title; for example "Home" is sent as
        // screen_name "home", and tutors also send tutor_id.
        pagerAdapter.getPageTitle(binding.viewPager.currentItem)?.let { pageTitle ->
            map["screen_name"] = pageTitle.toString().lowercase(Locale.ROOT)
            if (viewModel.isTutor()) {
                map["tutor_id"] = viewModel.getDataManager().getTutorId()
            }
            Analytics.logEvent("notification_icon_click", map, this@HomeActivity2)
        }
        startActivity(Intent(activityContext, NotificationPanelActivity::class.java))
    }

    /**
     * Forwards fab clicks to the subclass's onMenuClick.
     */
    fun onDrawerActionClick(view: View?) {
        onMenuClick()
    }

    /**
     * Collects the latest APK version, APK URL and force flag from the saved organization details;
     * without saved details they default to null, null and NO, and the null URL then stops
     * checkApkUpdate.
     */
    fun checkForceUpdate() {
        var versionCode: String? = null
        val organizationDetails = viewModel.getSavedOrganizationDetails()

        if (organizationDetails != null) {
            versionCode = organizationDetails.getLatestApkVersion()
        }
        val organizationDetails1 = viewModel.getSavedOrganizationDetails()
        var url: String? = null

        if (organizationDetails1 != null) {
            url = organizationDetails1.getApkURL()
        }
        val organizationDetails2 = viewModel.getSavedOrganizationDetails()
        var forceupdate = AppConstants.YesNo.NO.value

        if (organizationDetails2 != null) {
            forceupdate = organizationDetails2.getIsForceUpdateAPKEnabled()
        }
        checkApkUpdate(versionCode, url, forceupdate)
    }

    /**
     * Needs the is_apk resource to be true, compareVersions(remote, installed) to satisfy
     * ViewUtils.isOne, and a non-empty URL; the URL is only checked here, and requestAppUpdate
     * receives just the force flag.
     */
    fun checkApkUpdate(version: String?, downloadURL: String?, forceUpdate: Int) {
        if (ViewUtils.isTrueText(getString(co.lynde.yhklp.R.string.is_apk)) && ViewUtils.isOne(
                AppUpdateHelper.compareVersions(
                    version,
                    AppPreferences.getVersionName()
                )
            )
            &&
            ViewUtils.isNotNullOrEmpty(downloadURL)
        ) {
            requestAppUpdate(forceUpdate)
        }
    }

    /**
     * Builds the sheet with this activity as both arguments, stores it in the view model, and
     * shows it with DrawerBaseActivity's class name as the first argument.
     */
    fun requestAppUpdate(forceUpdate: Int) {
        viewModel.setUpdateApkSheet(
            AppUpdateHelper.createUpdateSheet(
                forceUpdate,
                this, this
            )
        )
        viewModel.getUpdateApkSheet()?.let {
            it.showSheet(
                DrawerBaseActivity::class.java.name,
                this@HomeActivity2
            )
        }

    }

    /**
     * Always builds a new manager, and only a non-forced request hands installStateListener to
     * registerListener(); forceUpdate travels on as reFetch and picks the immediate or flexible flow in
     * onFlexibleUpdateInfo.
     */
    fun startInAppUpdate(forceUpdate: Boolean) {
        try {
            appUpdateManager?.unregisterListener(installStateListener)
            appUpdateManager = AppUpdateManagerFactory.create(this@HomeActivity2)
            if (!forceUpdate) {
                appUpdateManager?.registerListener(installStateListener)
            }
            appUpdateManager?.run {
                appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
                    onFlexibleUpdateInfo(forceUpdate, appUpdateInfo)
                }
            }
        } catch (e: Exception) {
            CommonUtils.logw(e)
        }
    }

    override fun onDestroy() {
        appUpdateManager?.unregisterListener(installStateListener)
        super.onDestroy()
    }

    /**
     * The single Update action leads to openAppLink through onUpdateDialogConfirm.
     */
    fun showUpdateDialog(update: ForceUpdateModel.ForceUpdate) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(update.getTitle())
            .setMessage(update.getMessage())
            .setCancelable(!update.isForceUpdate())
            .setPositiveButton(
                getString(co.lynde.yhklp.R.string.update),
                ::onUpdateDialogConfirm
            )
            .create()
        alertDialog.show()
    }

    /**
     * Builds the target from the app_link_header string plus this package name, and starts it only
     * if some activity resolves the intent; otherwise nothing happens.
     */
    fun openAppLink() {
        val appLink = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                (getString(co.lynde.yhklp.R.string.app_link_header)
                        + getPackageName())
            )
        )
        if (appLink.resolveActivity(packageManager) != null) {
            startActivity(appLink)
        }
    }

    /**
     * Reached from onInstallStateChanged and onResumeUpdateInfo. It creates a manager if none
     * exists, hands installStateListener to unregisterListener(), then offers Restart, which calls completeUpdate,
     * or cancel, which dismisses the dialog.
     */
    fun showUpdateDownloaded() {
        if (appUpdateManager == null) appUpdateManager = AppUpdateManagerFactory.create(this)
        try {
            appUpdateManager?.unregisterListener(installStateListener)

            AlertDialog.Builder(this)
                .setTitle(getString(co.lynde.yhklp.R.string.update_downloaded))
                .setMessage(getString(co.lynde.yhklp.R.string.please_restart_app_to_update))
                .setCancelable(true)
                .setPositiveButton(getString(co.lynde.yhklp.R.string.restart), ::onRestartClick)
                .setNegativeButton(getString(us.zoom.core.R.string.cancel), ::onUpdateDialogCancel)
                .create().show()
        } catch (ex: Exception) {
            CommonUtils.logw(ex)
        }
    }

    /**
     * Loading shows the loader and success opens the returned deeplink if one is present; an error
     * restarts at the splash screen with NEW_TASK and CLEAR_TASK, so the existing back stack is
     * cleared.
     */
    private fun onDeeplinkResult(x: Resource<*>) {
        when (x.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                val deeplink = x.data as DeeplinkModel?

                deeplink?.let {
                    DeeplinkHelper.openDeeplink(
                        this@HomeActivity2,
                        it,
                        null
                    )
                }
            }

            Status.ERROR -> {
                hideLoading()
                val intendSplashClear =
                    Intent(this, KSplashActivity::class.java)
                intendSplashClear.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intendSplashClear)
            }

            else -> {}
        }
    }

    /**
     * When updateAvailability() equals 3, both application prompt flags are cleared and the flow is relaunched with
     * request code 70, which onActivityResult watches; otherwise installStatus() equal to 11 shows the restart
     * prompt.
     */
    private fun onResumeUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == 3) {
            // An immediate update is already in progress, so resume it.
            (application as ValmeraApplication).showFlexibleUpdate = false
            (application as ValmeraApplication).showUpdatePrompt = false
            try {
                appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfo,
                    1,
                    this@HomeActivity2,
                    70
                )
            } catch (e: IntentSender.SendIntentException) {
                CommonUtils.logw(e)
            }
        } else if (appUpdateInfo.installStatus() == 11) {
            showUpdateDownloaded()
        }
    }

    /**
     * Positive button of the logout dialog built in onTrialClassResult.
     */
    private fun onLogoutConfirmed(di: DialogInterface?, i: Int) {
        viewModel.logoutUser(true)
    }

    /**
     * Negative button of that same dialog; it dismisses without logging out.
     */
    private fun dismissDialog(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }

    /**
     * The access token is written on every success, including null when the data is missing; the
     * refresh token is written only when present, so an earlier one survives.
     */
    private fun onZoomAuthResult(x: Resource<*>) {
        when (x.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                val zoomAuthData = x.data as ZoomAuthData?
                viewModel.getDataManager().setZoomAccessToken(zoomAuthData?.getAccessToken())
                zoomAuthData?.let {
                    it.getRefreshToken()?.let { refreshToken ->
                        viewModel.getDataManager().setZoomRefreshToken(refreshToken)
                    }
                }
            }
            Status.ERROR -> hideLoading()
            else -> {}
        }
    }

    private fun onUpdateDialogConfirm(di: DialogInterface?, i: Int) {
        openAppLink()
    }

    /**
     * completeUpdate runs on whichever manager the field holds at click time.
     */
    private fun onRestartClick(dialog: DialogInterface?, which: Int) {
        appUpdateManager?.completeUpdate()
    }

    private fun onUpdateDialogCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * A success carrying both a course id and a deeplink opens two destinations: course details
     * first, then the returned deeplink. On error, only RetrofitException bodies are parsed, and a
     * logout value passing ViewUtils.isOne shows a non-cancelable dialog that offers logout.
     */
    private fun onTrialClassResult(x: Resource<*>) {
        when (x.status) {
            Status.LOADING -> showLoader()
            Status.SUCCESS -> {
                hideLoader()
                val trialClassData = x.data as TrialClassDeeplinkDataModel?
                trialClassData?.getCourseId()?.let { courseId ->
                    val deeplinkModel = DeeplinkModel().apply {
                        screen = "COURSE_DETAILS"
                        paramOne = courseId
                    }
                    DeeplinkHelper.openDeeplink(this@HomeActivity2, deeplinkModel, null)
                }

                (x.data as TrialClassDeeplinkDataModel?)?.let { trialClassData ->
                    trialClassData.getDeeplink()?.let { link ->
                        DeeplinkHelper.openDeeplink(this@HomeActivity2, link, null)
                    }
                }
            }
            Status.ERROR -> {
                hideLoader()
                (x.error as? ApiError)?.exception?.let { throwable ->
                    if (throwable is RetrofitException) {
                        val error = Gson().fromJson(
                            throwable.getErrorBody().toString(),
                            TrialClassDeeplinkErrorResponseModel::class.java
                        )
                        error?.let { errorResponse ->
                            val data = errorResponse.getData()
                            if (data != null && ViewUtils.isOne(data.getLogout())) {
                                android.app.AlertDialog.Builder(this@HomeActivity2)
                                    .setMessage(errorResponse.getMessage())
                                    .setCancelable(false)
                                    .setNegativeButton(us.zoom.core.R.string.cancel, ::dismissDialog)
                                    .setPositiveButton(co.lynde.yhklp.R.string.logout, ::onLogoutConfirmed)
                                    .create().show()
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Each call adds a new set of lifecycle-bound observers, so calling it twice would deliver
     * every result twice; initViews calls it last.
     */
    fun observeViewModel() {
        viewModel.getForceUpdateLiveData().observe(this, ::onForceUpdateResult)
        viewModel.getUserDataLiveData().observe(this, ::onUserDataResult)
        viewModel.getDeeplinkLiveData().observe(this, ::onDeeplinkResult)
        viewModel.getZoomViewModel().getZoomAuthLiveData().observe(this, ::onZoomAuthResult)
        viewModel.getTrialClassLiveData().observe(this, ::onTrialClassResult)
        viewModel.getUpdateBannerLiveData().observe(this, ::handleSearchState)
    }

    /**
     * Continues only when updateAvailability() equals 2 and the chosen type is allowed; reFetch true means
     * IMMEDIATE with request code 70 and cleared application prompt flags, while false means
     * FLEXIBLE with request code 69.
     */
    private fun onFlexibleUpdateInfo(
        reFetch: Boolean,
        appUpdateInfo: AppUpdateInfo
    ) {
        if (appUpdateInfo.updateAvailability() == 2) {
            if (appUpdateInfo.isUpdateTypeAllowed(if (reFetch) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE)) {
                try {
                    if (reFetch) {
                        (application as ValmeraApplication).showFlexibleUpdate = false
                        (application as ValmeraApplication).showUpdatePrompt = false
                    }

                    appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, if (reFetch) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE, this@HomeActivity2, if (reFetch) 70 else 69)
                } catch (e: IntentSender.SendIntentException) {
                    CommonUtils.logw(e)
                }
            }
        }
    }

    /**
     * From Android O the service is started as a foreground service, which the platform requires
     * to call startForeground soon after starting; start failures are only logged.
     */
    fun startUtmUpdateService() {
        try {
            val utmIntent = Intent(applicationContext, UtmUpdateService::class.java)
            utmIntent.action = "ACTION_POST_UTM"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(utmIntent)
            } else {
                startService(utmIntent)
            }
        } catch (e: Exception) {
            CommonUtils.logw(e)
        }
    }

    // Returns the index of the first tab whose screen matches; -1 if none matches.
    fun findTabIndex(screen: String?, mTabs: List<BottomTabs>): Int {
        // For example, screens [HOME, CHAT] with "chat" give 1 through the case-insensitive
        // match, and tabs with a null screen are skipped.
        var i = -1

        for (tabs in mTabs) {
            i++
            if (tabs.getScreen() != null && tabs.getScreen().equals(screen, true)) {
                return i
            }
        }
        return -1
    }

    companion object {
        /**
         * Request code passed with the POST_NOTIFICATIONS request in
         * requestNotificationPermission.
         */
        private const val MY_NOTIFICATION_POST_PERMISSION_CODE = 1027
    }
}
