package app.callback2;

/* Out of the build with the library members below: android.hardware.camera2.CameraCharacteristics */
/* Out of the build with the library members below: android.hardware.camera2.params.DynamicRangeProfiles */
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;

import androidx.compose.foundation.lazy.layout.TvConnectionListener;
/* Out of the build with the library members below: androidx.compose.runtime.ParcelableSnapshotMutableState */
/* Out of the build with the library members below: androidx.compose.ui.platform.AndroidComposeView */

/* Out of the build with the library members below: app.arrays.ArraySearch */
/* Out of the build with the library members below: app.camera.Subscription */
/* Out of the build with the library members below: app.camerainfo.CharacteristicsHolder */
/* Out of the build with the library members below: app.capture.CaptureSessionBase */
/* Out of the build with the library members below: app.capture.WidgetBinding */
import app.dorrivex.SearchAnimTarget;
/* Out of the build with the library members below: app.collections.LongMap */
/* Out of the build with the library members below: app.collections.Tombstone */
import app.dispatch.SearchFragment;
import app.dispatch.SearchLayout;
/* Out of the build with the library members below: app.dynamicrange.DynamicRangeDefaults */
/* Out of the build with the library members below: app.dynamicrange.DynamicRangeProfilesWrapper */
/* Out of the build with the library members below: app.emoji.LoadStateCallback */
/* Out of the build with the library members below: app.codec.Encoder */
import app.listeners.ListenerEntry;
import app.pairing.PairingListener;
import app.panel.BindablePanel;
import app.remote.backend.RemoteBackend;
/* Out of the build with the library members below: app.state.FixedState */
/* Out of the build with the library members below: app.touch.TouchPoint */
/* Out of the build with the library members below: app.touch.TouchSnapshot */
/* Out of the build with the library members below: app.touch.TouchState */
/* Out of the build with the library members below: app.touchinput.TouchBatch */
/* Out of the build with the library members below: app.util.EqualityPolicy */
/* Out of the build with the library members below: app.util.ReadyState */
/* Out of the build with the library members below: app.util.StateUtils */
/* Out of the build with the library members below: app.checks.Checks */
import app.wire.SearchCallback;
/* Out of the build with the library members below: loading.EncoderEntry */

import com.talsarex.ui.activity.MainActivity;

import java.util.ArrayList;
/* Out of the build with the library members below: java.util.LinkedHashSet */
/* Out of the build with the library members below: java.util.List */

/**
 * Each method casts value to the type it expects: RemoteBackend, ArrayList, LongMap, MainActivity
 * or CaptureSessionBase. Calling a method on an instance built for another purpose throws
 * ClassCastException.
 */
public final class PairingCallbacks implements SearchAnimTarget, PairingListener, SearchCallback {
	public Object value;

	/**
	 * Never returns null. Below API 33, or when the camera reports no profiles,
	 * DynamicRangeDefaults.DEFAULT is returned.
	 */
/* Out of the build: CameraX dynamic-range internals that R8 merged in; only camera/setup/SetupProvider (CameraX internals, out of the build) calls it.
	public static PairingCallbacks fromCharacteristics(CharacteristicsHolder characteristics) {
		PairingCallbacks result = null;
		if (Build.VERSION.SDK_INT >= 33) {
			DynamicRangeProfiles profiles = (DynamicRangeProfiles) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
			if (profiles != null) {
				Checks.checkArgument(Build.VERSION.SDK_INT >= 33, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
				result = new PairingCallbacks(new DynamicRangeProfilesWrapper(profiles));
			}
		}
		return result != null ? result : DynamicRangeDefaults.DEFAULT;
	}
*/

	/**
	 * Argument order differs from CollectionInfo.obtain: the boolean comes last here but third in
	 * obtain.
	 */
	public static PairingCallbacks obtainCollectionInfo(int i, int i2, int i3, boolean z) {
		return new PairingCallbacks(android.view.accessibility.AccessibilityNodeInfo.CollectionInfo.obtain(i, i2, z, i3));
	}

