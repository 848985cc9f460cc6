/*
 * Finds, creates and repairs the signed-in user's UserInfo row in a CloudBase table, and offers
 * static helpers that read VIP data out of listed rows. ensurePrimary queues a callback per
 * identity, and the compareAndSet on ensureInFlight under the pendingEnsures lock lets only one
 * ensure chain run at a time. A chain lists rows for its identity, checks whether the locally held
 * share code already belongs to it, lists again after a delay, creates a row and polls for it, and
 * then patches a missing shareCode before finishEnsure answers every callback for that identity
 * and starts the next queued one. Each asynchronous step rechecks with isCurrent that the store
 * still holds the chain's identity, and fails the chain otherwise.
 */
package com.talsarex.network.vip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talsarex.features.config.UserInfo;
import com.talsarex.network.request.cloudbase.CloudBaseClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shared CloudBase UserInfo access. */
public final class UserInfoRepository {
    private static final String TAG = "UserInfoRepository";
    /**
     * Wait before each re-listing, both in confirmIdentityMissing and before every poll in
     * pollCreatedRecord.
     */
    private static final long CREATE_CONFIRM_DELAY_MS = 350L;
    /**
     * Attempts run from 0 to 9, so a created row is looked for at most 10 times, with 10 × 350 ms
     * = 3.5 s of waiting plus request time.
     */
    private static final int MAX_POST_CREATE_POLLS = 10;

    public static final String TABLE_USERINFO = "UserInfo";

    /**
     * onReady gets the preferred row and the rows it was chosen from; onError does nothing unless
     * overridden.
     */
    public interface DocCallback {
        void onReady(JSONObject doc, JSONArray allRecords);

        default void onError() {
        }
    }

    /**
     * Compares by value on loginType and subject; null inputs become empty strings so equals and
     * hashCode never hit null.
     */
    public static final class IdentitySnapshot {
        final String loginType;
        final String subject;

