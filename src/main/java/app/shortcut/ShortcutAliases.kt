package app.shortcut

/**
 * The launcher alias activities of the app's pinned shortcuts; each alias i is enabled only
 * while its "app<n>" setting holds a target.
 */
class ShortcutAliases(@JvmField val context: Any?, @JvmField val components: Any?)
