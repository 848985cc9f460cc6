/*
 * Redeems another user's share code as this user's invite code and reports 1 for success, 2 for
 * refusal and -1 for failure through unlockVersionWithCode. execute checks the identity and any
 * bound code, then lists the records that match the code or identity. It picks out the user's own
 * record and the first foreign record holding the code, and creates the user's document through
 * the session when none exists. updateMine writes the update built by VipRewardPolicy; on success
 * it copies the membership into the store, and reward then sends the inviter's reward update.
 */
package com.talsarex.network.vip;

import android.text.TextUtils;

import com.talsarex.network.VersionManager;
import com.talsarex.network.request.cloudbase.CloudBaseClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RedeemInviteUseCase {
  private final MembershipSession session;
  private final LocalVipStore store;
  private final UserInfoRepository repository;

  /**
   * Store and repository come from the session, so all three act on the same local state.
   */
  public RedeemInviteUseCase(MembershipSession session) {
    this.session = session;
    this.store = session.store();
    this.repository = session.repository();
  }

  public void execute(
      final String inviteCode,
      final String identity,
      final VersionManager.UnlockVersionToUICallBack callback
  ) {
    // A caller whose identity differs from the stored account, or who has already bound a code, is
    // refused before any network call.
    if (!store.accountId().equals(identity) || store.hasBoundInvitedCode()) {
      callback.unlockVersionWithCode(2);
      return;
    }

    repository.listByShareCodeOrIdentity(inviteCode, new CloudBaseClient.CloudBaseCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        // A response without records counts as a failure (-1), not as an unknown code.
        JSONArray records = UserInfoRepository.recordsOf(response);
        if (records == null) {
          callback.unlockVersionWithCode(-1);
          return;
        }
        boolean hasShareCode = false;
        JSONObject found = null;
        JSONObject mine = null;
        for (int i = 0; i < records.length(); i++) {
          JSONObject record = records.optJSONObject(i);
          if (record == null) {
            continue;
          }
          String recordShareCode = record.optString("shareCode");
          boolean isMine = repository.isMine(record);
          // A match on one of the user's own records means they entered their own share code,
          // which is refused below; otherwise the first foreign match becomes the inviter.
          if (inviteCode.equals(recordShareCode)) {
            if (isMine) {
              hasShareCode = true;
            } else if (found == null) {
              found = record;
            }
          }
          // Among the user's own records, one with a share code is preferred; e.g. [own without
          // code, own with code] picks the second.
          if (isMine) {
            if (mine == null
                || (TextUtils.isEmpty(mine.optString("shareCode"))
                    && !TextUtils.isEmpty(recordShareCode))) {
              mine = record;
            }
          }
        }
        if (hasShareCode || found == null) {
          callback.unlockVersionWithCode(2);
          return;
        }
        if (mine == null) {
          final JSONObject inviter = found;
          session.ensureDoc(new UserInfoRepository.DocCallback() {
            @Override
            public void onReady(JSONObject doc, JSONArray records) {
              updateMine(doc, inviter, inviteCode, callback);
            }

            @Override
            public void onError() {
              callback.unlockVersionWithCode(-1);
            }
          });
          return;
        }
        updateMine(mine, found, inviteCode, callback);
      }

      @Override
      public void onError(Exception e) {
        callback.unlockVersionWithCode(-1);
      }
    });
  }

  private void updateMine(
      final JSONObject mine,
      final JSONObject inviter,
      final String inviteCode,
      final VersionManager.UnlockVersionToUICallBack callback
  ) {
    String id = mine.optString("_id");
    if (TextUtils.isEmpty(id)) {
      callback.unlockVersionWithCode(-1);
      return;
    }
    // Checks the cloud record as well, not only the local flag tested in execute.
    if (VipRewardPolicy.isBoundInvitedCode(mine.optString("invitedCode"))) {
      callback.unlockVersionWithCode(2);
      return;
    }
    try {
      final JSONObject update = VipRewardPolicy.buildMineInviteUpdate(
          mine,
          inviteCode,
          store.advancedEndTime(),
          store.advancedVersion()
      );
      repository.updateById(id, update, new CloudBaseClient.CloudBaseCallback() {
        @Override
        public void onSuccess(JSONObject response) {
          // The store changes only after the cloud write succeeds, using the exact values that
          // were written, so a failed write leaves local state unchanged.
          store.applyVip(
              update.optLong("advancedEndTime"),
              update.optString("advancedVersion")
          );
          store.markVipUploadSucceeded();
          store.saveInvitedCode(inviteCode);
          callback.unlockVersionWithCode(1);
          // Success is reported before the inviter is rewarded, so a failing reward never changes
          // the result the caller sees.
          reward(inviter);
        }

        @Override
        public void onError(Exception e) {
          callback.unlockVersionWithCode(-1);
        }
      });
    } catch (Exception ignored) {
      callback.unlockVersionWithCode(-1);
    }
  }

  private void reward(JSONObject inviter) {
    String id = inviter.optString("_id");
    // An inviter record without an id cannot be updated, so the reward is skipped silently.
    if (TextUtils.isEmpty(id)) {
      return;
    }
    try {
      JSONObject update = VipRewardPolicy.buildRecommendRewardUpdate(inviter);
      repository.updateById(id, update, new CloudBaseClient.CloudBaseCallback() {
        @Override
        public void onSuccess(JSONObject response) {
        }
      });
    } catch (Exception ignored) {
    }
  }
}
