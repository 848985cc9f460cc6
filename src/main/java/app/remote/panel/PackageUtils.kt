package app.remote.panel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.talsarex.cardwidget.CardWidgetInfo

/**
 * Package look-ups for the remote panels. A panel names its card by a binding key
 * "authority|panel"; the client app is the package that holds that provider authority.
 */
object PackageUtils {
    /** Client packages seen by the last refreshPackages, or null before the first one. */
    @Volatile
    private var knownPackages: Set<String>? = null

    /** The client package for a binding key, a bare authority or a package name. */
    @JvmStatic
    fun resolvePackage(context: Context, key: String?): String? {
        if (key.isNullOrBlank()) return null
        val authority = CardWidgetInfo.parseBindingKey(key).first
        val provider = runCatching { context.packageManager.resolveContentProvider(authority, 0) }.getOrNull()
        if (provider != null) return provider.packageName
        val host = CardWidgetManager2.required(context)
        host.getPackageNameForAuthority(authority)?.let { return it }
        return if (context.packageManager.getLaunchIntentForPackage(key) != null) key else null
    }

    @JvmStatic
    fun isInstalled(context: Context, key: String?): Boolean = resolvePackage(context, key) != null

    /** Opens the store page of the missing client app, found by its authority. */
    @JvmStatic
    fun openInstallPage(context: Context, key: String?) {
        if (key.isNullOrBlank()) return
        val authority = CardWidgetInfo.parseBindingKey(key).first
        val packageName = authority.substringBeforeLast('.', authority)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no store app on this device
        }
    }

    /** Starts the client app of a panel. */
    @JvmStatic
    fun openPackage(context: Context, key: String?) {
        val packageName = resolvePackage(context, key) ?: return
        val launch = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(launch)
        } catch (e: ActivityNotFoundException) {
            // the app has no launchable activity any more
        }
    }

    /**
     * Rescans the installed card clients and returns how many client packages appeared or went
     * away since the last call (0 on the first call).
     */
    @JvmStatic
    fun refreshPackages(context: Context): Int {
        val host = CardWidgetManager2.required(context)
        host.scanClientWidgets()
        val current = host.clientWidgetInfoList.map { it.packageName }.toSet()
        val previous = knownPackages
        knownPackages = current
        if (previous == null) return 0
        return (current - previous).size + (previous - current).size
    }
}
