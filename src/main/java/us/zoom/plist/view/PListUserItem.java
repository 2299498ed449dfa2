/*
 * Keeps one participant-list row's data, taken from a CmmUser, and draws it onto recycled Android
 * list views. The constructor calls bindUser, which copies the user's name, audio, video, sharing,
 * unread chat and multi-stream or companion flags into fields. getView then picks a layout:
 * multi-stream child, companion child or plain pane row. The bind methods read those fields
 * together with live conference state to set the icons, labels and avatar. Each layout's root view
 * carries its own string tag, so a convertView inflated for another kind of row is replaced
 * instead of rebound. The expand listener and extra state stay on the item for the adapter to
 * read.
 */
package us.zoom.plist.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrozo.videobox.confapp.CmmAttentionTrackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.SignInterpretationMgr;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ZmConfMultiInstHelper;
import com.belrozo.videobox.confapp.meeting.plist.ZmPListMultiInstHelper;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IConfStatus;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.EmojiTextView;

import us.zoom.module.data.model.ZmPlistVideoReactionParams;
import us.zoom.proguard.PListStatusHelper;
import us.zoom.proguard.TextUtils2;
import us.zoom.proguard.PListItemExtraState;
import us.zoom.proguard.AccessibilityHelper;
import us.zoom.proguard.ConfFeatureHelper;
import us.zoom.proguard.LocaleHelper;
import us.zoom.proguard.ThemeHelper;
import us.zoom.proguard.ConfUserHelper;
import us.zoom.proguard.AvatarPermissionHelper;
import us.zoom.proguard.LanguageIconHelper;
import us.zoom.proguard.ConfInstHelper;
import us.zoom.proguard.SceneModeHelper;
import co.lynde.yhklp.R;

/**
 * The row model is mutable: bindUser overwrites most fields in place, and the view binders fill in
 * the cached picture path the first time they need it.
 */
public class PListUserItem {
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_MULTI_STREAM = 1;
    public static final int ITEM_TYPE_COMPANION = 2;



    /**
     * Tag put on views inflated from the multi-stream layout. getMultiStreamView compares a
     * convertView's tag with it before reusing that view.
     */
    private static final String MULTI_STREAM_LIST_TAG = "mutiStreamList";
    /**
     * Companion rows inflate the same layout as pane rows but carry this different tag. A pane
     * view and a companion view are therefore never reused for each other.
     */
    private static final String COMPANION_MODE_LIST_TAG = "CompanionModeUserList";

    /**
     * Built in bindUser by joining the conference user ID and the device ID. The same account on
     * two devices therefore gets two different keys.
     */
    public String userKey;
    /**
     * ui variables
     */
    public String screenName;
    /**
     * Starts empty. bindUserView shows it in parentheses only when it is not empty.
     */
    public String pronouns = "";
    public long nodeId;
    public String picPath;
    public boolean audioOn;
    /**
     * Copied from the audio status in bindUser. A value of 2 hides the audio icon in bindUserView,
     * and the value is also passed on to pick the audio icon resource.
     */
    public long audioType = 0;
    public boolean videoOn;
    /**
     * True only when the user reports a camera and video is not disabled through ConfUserHelper.
     * It controls whether the video icon is shown.
     */
    public boolean hasCamera = true;
    public boolean sharing = false;
    /**
     * Set to 0 in bindUser when no unread array comes back, or when chatUnreadHidden is already
     * true at bind time.
     */
    public int unreadCount;
    /**
     * bindUserView checks this again before showing the badge, so hiding chat unread after a bind
     * still hides the count.
     */
    public boolean chatUnreadHidden = false;
    /**
     * For view-only users who can talk, the timestamp comes from the matching QA buddy. If no
     * buddy is found, the previous value stays.
     */
    private long raiseHandTimestamp;
    public boolean inAttentionMode = false;
    public long uniqueUserId;
    /**
     * Reset to false on every bindUser. The view binders then read the small picture path once,
     * cache it in picPath and set this to true.
     */
    public boolean picPathLoaded = false;
    /**
     * Set to 2 by bindUser for a virtual assistant. Any nonzero value makes bindUserView show a
     * fixed admin avatar with every status icon hidden.
     */
    public int roleType = 0;
    //For multi-stream
    private boolean multiStream = false;
    /**
     * Only read for parent users, where it chooses the expanded or collapsed icon and the matching
     * accessibility text.
     */
    private boolean expanded = false;
    private CmmUser user;
    private PListAdapter.OnExpandClickListener listener;

    /**
     * Recomputed on every bindUser. When true, bindUserView shows the breakout label instead of
     * status icons.
     */
    public boolean inBoMeeting = false;
    /**
     * When true, isMultiStreamChild and isCompanionChild both return false, so the row is drawn as
     * a normal pane row.
     */
    private boolean parentInConf = false;

    //For companion mode
    private long parentUserId = 0;

    /**
     * Set only when the user is in companion mode but not the ZE companion kind. It controls the
     * pair icon and the companion-child check.
     */
    private boolean companion = false;

    /**
     * Marks a row that can expand. bindUserView shows the expand control only for these rows.
     */
    private boolean parentUser = false;

    /**
     * When true, bindUserView shows the companion-switch image and hides the audio and video
     * icons.
     */
    public boolean companionZe = false;

    /**
     * Created once per item and returned as the same instance by getExtraState.
     */
    private PListItemExtraState extraState = new PListItemExtraState();