	public PairingCallbacks(Object obj) {
		this.value = obj;
	}

/* Out of the build: Glide encoder-registry and Compose pointer-input internals that R8 merged in; nothing in the app creates these kinds.
	public PairingCallbacks(int i) {
		// Value 11 gives the list used by findByType. Any other value gives the LongMap of touch
		// state used by buildSnapshot.
		switch (i) {
			case 11:
				value = new ArrayList();
				return;
			default:
				value = new LongMap(null);
				return;
		}
	}
*/

	public PairingCallbacks() {
	}

	@Override
	public final void notifyListenersStart() {
		RemoteBackend remoteBackend = (RemoteBackend) value;
		// Callbacks run while holding the listener lock, so a callback that blocks on that lock
		// from another thread can deadlock.
		synchronized (remoteBackend.state) {
			ArrayList listeners = (ArrayList) remoteBackend.state;
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				((TvConnectionListener) ((ListenerEntry) listeners.get(i)).owner.listener).onConnected();
			}
		}
	}

	@Override
	public final void onPairingMessage(int i, String str) {
		RemoteBackend.notifyText((RemoteBackend) value, str);
	}

	@Override
	public final void notifyListenersStop() {
		RemoteBackend remoteBackend = (RemoteBackend) value;
		synchronized (remoteBackend.state) {
			ArrayList listeners = (ArrayList) remoteBackend.state;
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				((TvConnectionListener) ((ListenerEntry) listeners.get(i)).owner.listener).onClosed();
			}
		}
	}

	@Override
	public final void onSecureConnectionFailed() {
		RemoteBackend.notifyError((RemoteBackend) value, "Secure connection failed. Pair with the TV again.");
	}

	/**
	 * Returns the first entry whose dataClass is cls or a supertype of it, so registration order
	 * decides ties. Returns null when nothing matches.
	 */
/* Out of the build: Glide encoder-registry internals that R8 merged in; nothing in the app calls findByType.
	public final synchronized Encoder findByType(Class<?> cls) {
		int size = ((ArrayList) value).size();
		for (int i = 0; i < size; i++) {
			EncoderEntry entry = (EncoderEntry) ((ArrayList) value).get(i);
			if (entry.dataClass.isAssignableFrom(cls)) {
				return entry.encoder;
			}
		}
		return null;
	}
*/

/* Out of the build: emoji2/Compose internals that R8 merged in; nothing in the app calls createBlurState.
	public final ReadyState createBlurState() {
		androidx.emoji2.text.j_2 emoji = androidx.emoji2.text.j_2.a();
		// Load state 1 yields a fixed true state. Otherwise a mutable state starts at false and
		// the registered callback updates it.
		if (emoji.b() == 1) {
			return new FixedState(true);
		}
		ParcelableSnapshotMutableState state = StateUtils.mutableStateOf(Boolean.FALSE, EqualityPolicy.DEFAULT);
		emoji.g(new LoadStateCallback(state, this));
		return state;
	}
*/

