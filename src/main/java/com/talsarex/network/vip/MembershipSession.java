/*
 * Keeps the VIP membership in LocalVipStore in line with the user's cloud records, and paints it
 * into an optional UI callback. refresh first paints what the store already holds. It stops early
 * when there is no login identity or the local cache is complete; otherwise it asks the repository
 * for the primary document and its records. When the store reports a pending upload, it first
 * writes the larger of the pending and cloud end times to that document, and merges whether the
 * write succeeds or fails. Merging keeps the later end time, saves invited and share codes, and
 * repaints the UI.
 */
package com.talsarex.network.vip;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talsarex.features.config.UserInfo;
import com.talsarex.network.VersionManager;
import com.talsarex.network.request.cloudbase.CloudBaseClient;

import app.webtool.UiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MembershipSession {
  private static final String TAG = "MembershipSession";

  private final LocalVipStore store;
  private final UserInfoRepository repository;

  public MembershipSession(Context context, LocalVipStore store) {
    this.store = store;
    // The repository is built over the same store, so both read and write one shared local state.
    this.repository = new UserInfoRepository(store);
  }

  public UserInfoRepository repository() {
    return repository;
  }

  public LocalVipStore store() {
    return store;
  }

  /**
   * Records the payment locally, then forces a refresh with no UI, which skips the cache shortcut
   * so the new end time is uploaded and merged.
   */
  public void onPaySuccess(int unlockType, String versionName) {
    store.applyPaySuccess(unlockType, versionName);
    refresh(null, true);
  }

  public void refresh(final VersionManager.UserInfoToUICallBack ui, final boolean forceRefresh) {
    paintLocal(ui);

    // Without an account and provider subject there is nothing to match cloud records against, so
    // only the local paint above takes effect.
    if (!store.hasAccount() || TextUtils.isEmpty(store.providerSubject())) {
      Log.i(TAG, "refresh skip: no login identity");
      return;
    }

    // The network is skipped only when a share code, the synced flag, a valid VIP and no pending
    // upload all hold; forceRefresh always disables this.
    boolean cacheReady = !forceRefresh
        && store.hasLocalShareCode()
        && store.syncAdvancedFlag()
        && store.isVipValid()
        && !store.needSyncAdvanced();
    if (cacheReady) {
      return;
    }

    // Shows the pending end time before the network round trip; a result of zero or less is not
    // painted.
    if (store.needSyncAdvanced()) {
      long pendingEndTime = store.preparePendingVipForUpload();
      if (ui != null && pendingEndTime > 0) {
        ui.updatePricesWithAdvanced(pendingEndTime);
      }
    }

    repository.ensurePrimary(new UserInfoRepository.DocCallback() {
      @Override
      public void onReady(final JSONObject doc, final JSONArray records) {
        // The pending state is read again here, once the document has arrived.
        if (store.needSyncAdvanced()) {
          try {
            JSONObject update = new JSONObject();
            // Example: pending 1,000 and a cloud maximum of 1,500 upload 1,500, so the upload
            // never shortens a longer cloud membership.
            long endTime = Math.max(
                store.preparePendingVipForUpload(),
                maxAdvancedEndTimeOf(records)
            );
            String versionName = store.membershipVersionForUpload();
            update.put("advancedEndTime", endTime);
            update.put("advancedVersion", versionName);
            repository.updateById(doc.optString("_id"), update, new CloudBaseClient.CloudBaseCallback() {
              @Override
              public void onSuccess(JSONObject response) {
                // Clears the pending flag before merging, so the next refresh does not upload the
                // same end time again.
                store.markVipUploadSucceeded();
                mergeChina(records, ui, forceRefresh);
              }

              @Override
              public void onError(Exception e) {
                Log.i(TAG, "VIP upload failed");
                // 上传失败时仍合并记录，本地到期时间取较大值保留
                mergeChina(records, ui, forceRefresh);
              }
            });
            // Both callbacks above already merge, so returning avoids a second merge; only a
            // failure while building the payload falls through to the merge below.
            return;
          } catch (Exception ignored) {
            Log.i(TAG, "VIP upload payload failed");
          }
        }
        mergeChina(records, ui, forceRefresh);
      }

      @Override
      public void onError() {
        Log.i(TAG, "UserInfo sync failed");
      }
    });
  }

  /**
   * Gives callers the primary document through the same repository without running a full refresh.
   */
  public void ensureDoc(UserInfoRepository.DocCallback callback) {
    repository.ensurePrimary(callback);
  }

  // ===== 内部方法 =====

  private void paintLocal(VersionManager.UserInfoToUICallBack ui) {
    if (ui == null) {
      return;
    }
    // Paints from the store alone, with no network access.
    if (store.hasLocalShareCode()) {
      ui.showShareCode();
    }
    // The stored end time is shown only when it was synced and is still valid.
    if (store.syncAdvancedFlag() && store.isVipValid()) {
      ui.updatePricesWithAdvanced(store.advancedEndTime());
    }
    if (!TextUtils.isEmpty(store.invitedCode())) {
      ui.showInvitedInput(store.invitedCode());
    }
  }

  private void mergeChina(
      JSONArray records,
      VersionManager.UserInfoToUICallBack ui,
      boolean forceRefresh
  ) {
    // Null records leave the store untouched and the UI as paintLocal left it.
    if (records == null) {
      return;
    }
    UserInfo info = UserInfoRepository.mergeChinaFromRecords(records);
    long localEnd = store.advancedEndTime();
    long incomingEnd = info.getAdvancedEndTime();
    long endTime = Math.max(localEnd, incomingEnd);
    // Example: local 2,000 and incoming 1,500 give 2,000, applied only if forced, not yet synced,
    // locally expired, or if incoming is later; here, with a valid synced store, nothing is
    // rewritten. An end time of 0 means neither side has a membership.
    if (endTime > 0
        && (forceRefresh
        || !store.syncAdvancedFlag()
        || !store.isVipValid()
        || incomingEnd > localEnd)) {
      // Prefers the cloud version name and falls back to the stored one when the merged record has
      // none.
      String versionName = !TextUtils.isEmpty(info.getVersionName())
          ? info.getVersionName()
          : store.advancedVersion();
      store.applyVip(endTime, versionName);
      if (ui != null) {
        ui.updatePricesWithAdvanced(endTime);
        ui.showInvitedInput(store.invitedCode());
      }
    }
    if (!TextUtils.isEmpty(info.getInvitedCode())) {
      store.saveInvitedCode(info.getInvitedCode());
      if (ui != null) {
        ui.showInvitedInput(info.getInvitedCode());
      }
    }
    String shareCode = info.getShareCode();
    if (!TextUtils.isEmpty(shareCode)) {
      // Saves only when the code differs or no local code is flagged, avoiding a redundant write.
      if (!shareCode.equals(store.peekShareCode()) || !store.hasLocalShareCode()) {
        store.saveShareCode(shareCode);
      }
      if (ui != null) {
        ui.showShareCode();
      }
    }
  }

  /**
   * Takes the first non-empty share code and the first non-empty invited code independently, so
   * they may come from different records.
   */
  private void mergePlay(
      JSONArray records,
      VersionManager.UserInfoToUICallBack ui
  ) {
    if (records == null) {
      return;
    }
    String shareCode = "";
    String invitedCode = "";
    for (int i = 0; i < records.length(); i++) {
      JSONObject item = records.optJSONObject(i);
      if (item == null) {
        continue;
      }
      if (TextUtils.isEmpty(shareCode)) {
        shareCode = item.optString("shareCode");
      }
      if (TextUtils.isEmpty(invitedCode)) {
        invitedCode = item.optString("invitedCode");
      }
    }
    if (!TextUtils.isEmpty(shareCode)) {
      store.saveShareCode(shareCode);
    }
    if (!TextUtils.isEmpty(invitedCode)) {
      store.saveInvitedCode(invitedCode);
    }
    if (ui != null) {
      // The end time is shown when the VIP is valid or when UiHelper.isPlayPlanSku accepts the
      // stored version.
      if (store.isVipValid()
          || UiHelper.isPlayPlanSku(store.advancedVersion())) {
        ui.updatePricesWithAdvanced(store.advancedEndTime());
      }
      if (store.hasLocalShareCode()) {
        ui.showShareCode();
      }
      ui.showInvitedInput(store.invitedCode());
    }
  }

  /**
   * Pushes the local end time and version to the record's _id; every path, including failures,
   * ends in mergePlay, and a missing id goes straight there.
   */
  private void mirrorPlayMembership(
      JSONObject mine,
      JSONArray records,
      VersionManager.UserInfoToUICallBack ui
  ) {
    String id = mine == null ? "" : mine.optString("_id");
    if (TextUtils.isEmpty(id)) {
      mergePlay(records, ui);
      return;
    }
    try {
      JSONObject update = new JSONObject();
      update.put("advancedEndTime", store.advancedEndTime());
      update.put("advancedVersion", store.advancedVersion());
      repository.updateById(id, update, new CloudBaseClient.CloudBaseCallback() {
        @Override
        public void onSuccess(JSONObject response) {
          mergePlay(records, ui);
        }

        @Override
        public void onError(Exception e) {
          Log.i(TAG, "Play membership mirror failed");
          mergePlay(records, ui);
        }
      });
    } catch (Exception ignored) {
      Log.i(TAG, "Play membership mirror payload failed");
      mergePlay(records, ui);
    }
  }

  /**
   * Returns the largest advancedEndTime across records, with a missing field counted as 0; null or
   * empty input gives 0.
   */
  private static long maxAdvancedEndTime(JSONArray records) {
    if (records == null) {
      return 0;
    }
    long endTime = 0;
    for (int i = 0; i < records.length(); i++) {
      JSONObject item = records.optJSONObject(i);
      if (item != null) {
        endTime = Math.max(endTime, item.optLong("advancedEndTime"));
      }
    }
    return endTime;
  }

  public static long maxAdvancedEndTimeOf(JSONArray records) {
    return maxAdvancedEndTime(records);
  }
}
