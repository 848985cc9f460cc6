/*
 * Calls loadData() each time the fragment becomes shown, by any of three routes: being unhidden,
 * resuming while the hint is set or after an earlier display, or receiving a true user-visible
 * hint. initialized latches true on the first display, so isActive() stays true from then on.
 * Being hidden or losing the hint calls the onInvisible() hook.
 */
package app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class LazyFragment extends Fragment {
    public boolean initialized;
    public boolean userVisible;
    public FragmentActivity activity;
    public abstract void loadData();

    public void onInvisible() {
    }

    public final boolean isActive() {
        return this.userVisible || this.initialized;
    }

    public void onReset() {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.initialized = true;
            loadData();
        } else {
            onInvisible();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // A resume loads data only if the hint is set or the fragment was shown before, so a
        // fragment that was never displayed and lacks the hint skips loading.
        if (!getUserVisibleHint() && !this.initialized) {
            return;
        }
        this.userVisible = true;
        this.initialized = true;
        loadData();
    }

    @Override // androidx.fragment.app.Fragment
    public final void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            this.userVisible = true;
            this.initialized = true;
            loadData();
            return;
        }
        this.userVisible = false;
        onInvisible();
    }
}