/* Out of the build: Compose pointer-input internals that R8 merged in; nothing in the app calls buildSnapshot.
	public final com.bumptech.glide.manager.ResultBundle buildSnapshot(TouchBatch event, AndroidComposeView composeView) {
		ArrayList arrayList = (ArrayList) event.points;
		LongMap snapshots = new LongMap(arrayList.size());
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TouchPoint point = (TouchPoint) arrayList.get(i);
			TouchState state = (TouchState) ((LongMap) value).get(point.id);
			long j = 0;
			boolean z = false;
			long j2 = 0;
			// A pointer with no stored state uses its own uptime and position as the previous
			// values, with previous-down false.
			if (state == null) {
				j = point.uptime;
				z = false;
				j2 = point.position;
			} else {
				j2 = composeView.x(state.screenPosition);
				j = state.uptime;
				z = state.down;
			}
			boolean z2 = z;
			long j3 = point.scrollDelta;
			long j4 = point.originalPosition;
			ArrayList arrayList2 = point.historical;
			long j5 = point.id;
			long j6 = point.uptime;
			long j7 = point.position;
			boolean z3 = point.down;
			float f6 = point.pressure;
			int i2 = point.type;
			snapshots.put(j5, new TouchSnapshot(j5, j6, j7, z3, f6, j, j2, z2, i2, arrayList2, j3, j4));
			long j9 = point.id;
			boolean z4 = point.down;
			// Stored state is updated only after the snapshot is built, so each snapshot compares
			// against the previous batch.
			if (z4) {
				long j10 = point.uptime;
				long j11 = point.screenPosition;
				((LongMap) value).put(j9, new TouchState(j10, j11, z4));
			} else {
				// Released pointer: mark its stored state as deleted.
				LongMap states = (LongMap) value;
				// Keys are searched with a binary search; a negative index means no stored state,
				// so there is nothing to delete.
				int index = ArraySearch.binarySearch(j9, states.keys, states.size);
				if (index >= 0) {
					Object[] values = states.values;
					Object current = values[index];
					Object deleted = Tombstone.INSTANCE;
					// The dirty flag is set only on a real change; deleting twice leaves the map
					// untouched.
					if (current != deleted) {
						values[index] = deleted;
						states.dirty = true;
					}
				}
			}
		}
		return new com.bumptech.glide.manager.ResultBundle(snapshots, event);
	}
*/

	public final void onVisibilityChanged(boolean z) {
		View view = ((MainActivity) value).panelTitleView;
		if (view == null) {
			return;
		}
		if (z) {
			view.setVisibility(0);
		} else {
			// 4 is INVISIBLE, so the title keeps its layout space while hidden.
			view.setVisibility(4);
		}
	}

/* Out of the build: CameraX use-case internals that R8 merged in; nothing in the app calls disposeSubscription.
	@Override
	public final void disposeSubscription(final Throwable th) {
		CaptureSessionBase session = (CaptureSessionBase) value;
		// The subscription list is cleared under the lock, so a repeated dispose does not
		// unsubscribe twice.
		synchronized (session.lock) {
			List<Subscription> list = session.subscriptions;
			if (list != null) {
				for (Subscription subscription : list) {
					subscription.unsubscribe();
				}
				session.subscriptions = null;
			}
		}
		// Resources are released and the session is unbound outside the session lock.
		session.resources.release();
		final WidgetBinding binding = session.binding;
		binding.unbind(session);
		synchronized (binding.lock) {
			((LinkedHashSet) binding.bindings).remove(session);
		}
	}
*/

	@Override
	public final void onError(String str) {
		RemoteBackend.notifyError((RemoteBackend) value, str);
	}

	@Override
	public final void onSuccess(Object obj) {
		Void unused = (Void) obj;
	}

	@Override
	public final void startCircleAnimation(long j) {
		MainActivity mainActivity = (MainActivity) value;
		SearchFragment fragment = mainActivity.toolPanelFragment;
		if (fragment == null || mainActivity.searchButton == null) {
			return;
		}
		boolean z = false;
		// The direction depends on whether the tool panel is shown: shown rotates 0 to 360
		// degrees, hidden rotates 360 to 0.
		if (fragment.contentView != null && (fragment.contentView instanceof SearchLayout)) {
			z = ((BindablePanel) fragment.contentView).isToolPanelShow();
		}
		float f = 360.0f;
		float f2 = z ? 0.0f : 360.0f;
		if (!z) {
			f = 0.0f;
		}
		// 1 is RELATIVE_TO_SELF with 0.5 pivots, so the button spins about its center.
		RotateAnimation rotateAnimation = new RotateAnimation(f2, f, 1, 0.5f, 1, 0.5f);
		rotateAnimation.setInterpolator(mainActivity.overshootInterpolator);
		rotateAnimation.setDuration(j);
		mainActivity.searchButton.startAnimation(rotateAnimation);
	}

	@Override
	public final void updateSearchNum(final String str) {
		final MainActivity mainActivity = (MainActivity) value;
		mainActivity.matchNotify.setText(str, false);
	}
}
