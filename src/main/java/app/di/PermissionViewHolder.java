/*
 * Lets a RecyclerView row act as an MvpView by forwarding view calls to its hosting BaseActivity,
 * and runs a runtime-permission flow from the row. requestPermissions shows a dialog for the
 * permissions not yet granted and adapts storage permissions to the platform level. On allow, the
 * callback result goes through createPermissionResult, which records denials, and then through
 * openSettingsIfDenied. Both use the denied-permissions map kept by the activity's DataManager,
 * where entries are removed on grant, stored as false on a first denial and turned true on a
 * repeat.
 */
package app.di;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.base.Permissions;
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.ui.base.BaseActivity;
import co.lynde.yhklp.R;

import helpers.CacheCleaner;

import permissions.PermissionResult;

import utils.VersionChecker;

import rebus.permissionutils.PermissionEnum;

import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class PermissionViewHolder extends RecyclerView.ViewHolder implements MvpView {
	/**
	 * This stays null when the constructor's context is not a BaseActivity. The delegating view
	 * methods then do nothing, but the permission methods dereference it without a check.
	 */
	public BaseActivity activity;

	public PermissionViewHolder(Context context, View itemView) {
		super(itemView);
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
	}

	/**
	 * A null map from the DataManager is replaced by an empty HashMap, which is then saved, so the
	 * map exists after the first result. For example, if CAMERA is requested twice without being
	 * granted, the first pass stores CAMERA=false and the second flips it to true.
	 */
	private PermissionResult createPermissionResult(int requestCode, ArrayList<PermissionEnum> granted,
	                                                ArrayList<PermissionEnum> rejected,
	                                                ArrayList<PermissionEnum> requested,
	                                                ArrayList<PermissionEnum> permanentlyDenied) {
		Map<String, Boolean> permissionMap = this.activity.dataManager.getDeniedPermissionsMap();
		if (permissionMap == null) {
			permissionMap = new HashMap<>();
		}
		for (PermissionEnum permission : granted) {
			permissionMap.remove(permission.toString());
		}
		// false on the first denial, true once a permission has been denied again
		for (PermissionEnum permission : requested) {
			if (!permissionMap.containsKey(permission.toString())) {
				permissionMap.put(permission.toString(), false);
			} else {
				permissionMap.put(permission.toString(), true);
			}
		}
		this.activity.dataManager.setDeniedPermissionsMap(permissionMap);
		// Each listed request code picks its own PermissionResult subtype, and any other code
		// falls back to Settings. Every branch uses permanentlyDenied as the result's permission
		// list.
		switch (requestCode) {
			case 1004:
				return new PermissionResult.Granted(requestCode, permanentlyDenied);
			case 1011:
				return new PermissionResult.Denied(requestCode, permanentlyDenied);
			case 1012:
				return new PermissionResult.Retry(requestCode, permanentlyDenied);
			case 1013:
				return new PermissionResult.Deny(requestCode, permanentlyDenied);
			default:
				return new PermissionResult.Settings(requestCode, permanentlyDenied);
		}
	}

	/**
	 * Without an activity the user type defaults to 1.
	 */
	@Override
	public Integer getUserType() {
		return this.activity != null ? this.activity.getUserType() : 1;
	}

	@Override
	public void showLoading() {
		if (this.activity != null) {
			this.activity.showLoading();
		}
	}

	@Override
	public void hideEmptyView() {
	}

	@Override
	public void showEmptyView() {
	}

	@Override
	public void onDataLoaded() {
	}

	/**
	 * This returns null without an activity, and requestPermissions calls getString on the result,
	 * so that flow needs a BaseActivity host.
	 */
	@Override
	public Context getViewContext() {
		return this.activity != null ? this.activity.getViewContext() : null;
	}

	@Override
	public void onViewReady() {
	}

	@Override
	public void hideLoading() {
		if (this.activity != null) {
			this.activity.hideLoading();
		}
	}

	@Override
	public void showToastMessage(String message) {
		if (this.activity != null) {
			this.activity.showToastMessage(message);
		}
	}

	@Override
	public void onLeadCreated(CreateLeadResponse createLeadResponse) {
	}

	@Override
	public void onFeeSettingsFetched(FeeSettingsModel feeSettingsModel) {
	}

	@Override
	public void onDataCleared() {
	}

	@Override
	public void showErrorRes(int messageResId) {
		if (this.activity != null) {
			this.activity.showErrorRes(messageResId);
		}
	}

	@Override
	public void showSnackbarMessage(String message) {
		if (this.activity != null) {
			this.activity.showSnackbarMessage(message);
		}
	}

	@Override
	public void hideKeyboard() {
		if (this.activity != null) {
			this.activity.hideKeyboard();
		}
	}

	@Override
	public void openVideoPlayer(Bundle bundle, String videoId, String from) {
	}

	@Override
	public void setStatusBarColor(int color) {
		if (this.activity != null) {
			this.activity.setStatusBarColor(color);
		}
	}

	@Override
	public void showMessageRes(int messageResId) {
		if (this.activity != null) {
			this.activity.showMessageRes(messageResId);
		}
	}

	@Override
	public void onError(String message) {
		if (this.activity != null) {
			this.activity.onError(message);
		}
	}

	/**
	 * Storage permissions are answered according to the platform level. For example, when
	 * usesMediaPermissions is true, a READ_EXTERNAL_STORAGE query returns the combined PermissionUtils.isGranted
	 * results for the three media permissions, and it returns early without touching the denied
	 * map.
	 */
	@TargetApi(23)
	public boolean isPermissionGranted(String permission) {
		boolean isGranted = true;
		// Storage access is covered by the three media permissions here
		if (VersionChecker.INSTANCE.usesMediaPermissions()
				&& (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")
				|| permission.equals("android.permission.READ_EXTERNAL_STORAGE"))) {
			if (!(PermissionUtils.isGranted(this.activity, PermissionEnum.READ_MEDIA_IMAGES)
					&& PermissionUtils.isGranted(this.activity, PermissionEnum.READ_MEDIA_AUDIO)
					&& PermissionUtils.isGranted(this.activity, PermissionEnum.READ_MEDIA_VIDEO))) {
				isGranted = false;
			}
			return isGranted;
		}
		// Under scoped storage a WRITE_EXTERNAL_STORAGE query is answered as
		// READ_EXTERNAL_STORAGE, and that rewritten string is also the key removed from the map
		// below.
		if ((VersionChecker.INSTANCE.usesScopedStorage())
				&& permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
			permission = "android.permission.READ_EXTERNAL_STORAGE";
		}
		// Below API 23 the answer is always true; otherwise it is the PermissionUtils.isGranted result for the enum
		// mapped from the string.
		if (!(Build.VERSION.SDK_INT >= 23)
				|| PermissionUtils.isGranted(this.activity, PermissionEnum.fromManifestPermission(permission))) {
			isGranted = true;
		} else {
			isGranted = false;
		}
		// A grant clears that permission from the stored map, so a later denial starts again at
		// false. A null map is left as it is.
		if (isGranted) {
			Map<String, Boolean> permissionMap = this.activity.dataManager.getDeniedPermissionsMap();
			if (permissionMap != null) {
				permissionMap.remove(permission);
				this.activity.dataManager.setDeniedPermissionsMap(permissionMap);
			}
		}
		return isGranted;
	}

	public void onSessionExpired() {
		if (this.activity != null) {
			this.activity.onSessionExpired();
		}
	}

	/**
	 * This returns true as soon as one permission reports that no rationale should be shown, which
	 * Android does, among other cases, after a "don't ask again" choice. An empty list returns
	 * false.
	 */
	private boolean hasPermanentlyDenied(ArrayList<PermissionEnum> deniedPermissions) {
		boolean hasPermanentlyDenied = false;
		if (deniedPermissions.size() > 0) {
			Iterator it = deniedPermissions.iterator();
			while (it.hasNext()) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, ((PermissionEnum) it.next()).toString())) {
					hasPermanentlyDenied = true;
					break;
				}
			}
		}
		return hasPermanentlyDenied;
	}

	// Opens the app's system settings when a permission was denied more than once
	public void openSettingsIfDenied(PermissionResult permissionResult) {
		// Settings are opened at most once, at the first entry whose value is true. A map holding
		// only false entries, a null map, or a result that does not ask for redirection does
		// nothing. The values come from createPermissionResult, which stores only non-null
		// booleans.
		if (permissionResult.shouldRedirectToSettings()) {
			Map<String, Boolean> permissionMap = this.activity.dataManager.getDeniedPermissionsMap();
			if (permissionMap != null) {
				for (String key : permissionMap.keySet()) {
					if (permissionMap.get(key).booleanValue()) {
						this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
						return;
					}
				}
			}
		}
	}

	@TargetApi(23)
	public void requestPermissions(final PermissionResult permissionResult) {
		String permissionText = getViewContext().getString(R.string.enable_permissions);
		ArrayList<Permissions> dialogItems = new ArrayList();
		for (PermissionEnum permission : permissionResult.getPermissions()) {
			// Dialog items come from the list as given, before the storage rewrites below. Because
			// isPermissionGranted also clears granted permissions from the denied map, this loop
			// updates stored state too.
			if (!this.isPermissionGranted(permission.toString())) {
				// Paired permissions share one item type: either contacts permission yields a
				// WRITE_CONTACTS item, and either SMS permission yields a SEND_SMS item.
				switch (permission) {
					case WRITE_CONTACTS:
					case READ_CONTACTS:
						dialogItems.add(new Permissions(PermissionEnum.WRITE_CONTACTS, getViewContext().getString(R.string.contact_permission), getViewContext().getString(R.string.contact_permission_main_text), R.drawable.ic_contact_perm));
						break;
					case READ_EXTERNAL_STORAGE:
					case WRITE_EXTERNAL_STORAGE:
						dialogItems.add(new Permissions(PermissionEnum.READ_EXTERNAL_STORAGE, getViewContext().getString(R.string.storage_permission), getViewContext().getString(R.string.storage_permission_text), R.drawable.ic_storage_perm));
						break;
					case RECORD_AUDIO:
						dialogItems.add(new Permissions(PermissionEnum.RECORD_AUDIO, getViewContext().getString(R.string.microphone_permission), getViewContext().getString(R.string.microphone_permission_text), R.drawable.ic_mic_perm));
						break;
					case SEND_SMS:
					case RECEIVE_SMS:
						dialogItems.add(new Permissions(PermissionEnum.SEND_SMS, getViewContext().getString(R.string.sms_permission), getViewContext().getString(R.string.sms_permission_text), R.drawable.ic_message_perm));
						break;
					case CAMERA:
						dialogItems.add(new Permissions(PermissionEnum.CAMERA, getViewContext().getString(R.string.camera_permission), getViewContext().getString(R.string.camera_permission_text), R.drawable.ic_camera_perm));

					default:
						break;
				}
			}
		}
		// Write access to storage is requested as read access instead
		if (VersionChecker.INSTANCE.usesScopedStorage()) {
			// This step must run before the media step, so that a READ_EXTERNAL_STORAGE it adds is
			// then replaced. For example, with both checks true, [WRITE_EXTERNAL_STORAGE, CAMERA]
			// becomes [CAMERA, READ_EXTERNAL_STORAGE] and then [CAMERA, READ_MEDIA_AUDIO,
			// READ_MEDIA_IMAGES, READ_MEDIA_VIDEO].
			if (permissionResult.getPermissions().contains(PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
				permissionResult.getPermissions().remove(PermissionEnum.WRITE_EXTERNAL_STORAGE);
				if (!permissionResult.getPermissions().contains(PermissionEnum.READ_EXTERNAL_STORAGE)) {
					permissionResult.getPermissions().add(PermissionEnum.READ_EXTERNAL_STORAGE);
				}
			}
		}
		// Read access to storage is replaced by the media permissions
		if (VersionChecker.INSTANCE.usesMediaPermissions()) {
			if (permissionResult.getPermissions().contains(PermissionEnum.READ_EXTERNAL_STORAGE)) {
				permissionResult.getPermissions().remove(PermissionEnum.READ_EXTERNAL_STORAGE);
				permissionResult.getPermissions().add(PermissionEnum.READ_MEDIA_AUDIO);
				permissionResult.getPermissions().add(PermissionEnum.READ_MEDIA_IMAGES);
				permissionResult.getPermissions().add(PermissionEnum.READ_MEDIA_VIDEO);
			}
		}
		// CacheCleaner receives the activity, the heading and the dialog items, and is shown at
		// once; the Callback decides what happens on allow or deny.
		new CacheCleaner(this.activity, permissionText, dialogItems, new CacheCleaner.Callback() {
			private void handleResult(PermissionResult permissionResult, ArrayList<PermissionEnum> grantedPermissions,
			                          ArrayList<PermissionEnum> rejectedPermissions,
			                          ArrayList<PermissionEnum> requestedPermissions,
			                          ArrayList<PermissionEnum> permanentlyDeniedPermissions) {
				// The denied map is updated before openSettingsIfDenied runs, so that check sees
				// the counts just stored.
				PermissionResult caResult = PermissionViewHolder.this.createPermissionResult(permissionResult.getRequestCode(), grantedPermissions, rejectedPermissions, requestedPermissions, permanentlyDeniedPermissions);
				caResult.setGrantedPermissions(grantedPermissions);
				caResult.setRejectedPermissions(rejectedPermissions);
				caResult.setRequestedPermissions(requestedPermissions);
				caResult.setPermanentlyDenied(PermissionViewHolder.this.hasPermanentlyDenied(requestedPermissions));
				caResult.setAllGranted(permanentlyDeniedPermissions.size() == grantedPermissions.size());
				PermissionViewHolder.this.openSettingsIfDenied(caResult);
			}

			@Override
			public void onAllow() {
				// Below API 23, allowing does nothing. Otherwise the list after the storage
				// rewrites is passed to PermissionManager.Builder.permission, and the four lists given to the .callback go
				// to handleResult.
				if (Build.VERSION.SDK_INT >= 23) {
					new PermissionManager.Builder().permission(permissionResult.getPermissions().toArray(new PermissionEnum[0]))
							.callback((grantedPermissions, rejectedPermissions, requestedPermissions, permanentlyDeniedPermissions) ->
									handleResult(permissionResult, grantedPermissions, rejectedPermissions, requestedPermissions, permanentlyDeniedPermissions))
							.ask(PermissionViewHolder.this.activity);
				}
			}

			@Override
			public void onDeny() {
				// Denying makes no request: a Settings result with the original request code and
				// permissions goes straight to openSettingsIfDenied.
				PermissionResult permissionResultDeny = new PermissionResult.Settings(permissionResult.getRequestCode(), permissionResult.getPermissions());
				permissionResultDeny.setAllGranted(false);
				PermissionViewHolder.this.openSettingsIfDenied(permissionResultDeny);
			}
		}).show();
	}

}