    /**
     * Delegates to bindUser. With a null user, every field keeps its default.
     */
    public PListUserItem(CmmUser user) {
        bindUser(user);
    }

    /**
     * The click handlers call this when a click happens rather than when the row is bound. After
     * clearListener, clicks on an already bound row do nothing.
     */
    public static PListAdapter.OnExpandClickListener getListener(PListUserItem item) {
        return item.listener;
    }

    /**
     * The view gets the pane tag that getPaneView later checks before reusing it.
     */
    private View createPaneView(Context context) {
        View view = View.inflate(context, R.layout.zm_plist_item, null);
        view.setTag("paneList");
        return view;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    public long getParentUserId() {
        return parentUserId;
    }

    /**
     * A convertView is reused only if it carries the pane tag; otherwise a new pane view is
     * inflated. A view without the tag is returned without binding. Bind data comes from this
     * item's fields, so bindUser must already have run.
     */
    public View getPaneView(Context context, View convertView, int position) {
        boolean needBuild = convertView == null || !"paneList".equals(convertView.getTag());
        if (needBuild) {
            convertView = createPaneView(context);
        }
        if (!"paneList".equals(convertView.getTag())) {
            return convertView;
        }
        bindUserView(context, convertView, position);
        return convertView;
    }


    /**
     * A row is nested when it is a multi-stream or companion child and not a parent. For example,
     * a multi-stream user whose parent is not in the conference gives true. bindUserView uses this
     * to hide the left count on nested rows.
     */
    public boolean isNestedRow() {
        return (isMultiStreamChild() || isCompanionChild()) && !isParentUser();
    }

    /**
     * Needs a nonzero parent ID as well as the companion flag. A companion user whose parent is in
     * the conference therefore falls back to a pane row.
     */
    public boolean isCompanionChild() {
        return companion && getParentUserId() != 0 && !parentInConf;
    }

    /**
     * Multi-stream rows whose parent is in the conference are drawn as plain pane rows instead.
     */
    public boolean isMultiStreamChild() {
        return multiStream && !parentInConf;
    }

    public boolean isParentUser() {
        return parentUser;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setParentUser(boolean parentUser) {
        this.parentUser = parentUser;
    }

    public CmmUser getUser() {
        return user;
    }

    /**
     * Uses the same reuse rule as getPaneView, keyed on the multi-stream tag. Binding goes through
     * bindMultiStreamView, which shows the parent user's avatar.
     */
    public View getMultiStreamView(Context context, View convertView, int position) {
        boolean needBuild =
                convertView == null || !MULTI_STREAM_LIST_TAG.equals(convertView.getTag());
        if (needBuild) {
            convertView = createMultiStreamView(context);
        }

        if (!MULTI_STREAM_LIST_TAG.equals(convertView.getTag())) {
            return convertView;
        }


        bindMultiStreamView(context, convertView, position);
        return convertView;
    }

    /**
     * Inflates the multi-stream layout and tags the root view so that getMultiStreamView can
     * recognise it for reuse.
     */
    private View createMultiStreamView(Context context) {
        View view = View.inflate(context, R.layout.zm_plist_mutistream_user_item, null);
        view.setTag(MULTI_STREAM_LIST_TAG);
        return view;
    }

    public void setListener(PListAdapter.OnExpandClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shares bindUserView with pane rows. The difference is the tag and the left spacer, which
     * bindUserView shows only for companion children.
     */
    public View getCompanionView(Context context, View convertView, int position) {

        boolean needBuild =
                convertView == null || !COMPANION_MODE_LIST_TAG.equals(convertView.getTag());

        if (needBuild) {
            convertView = createCompanionView(context);
        }

        if (!COMPANION_MODE_LIST_TAG.equals(convertView.getTag())) {
            return convertView;
        }

        bindUserView(context, convertView, position);

        return convertView;
    }

    /**
     * Clears the listener without rebinding. Click handlers already attached find null and do
     * nothing.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Copies user state into fields and returns this so calls can be chained. Flags such as
     * chatUnreadHidden must be set before this call to affect the stored unread count.
     */
    public PListUserItem bindUser(CmmUser userData){
        user = userData;
        if (userData == null) {
            return this;
        }
        // View-only users who can talk take their raise-hand time from the QA buddy with the same
        // node ID, not from the user object.
        if (userData.isViewOnlyUserCanTalk()) {
            ZoomQABuddy buddy = ConfUserHelper.getQABuddyByNodeId(userData.getNodeId());
            if (buddy != null) {
                raiseHandTimestamp = buddy.getRaiseHandTimestamp();
            }
        } else {
            raiseHandTimestamp = userData.getRaiseHandTimestamp();
        }
        // basic information
        screenName = userData.getScreenName();
        pronouns = userData.getPronouns();
        nodeId = userData.getNodeId();
        picPathLoaded = false;

        // Unread messages are read from the default conference instance by node ID. With 3 unread
        // messages and chat unread not hidden, the count is 3; with it hidden, the count is 0.
        String[] unreadMessage = ConfInstHelper.getInstance().getDefaultConfInst()
                .getUnreadChatMessagesByUser(nodeId, false);
        if (unreadMessage == null) {
            unreadCount = 0;
        } else {
            // the disable switch has the top priority
            unreadCount = chatUnreadHidden ? 0 : unreadMessage.length;
        }
        // audio/video status
        inAttentionMode = userData.isInAttentionMode();
        // The audio status can be null. In that case audioOn and audioType keep the values from
        // any earlier bind.
        ConfAppProtos.CmmAudioStatus aus = userData.getAudioStatusObj();
        if (aus != null) {
            audioOn = !aus.getIsMuted();
            audioType = aus.getAudiotype();
        }
        videoOn = userData.isSendingVideo();
        // The global video-disabled check hides the camera icon for every user, whatever the
        // user's own camera reports.
        hasCamera = userData.hasCamera() && !ConfUserHelper.isVideoDisabled();
        // sharing
        sharing = ZmPListMultiInstHelper.getInstance().getCurrentSettings().isSharingUser(userData);
        userKey = userData.getConfUserID() + userData.getUserDeviceId();
        uniqueUserId = userData.getUniqueUserID();


        // Multi stream related
        multiStream = false;
        parentUser = false;
        companion = false;
        companionZe = false;
        parentInConf = false;
        parentUserId = 0;
        if (userData.isMultiStreamUser()) {
            // Categories are checked in order: multi-stream, then parent, then companion. A
            // multi-stream user never gets the parent or companion flags from this call.
            multiStream = true;
            parentUserId = userData.getParentUserId();
            // The node ID is passed along with the parent ID to decide whether the parent is
            // present. The result decides whether this row nests under that parent.
            parentInConf = ConfUserHelper.isParentInConf(parentUserId, nodeId);
        } else if (userData.isParentUser()) {
            parentUser = true;
        } else if (userData.isInCompanionMode()) {
            if (userData.isCompanionZEUser())
                companionZe = true;
            else {
                // Only non-ZE companion users record a parent. ZE companion users just set
                // companionZe.
                companion = true;
                parentUserId = userData.getParentUserId();
                parentInConf = ConfUserHelper.isParentInConf(parentUserId, nodeId);
            }
        }
        if (userData.isVirtualAssistantUser()) {
            // roleType is only ever raised to 2 here, never reset. A nonzero value sends
            // bindUserView down the admin-avatar branch.
            roleType = 2;
        }

        inBoMeeting = false;
        if (!ConfUserHelper.isMyselfInBO() && userData.isInBOMeeting() && ConfUserHelper.isE2EMeeting()) {
            inBoMeeting = true;
        }
        return this;
    }


    /**
     * Chooses one of three outcomes. A nonzero roleType gives the admin row. Otherwise, a user in
     * a breakout or filtered by PBO gives the greyed breakout row. Everyone else gets the full
     * status row. Each path returns or ends after hiding the icons it does not use.
     */
    public void bindUserView(Context context, View convertView, int position) {
        AvatarView avatarView = convertView.findViewById(R.id.avatarView);
        TextView txtScreenName = convertView.findViewById(R.id.txtScreenName);
        TextView txtPronouns = convertView.findViewById(R.id.txtPronouns);
        TextView txtRole = convertView.findViewById(R.id.txtRole);
        TextView txtUnreadMessageCount = convertView.findViewById(R.id.txtUnreadMessageCount);
        AppCompatImageView imgShare = convertView.findViewById(R.id.imgShare);
        ImageView imgAudio = convertView.findViewById(R.id.imgAudio);
        ImageView imgArchive = convertView.findViewById(R.id.imgArchive);
        ImageView imgVideo = convertView.findViewById(R.id.imgVideo);
        ImageView imgRecording = convertView.findViewById(R.id.imgRecording);
        ImageView imgCMRRecording = convertView.findViewById(R.id.imgCMRRecording);
        ImageView imgRaiseHand = convertView.findViewById(R.id.imgRaiseHand);
        AppCompatImageView imgLocalLive = convertView.findViewById(R.id.imgLocalLive);
        ImageView imgEmoji = convertView.findViewById(R.id.imgEmoji);
        EmojiTextView txtEmoji = convertView.findViewById(R.id.txtEmoji);
        TextView imgLan = convertView.findViewById(R.id.imgLan);
        ImageView imgAttention = convertView.findViewById(R.id.imgAttention);
        ImageView imgCc = convertView.findViewById(R.id.imgCc);
        ImageView imgIdp = convertView.findViewById(R.id.imgIdp);
        AppCompatImageView imgpair = convertView.findViewById(R.id.imgpair);
        AppCompatImageView zeSwitchCompanionModeImg = convertView.findViewById(R.id.ze_switch_companion_mode_img);
        ImageView imgPureAudio = convertView.findViewById(R.id.imgPureAudio);
        TextView txtLeftCount = convertView.findViewById(R.id.txtLeftCount);
        View llExpand = convertView.findViewById(R.id.llExpand);
        View expandAxView = convertView.findViewById(R.id.expandAxView);
        ImageView imgExpand = convertView.findViewById(R.id.imgExpand);
        TextView txtInBo = convertView.findViewById(R.id.txtInBo);
        View vUserItemLeftSpace = convertView.findViewById(R.id.vUserItemLeftSpace);

        // Only companion children get the left spacer, which indents them under their parent.
        if (vUserItemLeftSpace != null) {
            if (isCompanionChild()) {
                vUserItemLeftSpace.setVisibility(View.VISIBLE);
            } else {
                vUserItemLeftSpace.setVisibility(View.GONE);
            }
        }

        if (imgpair != null) {
            if (companion) {
                imgpair.setVisibility(View.VISIBLE);
            } else {
                imgpair.setVisibility(View.GONE);
            }
        }

        if (zeSwitchCompanionModeImg != null) {
            if (companionZe) {
                zeSwitchCompanionModeImg.setVisibility(View.VISIBLE);
            } else {
                zeSwitchCompanionModeImg.setVisibility(View.GONE);
            }
        }
        if (position >= 4 && !ConfUserHelper.isMyselfInBO() && !isNestedRow()) {
            txtLeftCount.setText(context.getResources()
                    .getQuantityString(R.plurals.zm_e2e_plist_rejoin_times_171869,
                            position, position));
            txtLeftCount.setVisibility(View.VISIBLE);
        } else {
            txtLeftCount.setVisibility(View.GONE);
        }

        final Resources res = context.getResources();

        // Admin rows show only the name and a theme-dependent admin avatar. The method returns
        // before any live conference lookup.
        if (roleType != 0) {
            txtScreenName.setText(screenName);
            txtScreenName.setTextColor(res.getColor(R.color.zm_v2_txt_primary_color));
            txtPronouns.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            AvatarView.Params avatarData =
                    new AvatarView.Params(0, true);
            if (ThemeHelper.isDarkMode()) {
                avatarData.setResource(R.drawable.zm_ic_admin_avatar_dark, null);
            } else {
                avatarData.setResource(R.drawable.zm_ic_admin_avatar, null);
            }
            avatarView.show(avatarData);
            convertView.setBackgroundResource(R.drawable.zm_list_selector_normal);
            txtRole.setVisibility(View.GONE);
            txtUnreadMessageCount.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            imgAudio.setVisibility(View.GONE);
            imgVideo.setVisibility(View.GONE);
            imgRecording.setVisibility(View.GONE);
            imgCMRRecording.setVisibility(View.GONE);
            imgRaiseHand.setVisibility(View.GONE);
            imgLocalLive.setVisibility(View.GONE);
            imgLan.setVisibility(View.GONE);
            imgAttention.setVisibility(View.GONE);
            imgCc.setVisibility(View.GONE);
            imgPureAudio.setVisibility(View.GONE);
            txtInBo.setVisibility(View.GONE);
            txtLeftCount.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.zm_list_selector_normal);
            return;
        }

        // Scene mode reads the conference instance and status from the scene settings and uses
        // context ID 8. Otherwise instance 1 and context ID 1 are used. The same ID feeds the
        // host, co-host, archive and audio-icon lookups below.
        boolean sceneMode = SceneModeHelper.isSceneMode();
        IConfInst confInst;
        IConfStatus confStatus;
        // UI context id used for the host, co-host, archive and audio icon lookups
        int confContext;
        if (sceneMode) {
            confInst = ZmConfMultiInstHelper.getInstance().getSceneSetting().getConfInst();
            confStatus = ZmConfMultiInstHelper.getInstance().getSceneSetting().getConfStatusObj();
            confContext = 8;
        } else {
            confInst = ConfInstHelper.getInstance().getConfInst(1);
            confStatus = ConfInstHelper.getInstance().getConfStatus(1);
            confContext = 1;
        }
        // The user is looked up live by node ID and may be null, for example after the participant
        // has left.
        CmmUser user = confInst.getUserById(nodeId);
        CmmUser myself = confInst.getMyself();
        boolean isFilteredByEnterPBO = false;
        // The PBO filter is only consulted outside scene mode, so in scene mode only inBoMeeting
        // can lead to the breakout row.
        if (user != null && !sceneMode) {
            isFilteredByEnterPBO = user.isFilteredByEnterPBO();
        }
        // Full status row: used when the user is neither in an E2E breakout nor filtered by PBO.
        if ((!inBoMeeting && !isFilteredByEnterPBO)) {
            txtInBo.setVisibility(View.GONE);
            txtScreenName.setText(screenName);
            txtScreenName.setTextColor(res.getColor(R.color.zm_v2_txt_primary_color));
            if (!pronouns.isEmpty()) {
                txtPronouns.setVisibility(View.VISIBLE);
                txtPronouns.setText("(" + pronouns + ")");
            } else {
                txtPronouns.setVisibility(View.GONE);
            }
            convertView.setBackgroundResource(R.drawable.zm_list_selector_normal);
            // In the layout editor preview, the per-user icons are skipped, but the audio, video,
            // unread and archive binding below still runs.
            if (!convertView.isInEditMode()) {
                // set status icons
                CmmAttentionTrackMgr mgr = ConfInstHelper.getInstance().getDefaultConfInst().getAttentionTrackAPI();
                // Without a live user, the name and initials avatar are shown with every status
                // icon hidden. The early return also skips the audio, video, unread and expand
                // binding further down.
                if (user == null) {
                    avatarView.setVisibility(View.VISIBLE);
                    AvatarView.Params avatarData =
                            new AvatarView.Params(0, true);
                    avatarData.setName(screenName, screenName);
                    avatarView.show(avatarData);
                    txtRole.setVisibility(View.GONE);
                    txtUnreadMessageCount.setVisibility(View.GONE);
                    imgShare.setVisibility(View.GONE);
                    imgAudio.setVisibility(View.GONE);
                    imgVideo.setVisibility(View.GONE);
                    imgRecording.setVisibility(View.GONE);
                    imgCMRRecording.setVisibility(View.GONE);
                    imgRaiseHand.setVisibility(View.GONE);
                    imgLocalLive.setVisibility(View.GONE);
                    imgLan.setVisibility(View.GONE);
                    imgAttention.setVisibility(View.GONE);
                    imgCc.setVisibility(View.GONE);
                    imgPureAudio.setVisibility(View.GONE);
                    return;
                } else {
                    // Both checks use the context ID chosen above, so in scene mode they reflect
                    // the scene conference.
                    boolean isHost = ConfUserHelper.isHost(confContext, nodeId);
                    boolean isCoHost = ConfUserHelper.isCoHost(confContext, nodeId);
                    // update role name according to host and co-host
                    txtRole.setVisibility(View.VISIBLE);

                    // My own row gets the "me" role labels and keeps the normal background. The
                    // guest check runs only for other users.
                    if (confStatus != null && confStatus.isMyself(nodeId)) {
                        if (isHost) {
                            txtRole.setText(context.getResources().getString(R.string.zm_lbl_role_me_host_128136));
                        } else if (isCoHost) {
                            txtRole.setText(context.getResources().getString(R.string.zm_lbl_role_me_cohost_128136));
                        } else {
                            txtRole.setText(context.getResources().getString(R.string.zm_lbl_role_me));
                        }
                    } else {
                        IDefaultConfContext defaultContext = ConfInstHelper.getInstance().getDefaultConfContext();
                        boolean isE2EEncrypted = defaultContext != null ? defaultContext.isE2EEncMeeting() : false;
                        // guest mark
                        boolean isGuest = ConfUserHelper.isGuest(user)
                                && !ConfUserHelper.isGuestMarkDisabled() && !isE2EEncrypted;
                        // The guest background and label appear only when the user is a guest,
                        // guest marking is not disabled and the meeting is not E2E encrypted.
                        convertView.setBackgroundResource(isGuest ? R.drawable.zm_list_selector_guest
                                : R.drawable.zm_list_selector_normal);

                        // Labels are checked in order: host, co-host, silent mode, guest. For
                        // example, a co-host in silent mode is labelled co-host. A user matching
                        // none has the role label hidden.
                        if (isHost) {
                            txtRole.setText(context.getResources().getString(R.string.zm_lbl_role_host_128136));
                        } else if (isCoHost) {
                            txtRole.setText(context.getResources().getString(R.string.zm_lbl_role_cohost_128136));
                        } else if (user.inSilentMode()) {
                            txtRole.setText(context.getResources().getString(R.string.zm_lbl_role_in_silent_mode));
                        } else if (isGuest) {
                            txtRole.setText(context.getResources().getString(R.string.zm_lbl_role_guest_128136));
                        } else {
                            txtRole.setVisibility(View.GONE);
                        }
                    }

                    // The closed-caption icon needs captions enabled and a user who can both act
                    // as CC editor and edit CC.
                    imgCc.setVisibility(ConfUserHelper.isClosedCaptionEnabled()
                            && user.canActAsCCEditor()
                            && user.canEditCC() ? View.VISIBLE : View.GONE);
                    imgCc.setContentDescription(context.getResources().getString(R.string.zm_des_plist_cc_307499));
                    // The identity icon is suppressed for users in silent mode even when they
                    // share their identity.
                    imgIdp.setVisibility(user.isIdpIdentitySharing() && !user.inSilentMode() ? View.VISIBLE : View.GONE);
                    imgIdp.setContentDescription(context.getResources().getString(R.string.zm_idp_verify_ax_291884));
                    boolean recordStatus = user.isRecording();
                    RecordMgr recordMgr = ConfInstHelper.getInstance().getMainConfInst().getRecordMgr();
                    // When the meeting is recording to the cloud, not paused, and this user is
                    // host or co-host, only the cloud indicator is considered, whatever the user's
                    // own recording flag says. A host recording locally during cloud recording
                    // therefore shows just the cloud icon, if the indicator is available.
                    if (recordMgr != null && recordMgr.recordingMeetingOnCloud() &&
                            !recordMgr.isCMRPaused() && (isHost || isCoHost)) {
                        // cloud recording by host or co-host shows the CMR indicator
                        imgRecording.setVisibility(View.GONE);
                        imgCMRRecording.setVisibility(recordMgr.isMyRecordIndicatorAvailable() ? View.VISIBLE : View.GONE);
                        imgCMRRecording.setContentDescription(res.getString(R.string.zm_description_plist_status_recording));
                    } else if (recordStatus) {
                        imgCMRRecording.setVisibility(View.GONE);
                        imgRecording.setVisibility(View.VISIBLE);
                        imgRecording.setContentDescription(res.getString(R.string.zm_description_plist_status_recording));
                    } else {
                        imgRecording.setVisibility(View.GONE);
                        imgCMRRecording.setVisibility(View.GONE);
                    }

                    // Avatar choice in order: no permission gives initials only, then a phone
                    // avatar for call-in users, then an H.323 avatar, then the cached picture,
                    // then a room icon for SZR users. Otherwise only the name initials are shown.
                    AvatarView.Params avatarData =
                            new AvatarView.Params(0, true);
                    avatarData.setName(screenName, screenName);
                    if (!AvatarPermissionHelper.canShowAvatar(confStatus)) {
                        // An empty path with the name set keeps the avatar to initials when the
                        // conference status does not allow avatars.
                        avatarData.setPath("");
                    } else if (user.isPureCallInUser()) {
                        avatarData.setResource(R.drawable.avatar_phone_green, null);
                    } else if (user.isH323User()) {
                        avatarData.setResource(R.drawable.zm_h323_avatar, null);
                    } else {
                        // The picture path is read from the user only once per bind. Later redraws
                        // reuse picPath until bindUser resets picPathLoaded.
                        if (!picPathLoaded) {
                            picPath = user.getSmallPicPath();
                            picPathLoaded = true;
                        }
                        if (!TextUtils2.isEmptyOrNull(picPath)) {
                            avatarData.setPath(picPath);
                        } else if (user.isSZRUser()) {
                            avatarData.setResource(R.drawable.zm_room_icon, user.getUserGUID());
                        }
                    }
                    avatarView.show(avatarData);
                    // Emoji views are bound by node ID through the helper, independent of the
                    // raise-hand icon below.
                    PListStatusHelper.bindEmoji(imgEmoji, txtEmoji, nodeId);

                    boolean isInGR = GRMgr.getInstance().isInGR();
                    // The local live icon is hidden while in GR, even for users who are streaming
                    // locally.
                    imgLocalLive.setVisibility(isInGR || !user.isLocalLiveStreaming() ? View.GONE : View.VISIBLE);

                    // A raised hand takes over the shared reaction icon. Nonverbal feedback is
                    // drawn in the same view only when no hand is raised.
                    if (user.getRaiseHandState()) {
                        imgRaiseHand.setVisibility(View.VISIBLE);
                        imgRaiseHand.setContentDescription(res.getString(R.string.zm_description_plist_status_raise_hand));
                        Drawable drawable = PListStatusHelper.getReactionDrawable(new ZmPlistVideoReactionParams(ZmPlistVideoReactionParams.actionType.raise_hand_video.ordinal(), -1, user.getSkinTone()));
                        imgRaiseHand.setImageDrawable(drawable);
                    } else {
                        Drawable drawable = null;
                        int feedback = user.getFeedback();
                        // Feedback is used only when it has not expired and the feature is
                        // enabled. If no drawable results, the icon is hidden.
                        if (!user.isNonVerbalFeedbackExpired() && ConfUserHelper.isNonVerbalFeedbackEnabled()) {
                            drawable = PListStatusHelper.getReactionDrawable(new ZmPlistVideoReactionParams(ZmPlistVideoReactionParams.actionType.nvf_video.ordinal(), feedback, user.getEmojiReactionSkinTone()));
                        }
                        if (drawable != null) {
                            imgRaiseHand.setVisibility(View.VISIBLE);
                            imgRaiseHand.setImageDrawable(drawable);
                            imgRaiseHand.setContentDescription(ConfUserHelper.getFeedbackDescription(context, feedback, false));
                        } else {
                            imgRaiseHand.setVisibility(View.GONE);
                        }
                    }

                    bindInterpretationLanguage(imgLan, user);
                    if (mgr != null &&
                            mgr.isConfAttentionTrackEnabled() &&
                            ConfFeatureHelper.isAttentionTrackAvailable() &&
                            myself != null &&
                            (myself.isHost() || myself.isCoHost() || myself.isBOModerator())) {
                        imgAttention.setVisibility(inAttentionMode ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        imgAttention.setVisibility(View.GONE);
                    }
                    if (user.isSharingPureComputerAudio()) {
                        imgPureAudio.setVisibility(View.VISIBLE);
                        imgPureAudio.setContentDescription(res.getString(R.string.zm_accessibility_audio_sharing_41468));
                    } else {
                        imgPureAudio.setVisibility(View.GONE);
                    }
                }
            }
            // The share icon is left untouched when the view is in edit mode with no live user.
            if (imgShare != null && user != null) {
                imgShare.setVisibility(sharing ? View.VISIBLE : View.GONE);
            }
            // Audio type 2 hides the audio icon. The icon resource below is still set, from the
            // context ID, edit mode, mute state, audio type and node ID.
            boolean hideAudio = audioType == 2;
            avatarView.setVisibility(View.VISIBLE);
            imgAudio.setVisibility(hideAudio ? View.GONE : View.VISIBLE);
            imgVideo.setVisibility(hasCamera ? View.VISIBLE : View.GONE);
            imgAudio.setImageResource(PListStatusHelper.getAudioIconRes(confContext, convertView.isInEditMode(), audioOn, audioType, nodeId));
            imgVideo.setImageResource(videoOn ? R.drawable.zm_video_on : R.drawable.zm_video_off);
            // bind des for two button
            imgAudio.setContentDescription(res.getString(audioOn ?
                    R.string.zm_description_plist_status_audio_on
                    : R.string.zm_description_plist_status_audio_off));
            imgVideo.setContentDescription(res.getString(videoOn ?
                    R.string.zm_description_plist_status_video_on
                    : R.string.zm_description_plist_status_video_off));
            // play audio on animation
            Drawable d = imgAudio.getDrawable();
            // When the chosen audio icon is an animation, it is started on every bind so the
            // speaking indicator plays.
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).start();
            }
            // set unread message count
            if (!chatUnreadHidden && unreadCount > 0) {
                txtUnreadMessageCount.setVisibility(View.VISIBLE);
                // Counts of 100 or more are capped in the text. For example, 42 shows "42" and 150
                // shows "99+"; the accessibility text uses the same string.
                String msg = unreadCount < 100 ? String.valueOf(unreadCount) : "99+";
                txtUnreadMessageCount.setText(msg);
                txtUnreadMessageCount.setContentDescription(res.getString(R.string.zm_description_plist_status_unread_chat_message, msg));
            } else {
                txtUnreadMessageCount.setVisibility(View.GONE);
            }
            // set archived or not
            imgArchive.setVisibility(
                    ConfUserHelper.isArchived(confContext, nodeId) ? View.VISIBLE : View.GONE);
            // The archived icon's visibility comes from the same context ID as the role lookups.
            imgArchive.setContentDescription(res.getString(R.string.zm_description_plist_status_archived_294175));
            // Only parent rows show the expand arrow. Child and plain rows keep it hidden.
            if (this.isParentUser()) {
                imgExpand.setVisibility(View.VISIBLE);
            } else {
                imgExpand.setVisibility(View.GONE);
            }
            if (this.isParentUser()) {
                if (this.isExpanded()) {
                    imgExpand.setImageResource(R.drawable.zm_directory_group_expand);
                    imgExpand.setContentDescription(res.getString(R.string.zm_plist_multiUser_collapse_295759));
                    expandAxView.setContentDescription(res.getString(R.string.zm_plist_multiUser_expand_295759));
                }else{
                    imgExpand.setImageResource(R.drawable.zm_directory_group_unexpand);
                    imgExpand.setContentDescription(res.getString(R.string.zm_plist_multiUser_expand_295759));
                    expandAxView.setContentDescription(res.getString(R.string.zm_plist_multiUser_collapse_295759));
                }
                // With accessibility on, the click goes on the expand icon and its helper view is
                // shown. Otherwise the whole expand area takes the click. Both report this item
                // and its node ID to the current listener.
                if(AccessibilityHelper.isAccessibilityEnabled(context)) {
                    expandAxView.setVisibility(View.VISIBLE);
                    imgExpand.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if(null!=getListener(PListUserItem.this)){
                                getListener(PListUserItem.this).onExpandClick(PListUserItem.this,PListUserItem.this.nodeId);
                            }
                        }
                    });
                }else{
                    llExpand.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if(null!=getListener(PListUserItem.this)){
                                getListener(PListUserItem.this).onExpandClick(PListUserItem.this,PListUserItem.this.nodeId);
                            }
                        }
                    });

                }

            }
            // This runs after the audio and video icons were set, so a global hide setting or a ZE
            // companion row always ends with both icons hidden.
            if (ConfUserHelper.isAudioVideoStatusHidden() ||
                    this.companionZe) {
                imgAudio.setVisibility(View.GONE);
                imgVideo.setVisibility(View.GONE);
            }
            return;
        }

        // Breakout row: the name in the secondary colour, an avatar by the same rules as the full
        // row, and a label saying whether the user is in an E2E breakout or a PBO.
        txtScreenName.setText(screenName);
        txtScreenName.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
        avatarView.setVisibility(View.VISIBLE);
        AvatarView.Params avatarData =
                new AvatarView.Params(0, true);
        avatarData.setName(screenName, screenName);
        // Without a live user, the avatar falls back to the name initials set just above.
        if (user != null) {
            if (!AvatarPermissionHelper.canShowAvatar(confStatus)) {
                avatarData.setPath("");
            } else if (user.isPureCallInUser()) {
                avatarData.setResource(R.drawable.avatar_phone_green, null);
            } else if (user.isH323User()) {
                avatarData.setResource(R.drawable.zm_h323_avatar, null);
            } else {
                if (!picPathLoaded) {
                    picPath = user.getSmallPicPath();
                    picPathLoaded = true;
                }
                if (!TextUtils2.isEmptyOrNull(picPath)) {
                    avatarData.setPath(picPath);
                } else if (user.isSZRUser()) {
                    avatarData.setResource(R.drawable.zm_room_icon, user.getUserGUID());
                }
            }
        }
        avatarView.show(avatarData);
        txtInBo.setVisibility(View.VISIBLE);
        txtLeftCount.setVisibility(View.GONE);
        // The PBO label wins when the user is filtered by PBO. Otherwise the E2E breakout label is
        // shown.
        if(isFilteredByEnterPBO) {
            txtInBo.setText(R.string.zm_personal_bo_plist_label_339098);
        }else{
            txtInBo.setText(R.string.zm_e2e_bo_plist_label_331610);
        }
        convertView.setBackgroundResource(R.drawable.zm_list_selector_normal);
        txtRole.setVisibility(View.GONE);
        txtUnreadMessageCount.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        imgAudio.setVisibility(View.GONE);
        imgVideo.setVisibility(View.GONE);
        imgRecording.setVisibility(View.GONE);
        imgCMRRecording.setVisibility(View.GONE);
        imgRaiseHand.setVisibility(View.GONE);
        imgLocalLive.setVisibility(View.GONE);
        imgLan.setVisibility(View.GONE);
        imgAttention.setVisibility(View.GONE);
        imgCc.setVisibility(View.GONE);
        imgPureAudio.setVisibility(View.GONE);
        convertView.setBackgroundResource(R.drawable.zm_list_selector_normal);

    }

    public long getRaiseHandTimestamp() {
        return raiseHandTimestamp;
    }

    /**
     * Takes effect on the badge at the next bindUserView, and on the stored count only at the next
     * bindUser.
     */
    public void setChatUnreadHidden(boolean chatUnreadHidden) {
        this.chatUnreadHidden = chatUnreadHidden;
    }

    public PListItemExtraState getExtraState() {
        return extraState;
    }

    /**
     * An empty or null query matches every row. Only the screen name is lowercased with the app
     * locale, and the query is used as given. For example, "ann" matches "Anna" but "Ann" does
     * not, so callers should pass a lowercase query.
     */
    public boolean matchesSearch(String query) {
        return TextUtils2.isEmptyOrNull(query)
                || TextUtils2.safeString(screenName)
                .toLowerCase(LocaleHelper.getLocale()).contains(query);
    }

    /**
     * Uses the pane layout but the companion tag, so getCompanionView does not reuse pane views.
     */
    private View createCompanionView(Context context) {
        View view = View.inflate(context, R.layout.zm_plist_item, null);
        view.setTag(COMPANION_MODE_LIST_TAG);
        return view;
    }

    /**
     * Picks the layout from the child checks in order: multi-stream, then companion, then pane.
     * Position 0 is always passed, so the left count never shows through this entry point.
     */
    public View getView(Context context, View convertView) {
        if (isMultiStreamChild()) {
            return getMultiStreamView(context, convertView, 0);
        }
        if (isCompanionChild()) {
            return getCompanionView(context, convertView, 0);
        }
        return getPaneView(context, convertView, 0);
    }

    /**
     * Child stream rows show the parent user's name and picture in the avatar and their own screen
     * name as text. The video description is always set to "on".
     */
    private void bindMultiStreamView(Context context, View convertView, int position) {
        AvatarView avatarView = convertView.findViewById(R.id.avatarView);
        TextView txtScreenName = convertView.findViewById(R.id.txtScreenName);
        ImageView imgVideo = convertView.findViewById(R.id.imgVideo);
        imgVideo.setContentDescription(context.getResources().getString(R.string.zm_description_plist_status_video_on));
        txtScreenName.setText(screenName);
        avatarView.setVisibility(View.VISIBLE);
        AvatarView.Params avatarData =
                new AvatarView.Params(0, true);
        // The parent is looked up in the current conference instance by parentUserId and may be
        // null.
        CmmUser parent = ConfInstHelper.getInstance().getCurrentConfInst().getUserById(
                parentUserId
        );
        // Without avatar permission or a parent, the avatar keeps empty params.
        if (AvatarPermissionHelper.isAvatarEnabled() && parent != null) {
            avatarData.setName(parent.getScreenName(), parent.getScreenName());
            if (!picPathLoaded) {
                picPath = parent.getSmallPicPath();
                picPathLoaded = true;
            }
            // The room icon is used only when the cached path is empty and the parent is an SZR
            // user. Otherwise the path is set as cached, even when it is empty.
            if (TextUtils2.isEmptyOrNull(picPath) &&
                    parent.isSZRUser()) {
                avatarData.setResource(R.drawable.zm_room_icon, parent.getUserGUID());
            } else {
                avatarData.setPath(picPath);
            }
        }
        boolean isGuest;
        IDefaultConfContext defaultContext = ConfInstHelper.getInstance().getDefaultConfContext();
        boolean isE2EEncrypted = defaultContext != null ? defaultContext.isE2EEncMeeting() : false;
        // The guest background reflects the parent user, under the same guest-mark and E2E rules
        // as pane rows.
        isGuest = ConfUserHelper.isGuest(parent)
                && !ConfUserHelper.isGuestMarkDisabled() && !isE2EEncrypted;
        convertView.setBackgroundResource(isGuest
                ? R.drawable.zm_list_selector_guest
                : R.drawable.zm_list_selector_normal);
        avatarView.show(avatarData);
    }

    /**
     * Sign-language interpretation is checked first. Spoken interpretation is used only when the
     * sign check does not apply. With neither, the language badge is hidden.
     */
    private void bindInterpretationLanguage(TextView imgLan, CmmUser item) {
        InterpretationMgr interpretationAPI = ConfInstHelper.getInstance().getDefaultConfInst().getInterpretationObj();
        SignInterpretationMgr signInterpretationAPI = ConfInstHelper.getInstance().getDefaultConfInst().getSignInterpretationObj();
        // The sign branch needs sign interpretation enabled, a status value of 1 and a user who is
        // a sign-language interpreter.
        if (signInterpretationAPI != null && signInterpretationAPI.isInterpretationEnabled() &&
                signInterpretationAPI.getSignInterpretationStatus() == 1 && item.isSignLanguageInterpreter()) {
            imgLan.setVisibility(View.VISIBLE);
            String lan = item.getSignLanguageInterpreterLanguage();
            // An empty language hides the badge. A language with no detail leaves the badge
            // visible without setting a new icon.
            if (!TextUtils2.isEmptyOrNull(lan)) {
                ConfAppProtos.SignInterpretationLanguageDetail detail = signInterpretationAPI.getSignLanguageDetail(lan);
                if (detail != null) {
                    LanguageIconHelper.setLanguageIcon(imgLan,
                            detail.getIconContent());
                }
            } else {
                imgLan.setVisibility(View.GONE);
            }
        } else if (interpretationAPI != null && interpretationAPI.isInterpretationEnabled() && interpretationAPI.isInterpretationStarted()) {
            imgLan.setVisibility(View.VISIBLE);
            int lan;
            // Interpreters show their active interpreting language, and other participants show
            // the language they are listening to.
            if (item.isInterpreter()) {
                lan = item.getInterpreterActiveLan();
            } else {
                lan = item.getParticipantActiveLan();
            }
            // Only IDs 0 through 35 are looked up. For example, -1 or 36 hides the badge.
            if (lan >= 0 && lan < 36) {
                ConfAppProtos.CustomInterpreteLanInfo interpretationLan =
                        interpretationAPI.getInterpreteLanDetailByIntID(lan);
                if (interpretationLan != null) {
                    LanguageIconHelper.setLanguageIcon(imgLan,
                            interpretationLan.getIconContent());
                }
            } else {
                imgLan.setVisibility(View.GONE);
            }
        } else {
            imgLan.setVisibility(View.GONE);

        }
    }
}
