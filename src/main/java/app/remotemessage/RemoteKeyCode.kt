package app.remotemessage

/**
 * An Android TV RemoteKeyCode is the Android KeyEvent key code of the key (KEYCODE_DPAD_UP ...).
 */
typealias RemoteKeyCode = Int
