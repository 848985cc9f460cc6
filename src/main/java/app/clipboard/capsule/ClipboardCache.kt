/*
 * Process-wide in-memory copy of the clip list, backed by SettingsStore under the key
 * "clipboard_capsules". loadClips reads storage only when nothing is cached, sorting pinned clips
 * first and then newest first. saveClips replaces the cache and writes it back. Listeners are
 * plain callbacks run by notifyListeners.
 */
package app.clipboard.capsule

import android.content.Context
import app.prefs2.SettingsStore
import com.talsarex.features.clipboard.CapsuleClip
import java.util.concurrent.CopyOnWriteArrayList

object ClipboardCache {
    @Volatile
    var cachedClips: ArrayList<CapsuleClip>? = null
    @Volatile
    var cachedSource: String? = null

    @Volatile
    var lastUpdated: Long = -1L

    /** Content of the clip deleted last. */
    @Volatile
    var lastRemovedContent: String? = null

    val listeners = CopyOnWriteArrayList<() -> Unit>()

    @Synchronized
    fun updateSource(source: String, timestamp: Long) {
        cachedSource = source.trim()
        lastUpdated = timestamp
    }

    fun persist(context: Context) {
        val store = SettingsStore.getInstance(context)
        store.putObjectList("clipboard_capsules", cachedClips)
    }

    @Synchronized
    fun loadClips(context: Context): ArrayList<CapsuleClip> {
        if (cachedClips != null) {
            // Returns a copy, so callers can change their list without changing the cache.
            return ArrayList(cachedClips!!)
        }
        val store = SettingsStore.getInstance(context)
        val loaded: MutableList<CapsuleClip> = store.getJsonList("clipboard_capsules", CapsuleClip::class.java)
        if (loaded.size > 1)
            loaded.sortWith(
                compareByDescending<CapsuleClip> { it.isPinned }.thenByDescending { it.createdAt }
            )
        cachedClips = ArrayList(loaded)
        return ArrayList(cachedClips!!)
    }

    @Synchronized
    fun saveClips(context: Context, list: ArrayList<CapsuleClip>) {
        cachedClips = ArrayList(list)
        persist(context)
    }

    fun notifyListeners() {
        for (l in listeners) {
            // An exception from one listener is ignored, so the remaining listeners still run.
            try { l.invoke() } catch (e: Exception) { }
        }
    }
}