        public IdentitySnapshot(String loginType, String subject) {
            this.loginType = loginType == null ? "" : loginType;
            this.subject = subject == null ? "" : subject;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof IdentitySnapshot)) return false;
            IdentitySnapshot snapshot = (IdentitySnapshot) o;
            return loginType.equals(snapshot.loginType) && subject.equals(snapshot.subject);
        }

        @Override
        public int hashCode() {
            return 31 * loginType.hashCode() + subject.hashCode();
        }
    }

    /**
     * One waiting ensurePrimary call; the callback may be null and is then skipped in
     * finishEnsure.
     */
    public static final class PendingEnsure {
        final IdentitySnapshot identity;
        final DocCallback callback;

        public PendingEnsure(IdentitySnapshot identity, DocCallback callback) {
            this.identity = identity;
            this.callback = callback;
        }
    }

    private final LocalVipStore store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a chain runs; it is changed together with activeEnsureIdentity under the
     * pendingEnsures lock in ensurePrimary and finishEnsure.
     */
    private final AtomicBoolean ensureInFlight = new AtomicBoolean(false);
    /**
     * Holds every waiting request in arrival order, including those for the running chain, until
     * finishEnsure removes them.
     */
    private final List<PendingEnsure> pendingEnsures = new ArrayList<>();
    private IdentitySnapshot activeEnsureIdentity;

    public UserInfoRepository(LocalVipStore store) {
        this.store = store;
    }

    /**
     * With no account or an empty subject it fails at once; otherwise the callback is queued and
     * either starts a chain or waits for one.
     */
    public void ensurePrimary(DocCallback callback) {
        if (!store.hasAccount() || TextUtils.isEmpty(store.providerSubject())) {
            if (callback != null) callback.onError();
            return;
        }
        IdentitySnapshot identity = new IdentitySnapshot(store.loginType(), store.providerSubject());
        boolean alreadyRunning;
        boolean newestIsActive;
        synchronized (pendingEnsures) {
            pendingEnsures.add(new PendingEnsure(identity, callback));
            // Only the caller whose compareAndSet flips false to true owns the new chain and sets
            // the active identity.
            alreadyRunning = !ensureInFlight.compareAndSet(false, true);
            if (!alreadyRunning) {
                activeEnsureIdentity = identity;
            }
            // Used only to pick the log message below.
            newestIsActive = identity.equals(activeEnsureIdentity);
        }
        // A waiting caller with the same identity is answered when the running chain ends; one
        // with another identity waits until finishEnsure selects it.
        if (alreadyRunning) {
            Log.i(TAG, newestIsActive ? "ensurePrimary coalesced" : "ensurePrimary queued for account switch");
            return;
        }
        startEnsure(identity);
    }

    /**
     * The end time is raised only when a row's advancedEndTime exceeds the value held so far, and
     * the version is taken only from such a row when non-empty. Rows {end 100, "A"} then {end 200,
     * no version} give end 200 with version "A". Share and invited codes come from the first row
     * with a non-empty shareCode.
     */
    public static UserInfo mergeChinaFromRecords(JSONArray records) {
        UserInfo balance = new UserInfo();
        if (records == null) {
            return balance;
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject row = records.optJSONObject(i);
            if (row == null) {
                continue;
            }
            long end = row.optLong("advancedEndTime", 0L);
            if (end > balance.getAdvancedEndTime()) {
                balance.setAdvancedEndTime(end);
                String version = row.optString("advancedVersion", "");
                if (!TextUtils.isEmpty(version)) {
                    balance.setVersionName(version);
                }
            }
            String shareCode = row.optString("shareCode", "");
            if (TextUtils.isEmpty(balance.getShareCode()) && !TextUtils.isEmpty(shareCode)) {
                balance.setShareCode(shareCode);
                balance.setInvitedCode(row.optString("invitedCode", ""));
            }
        }
        return balance;
    }

    /**
     * Returns null when the response, its data object or the records array is absent.
     */
    public static JSONArray recordsOf(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        return data == null ? null : data.optJSONArray("records");
    }

    /**
     * Returns the first row with a non-empty shareCode, else the first non-null row, else null.
     * The lists here are sorted by createdAt descending, so this is the newest row that has a
     * share code.
     */
    public static JSONObject pickPreferred(JSONArray records) {
        JSONObject fallback = null;
        if (records == null || records.length() == 0) {
            return fallback;
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject row = records.optJSONObject(i);
            if (row == null) continue;
            if (fallback == null) fallback = row;
            if (!TextUtils.isEmpty(row.optString("shareCode"))) {
                return row;
            }
        }
        return fallback;
    }

    /**
     * Rows matching either the share code or the current store identity, newest first, at most
     * 100.
     */
    public void listByShareCodeOrIdentity(String shareCode, CloudBaseClient.CloudBaseCallback callback) {
        JSONObject where = CloudBaseClient.whereOr(
                CloudBaseClient.whereEq("shareCode", shareCode),
                identityWhere());
        CloudBaseClient.getInstance().list(TABLE_USERINFO, where, CloudBaseClient.orderByDesc("createdAt"),
                100, callback);
    }

    public void listMine(CloudBaseClient.CloudBaseCallback callback) {
        CloudBaseClient.getInstance().list(TABLE_USERINFO, identityWhere(),
                CloudBaseClient.orderByDesc("createdAt"), 100, callback);
    }

    public void updateById(String id, JSONObject data, CloudBaseClient.CloudBaseCallback callback) {
        CloudBaseClient.getInstance().update(TABLE_USERINFO, CloudBaseClient.whereById(id), data, callback);
    }

    /**
     * Reads the store's current identity; an empty subject never matches.
     */
    public boolean isMine(JSONObject row) {
        return matchesIdentity(row, new IdentitySnapshot(store.loginType(), store.providerSubject()));
    }

    /**
     * Matches on share code alone, so rows of other identities can come back; the limit is 20.
     */
    private void listByShareCode(String shareCode, CloudBaseClient.CloudBaseCallback callback) {
        CloudBaseClient.getInstance().list(TABLE_USERINFO, CloudBaseClient.whereEq("shareCode", shareCode),
                CloudBaseClient.orderByDesc("createdAt"), 20, callback);
    }

    /**
     * First lookup of a chain: an existing row goes straight to patching, none leads to the
     * share-code check, and a listing error ends the chain.
     */
    private void startEnsure(IdentitySnapshot identity) {
        listMine(identity, new CloudBaseClient.CloudBaseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray records = recordsOf(response);
                JSONObject primary = pickPreferred(records);
                if (primary == null) {
                    confirmMissingBeforeCreate(identity);
                } else {
                    patchLegacyFields(identity, primary, records);
                }
            }

            @Override
            public void onError(Exception exception) {
                finishEnsureError(identity);
            }
        });
    }

    /**
     * Before creating a row, the share code already held locally is looked up. If one of its rows
     * belongs to this identity, that row is used. If it is held only by other rows, the code is
     * rotated. A failed lookup still goes on to creation.
     */
    private void confirmMissingBeforeCreate(IdentitySnapshot identity) {
        if (!isCurrent(identity)) {
            finishEnsureError(identity);
            return;
        }
        String shareCode = store.peekShareCode();
        if (TextUtils.isEmpty(shareCode)) {
            confirmIdentityMissing(identity);
            return;
        }
        listByShareCode(shareCode, new CloudBaseClient.CloudBaseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!isCurrent(identity)) {
                    finishEnsureError(identity);
                    return;
                }
                JSONArray records = recordsOf(response);
                JSONObject match = findMatchingIdentity(records, identity);
                if (match != null) {
                    // Only the matched row is passed on, so callbacks never receive rows of other
                    // identities found by the share code.
                    JSONArray safeRecords = new JSONArray();
                    safeRecords.put(match);
                    patchLegacyFields(identity, match, safeRecords);
                    return;
                }
                // The code is in use by rows that do not match this identity, so the store rotates
                // it before a new row is created with a share code.
                if (records != null && records.length() > 0) {
                    store.rotateShareCode();
                }
                confirmIdentityMissing(identity);
            }

            @Override
            public void onError(Exception exception) {
                // A failed share-code lookup does not stop the chain.
                confirmIdentityMissing(identity);
            }
        });
    }

    /**
     * Lists once more after the delay, so a row that appeared meanwhile is adopted instead of a
     * second one being created.
     */
    private void confirmIdentityMissing(IdentitySnapshot identity) {
        if (!isCurrent(identity)) {
            finishEnsureError(identity);
            return;
        }
        mainHandler.postDelayed(() -> listMine(identity, new CloudBaseClient.CloudBaseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray records = recordsOf(response);
                JSONObject primary = pickPreferred(records);
                if (primary != null) {
                    patchLegacyFields(identity, primary, records);
                } else {
                    createPrimary(identity);
                }
            }

            @Override
            public void onError(Exception exception) {
                finishEnsureError(identity);
            }
        }), CREATE_CONFIRM_DELAY_MS);
    }

    /**
     * Returns the first row whose identity field equals the snapshot's subject; null rows are
     * passed over by matchesIdentity.
     */
    private static JSONObject findMatchingIdentity(JSONArray records, IdentitySnapshot identity) {
        if (records == null) {
            return null;
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject row = records.optJSONObject(i);
            if (matchesIdentity(row, identity)) {
                return row;
            }
        }
        return null;
    }

    /**
     * A login type of "google" compares google_id; any other type compares wxopenid. The same
     * choice is made in identityWhere and putIdentity.
     */
    private static boolean matchesIdentity(JSONObject row, IdentitySnapshot identity) {
        if (row == null || TextUtils.isEmpty(identity.subject)) {
            return false;
        }
        if ("google".equals(identity.loginType)) {
            return identity.subject.equals(row.optString("google_id"));
        }
        return identity.subject.equals(row.optString("wxopenid"));
    }

    /**
     * Writes the identity field, userId and a fresh share code. Success and error both lead to
     * polling, because the row may exist even when the create call reports failure; only a listing
     * decides the result.
     */
    private void createPrimary(IdentitySnapshot identity) {
        if (!isCurrent(identity)) {
            finishEnsureError(identity);
            return;
        }
        // A JSONException from put or any failure in the store calls ends the chain with an error.
        try {
            JSONObject data = new JSONObject();
            putIdentity(data, identity);
            data.put("userId", store.localUserId());
            data.put("shareCode", store.createLocalShareCode());
            CloudBaseClient.getInstance().create(TABLE_USERINFO, data, new CloudBaseClient.CloudBaseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    pollCreatedRecord(identity, 0);
                }

                @Override
                public void onError(Exception exception) {
                    pollCreatedRecord(identity, 0);
                }
            });
        } catch (Exception exception) {
            finishEnsureError(identity);
        }
    }

    /**
     * Each attempt waits and lists again. When attempt 9 finds nothing, next is 10, which is not
     * below MAX_POST_CREATE_POLLS, so the chain fails.
     */
    private void pollCreatedRecord(IdentitySnapshot identity, int attempt) {
        if (!isCurrent(identity)) {
            finishEnsureError(identity);
            return;
        }
        mainHandler.postDelayed(() -> listMine(identity, new CloudBaseClient.CloudBaseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray records = recordsOf(response);
                JSONObject primary = pickPreferred(records);
                if (primary != null) {
                    patchLegacyFields(identity, primary, records);
                } else {
                    int next = attempt + 1;
                    if (next < MAX_POST_CREATE_POLLS) {
                        pollCreatedRecord(identity, next);
                    } else {
                        finishEnsureError(identity);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                int next = attempt + 1;
                if (next < MAX_POST_CREATE_POLLS) {
                    pollCreatedRecord(identity, next);
                } else {
                    finishEnsureError(identity);
                }
            }
        }), CREATE_CONFIRM_DELAY_MS);
    }

    /**
     * Rows that already have a shareCode are used as they are. Otherwise a new code is written,
     * with userId added only when it is also empty, and the update needs the row's _id.
     */
    private void patchLegacyFields(IdentitySnapshot identity, JSONObject primary, JSONArray records) {
        if (!isCurrent(identity)) {
            finishEnsureError(identity);
            return;
        }
        try {
            JSONObject patch = new JSONObject();
            if (TextUtils.isEmpty(primary.optString("shareCode"))) {
                patch.put("shareCode", store.createLocalShareCode());
                if (TextUtils.isEmpty(primary.optString("userId"))) {
                    patch.put("userId", store.localUserId());
                }
            }
            if (patch.length() == 0) {
                adoptShareCode(primary);
                finishEnsureReady(identity, primary, records);
                return;
            }
            String id = primary.optString("_id");
            if (TextUtils.isEmpty(id)) {
                finishEnsureError(identity);
                return;
            }
            updateById(id, patch, new CloudBaseClient.CloudBaseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Copies the new code into the in-memory row so adoptShareCode and the
                        // callbacks see it; patch always holds shareCode at this point.
                        primary.put("shareCode", patch.opt("shareCode"));
                    } catch (Exception ignored) {
                    }
                    adoptShareCode(primary);
                    finishEnsureReady(identity, primary, records);
                }

                @Override
                public void onError(Exception exception) {
                    finishEnsureError(identity);
                }
            });
        } catch (Exception exception) {
            finishEnsureError(identity);
        }
    }

    /**
     * Several rows for one identity are only logged; the preferred row is still delivered along
     * with all of them.
     */
    private void finishEnsureReady(IdentitySnapshot identity, JSONObject primary, JSONArray records) {
        if (records != null && records.length() > 1) {
            Log.i(TAG, "duplicate UserInfo records detected: " + records.length());
        }
        // The callbacks come back from finishEnsure and run outside the lock.
        for (DocCallback callback : finishEnsure(identity)) {
            callback.onReady(primary, records);
        }
    }

    private void finishEnsureError(IdentitySnapshot identity) {
        for (DocCallback callback : finishEnsure(identity)) {
            callback.onError();
        }
    }

    /** Collects the callbacks waiting on this identity and starts the next queued identity, if any. */
    private List<DocCallback> finishEnsure(IdentitySnapshot identity) {
        ArrayList<DocCallback> callbacks = new ArrayList<>();
        IdentitySnapshot nextIdentity = null;
        synchronized (pendingEnsures) {
            // A finish for an identity that is not the active one returns no callbacks and leaves
            // the queue alone, so it cannot release another identity's chain.
            if (!identity.equals(activeEnsureIdentity)) {
                return callbacks;
            }
            Iterator<PendingEnsure> iterator = pendingEnsures.iterator();
            while (iterator.hasNext()) {
                PendingEnsure pending = iterator.next();
                // Every entry for this identity is removed, so all callers that joined during the
                // chain get the same result.
                if (!identity.equals(pending.identity)) continue;
                if (pending.callback != null) callbacks.add(pending.callback);
                iterator.remove();
            }
            ensureInFlight.set(false);
            activeEnsureIdentity = null;
            // The next chain serves the oldest remaining request, and the flag stays true so new
            // callers keep queueing.
            if (!pendingEnsures.isEmpty()) {
                nextIdentity = pendingEnsures.get(0).identity;
                activeEnsureIdentity = nextIdentity;
                ensureInFlight.set(true);
            }
        }
        // Started after the lock is released because startEnsure issues a network request.
        if (nextIdentity != null) {
            startEnsure(nextIdentity);
        }
        return callbacks;
    }

    /**
     * Uses the store's identity at call time, unlike the snapshot overload used by ensure chains.
     */
    private JSONObject identityWhere() {
        return identityWhere(new IdentitySnapshot(store.loginType(), store.providerSubject()));
    }

    private JSONObject identityWhere(IdentitySnapshot identity) {
        if ("google".equals(identity.loginType)) {
            return CloudBaseClient.whereEq("google_id", identity.subject);
        }
        return CloudBaseClient.whereEq("wxopenid", identity.subject);
    }

    /**
     * Queries the snapshot's identity, so a chain keeps looking up its own rows after an account
     * switch until isCurrent stops it.
     */
    private void listMine(IdentitySnapshot identity, CloudBaseClient.CloudBaseCallback callback) {
        CloudBaseClient.getInstance().list(TABLE_USERINFO, identityWhere(identity),
                CloudBaseClient.orderByDesc("createdAt"), 100, callback);
    }

    /**
     * The chain stays valid only while both the store's login type and subject equal the
     * snapshot's.
     */
    private boolean isCurrent(IdentitySnapshot identity) {
        return identity.loginType.equals(store.loginType()) && identity.subject.equals(store.providerSubject());
    }

    private void putIdentity(JSONObject data, IdentitySnapshot identity) throws JSONException {
        if ("google".equals(identity.loginType)) {
            data.put("google_id", identity.subject);
        } else {
            data.put("wxopenid", identity.subject);
        }
    }

    /**
     * An empty shareCode leaves the stored code unchanged.
     */
    private void adoptShareCode(JSONObject primary) {
        String shareCode = primary.optString("shareCode");
        if (!TextUtils.isEmpty(shareCode)) {
            store.saveShareCode(shareCode);
        }
    }
}
