package app.tvremote.session

import app.aito.AitoAdapter as AitoTriggerEditor
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import app.remote.backend.RemoteBackend as AndroidRemoteTv
import androidx.compose.foundation.lazy.layout.TvConnectionListener
import androidx.recyclerview.widget.RecyclerView
import com.google.protobuf.ByteString
import com.google.protobuf.UninitializedMessageException
import com.ralderel.talsarex.R
import com.talsarex.data.bean.StringPair
import com.talsarex.features.aito.ui.AitoBean
import com.talsarex.features.tvremote.TvRemoteProtocol
import com.talsarex.ui.activity.DiyPositionActivity
import com.talsarex.ui.view.recyclerview.common_adapter.ActionClickListener as ItemActionListener
import commands.CommandSupport
import app.dialog3.DialogUtils
import app.error.PairingException
import app.select.OnItemLongClickListener as ItemClickListener
import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate
import java.util.ArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import keys.KeyMapping
import app.assist.ActionUtils
import app.dialog2.BlurDialog as PickerDialog
import app.evtavan.PairingKind
import app.evtavan.Command as RemoteCommand
import app.evtavan.RemoteConnection
import remoteprotocol.KeyDirection
import remoteprotocol.RemoteMessage
import remoteprotocol.RemoteSession
import remoteprotocol.RemoteVoiceEnd
import security.SessionTrustManager
import shared.TwoSlotHolder
import store.Container
import tvconfig.RemoteConfig
import tvconfig.SessionListener
import app.response.IncomingMessageReader as MessageReader
import app.response.Response2 as OuterMessage
import app.response.PairingMessages
import app.response.BytesMessage as PairingSecret
import app.response.PairingSession
import app.response.Status
/* Out of the build: imports used only by the Compose internals kept out of the build below.
import androidx.compose.foundation.lazy.layout.z_2
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.node.a_2
import androidx.compose.ui.platform.AndroidComposeView
import animation.Animations
import collection.LongSparseMap
import convert.PointerConverter
import geometry.Offsets
import hittest.HitResults
import pointer.PointerChange
import pointer.PointerChanges
import pointer.PointerNode
import state.ObservableState
import state.StateFactory
import vector.GrowableArray
*/

/**
 * Holder shared by two roles: TV remote connection and item click handling. Each
 * constructor fills the generic slots for its role.
 */
class TvRemoteSession : ItemClickListener<Any>, RemoteConnection {

    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    @JvmField
    var delegate: Any? = null

    @JvmField
    var flag: Boolean = false

    @JvmField
    var tertiary: Any? = null

    constructor(
        context: Context,
        host: String,
        usePairing: Boolean,
        listener: TvConnectionListener
    ) {
        primary = host
        flag = usePairing
        secondary = listener
        val protocol = TvRemoteProtocol.AUTO
        tertiary = context.applicationContext
        val client = AndroidRemoteTv(16)
        val config = RemoteConfig.getInstance()
        config.deviceName = "SampleRemote"          // Device name
        config.packageName = "com.sampleremote.tvremote"        // App package name
        // the client identity lives in this file; without it the TV knows no key of this phone: pair again
        Container.keyStoreFile = context.applicationContext.getFileStreamPath("androidtv.keystore")
        flag = flag && Container.keyStoreFile!!.exists()
        delegate = client
    }

/* Out of the build: Compose pointer-input / lazy-list / ripple internals that R8 merged in; nothing in the app calls or constructs this role.
    /**
     * Dispatches a pointer event; bit 0 of the result is set when it reached a handler,
     * bit 1 when a consumed pointer has moved.
     */
    fun process(event: TwoSlotHolder, view: AndroidComposeView, isInBounds: Boolean): Int {
        val hitResults = delegate as HitResults
        if (flag) {
            return 0
        }
        try {
            flag = true
            val internalEvent = (tertiary as PointerConverter).produce(event, view)
            val changes = internalEvent.c as LongSparseMap
            var isHover = true
            for (index in 0 until changes.size()) {
                val change = changes.valueAt(index) as PointerChange
                if (change.pressed || change.previousPressed) {
                    isHover = false
                    break
                }
            }
            for (index in 0 until changes.size()) {
                val change = changes.valueAt(index) as PointerChange
                if (isHover || PointerChanges.changedToDown(change)) {
                    val isTouch = change.type == 1
                    (primary as a_2).v(change.position, delegate as HitResults, isTouch, true)
                    if (!hitResults.isEmpty()) {
                        (secondary as TwoSlotHolder).addHitPath(change.id, hitResults)
                        hitResults.clear()
                    }
                }
            }
            val tracker = secondary as TwoSlotHolder
            (tracker.second as Container).cleanUp()
            val dispatched = if (tracker.dispatchChanges(internalEvent, isInBounds)) 1 else 0
            var movementConsumed = 0
            if (!internalEvent.b) {
                for (index in 0 until changes.size()) {
                    val change = changes.valueAt(index) as PointerChange
                    if (!Offsets.isEqual(PointerChanges.positionDelta(change, true), Offsets.ZERO) &&
                        change.isConsumed()
                    ) {
                        movementConsumed = 2
                        break
                    }
                }
            }
            return dispatched or movementConsumed
        } finally {
            flag = false
        }
    }
*/

    override fun transmit(command: RemoteCommand) {
        if (!CommandSupport.supportsLongPress(command)) {
            return
        }
        val keyCode = KeyMapping.toKeyCode(command)
        val direction = KeyDirection.END_LONG
        (delegate as AndroidRemoteTv).sendCommand(keyCode, direction)
    }

/* Out of the build: Compose pointer-input / lazy-list / ripple internals that R8 merged in; nothing in the app calls or constructs this role.
    fun processCancel() {
        if (!flag) {
            ((tertiary as PointerConverter).entries as LongSparseMap).clear()
            val root = (secondary as TwoSlotHolder).second as Container
            val nodes = root.content as GrowableArray
            val size = nodes.size
            if (size > 0) {
                val items = nodes.items
                var index = 0
                do {
                    (items[index] as PointerNode).dispatchCancel()
                } while (++index < size)
            }
            (root.content as GrowableArray).clear()
        }
    }
*/

    override fun transmitConfig(command: RemoteCommand) {
        val direction = if (CommandSupport.supportsLongPress(command)) KeyDirection.START_LONG else KeyDirection.SHORT
        val keyCode = KeyMapping.toKeyCode(command)
        (delegate as AndroidRemoteTv).sendCommand(keyCode, direction)
    }

    override fun disconnect() {
        val client = delegate as AndroidRemoteTv
        val session = client.irManager as RemoteSession?
        if (session != null) {
            if (!session.voiceActive.get()) {
                Log.w("RemoteSession", "stopVoice: no active voice session")
            } else {
                val sessionId = session.voiceSessionId
                session.voiceActive.set(false)
                session.voiceSessionId = -1
                val codec = RemoteSession.codec
                val voiceEndBuilder = RemoteVoiceEnd.getDefaultInstance().toBuilder()
                voiceEndBuilder.setSessionId(sessionId)
                val voiceEnd = voiceEndBuilder.buildPartial()
                if (!voiceEnd.isInitialized()) {
                    throw UninitializedMessageException(listOf("session_id"))
                }
                val messageBuilder = RemoteMessage.getDefaultInstance().toBuilder()
                messageBuilder.setRemoteVoiceEnd(voiceEnd)
                session.send(codec.frame(messageBuilder.build().toByteArray()), "stopVoice")
                Log.i("RemoteSession", "stopVoice: RemoteVoiceEnd sent (sessionId=$sessionId)")
            }
        }
        Log.i("AndroidRemoteTv", "Voice session stopped")
        val remoteSession = client.irManager as RemoteSession?
        if (remoteSession != null) {
            remoteSession.running.set(false)
            remoteSession.voiceActive.set(false)
            remoteSession.voiceSessionId = -1
            val readerThread = remoteSession.readerThread
            readerThread?.interrupt()
            remoteSession.close()
            remoteSession.pending.clear()
        }
        val pairing = client.appContext as PairingSession?
        if (pairing != null) {
            pairing.closed = true
            pairing.close()
            pairing.messages.clear()
        }
    }

    override fun transmitAction(command: RemoteCommand) {
        val keyCode = KeyMapping.toKeyCode(command)
        val direction = KeyDirection.SHORT
        (delegate as AndroidRemoteTv).sendCommand(keyCode, direction)
    }

    override fun isConnected(): Boolean {
        return true
    }

    @Throws(
        IOException::class,
        InterruptedException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        PairingException::class
    )
    override fun connect() {
        val sessionListener = SessionListener(this)
        if (flag) {
            val client = delegate as AndroidRemoteTv
            val host = primary as String
            val session = RemoteSession(host, sessionListener)
            client.irManager = session
            session.connect()
            return
        }
        val client = delegate as AndroidRemoteTv
        val host = primary as String
        @Suppress("UNCHECKED_CAST")
        val listeners = client.profile as ArrayList<Any?>
        synchronized(listeners) {
            if (!listeners.contains(sessionListener)) {
                listeners.add(sessionListener)
            }
        }
        client.irManager = RemoteSession(host, sessionListener)
        val pairing = PairingSession()
        client.appContext = pairing
        pairing.closed = false
        pairing.messages.clear()
        try {
            val sslContext = SSLContext.getInstance("TLS")
            val keyHolder = Container(9)
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            val password = "".toCharArray()
            keyManagerFactory.init(keyHolder.content as KeyStore, password)
            sslContext.init(
                keyManagerFactory.keyManagers,
                arrayOf<TrustManager>(SessionTrustManager(2)),
                SecureRandom()
            )
            val socket = sslContext.socketFactory.createSocket(host, 6467) as SSLSocket
            pairing.socket = socket
            val inputStream = socket.inputStream
            val messages = pairing.messages
            val reader = MessageReader(inputStream)
            reader.queue = messages
            pairing.reader = reader
            reader.start()
            val outputStream = socket.outputStream
            outputStream.write(
                pairing.messageFactory.buildClientInfoMessage(
                    RemoteConfig.getInstance().deviceName,
                    RemoteConfig.getInstance().packageName
                )
            )
            pairing.nextMessage().toString()
            outputStream.write(PairingMessages(0).buildHexEncodingMessage())
            pairing.nextMessage().toString()
            outputStream.write(PairingMessages(0).buildRoleMessage())
            pairing.nextMessage().toString()
            val pairingListener = secondary as TvConnectionListener
            val codeType = PairingKind.ANDROID_HEX_6
            val prompt = (tertiary as Context).getString(R.string.tv_remote_pairing_hex_prompt)
            pairingListener.onPairingRequested(codeType, prompt)
            val message = pairing.nextMessage()
            val codec = pairing.messageFactory
            outputStream.write(codec.encodeWithLength(message.toByteArray()))
            pairing.nextMessage().toString()
            // The TV took the secret made with this certificate, so its remote link must show it too
            Container.pin(host, socket.session.peerCertificates[0])
            try {
                (client.irManager as RemoteSession).connect()
                return
            } catch (e: GeneralSecurityException) {
                throw RuntimeException(e)
            } catch (e: IOException) {
                throw RuntimeException(e)
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            } catch (e: PairingException) {
                throw RuntimeException(e)
            }
        } finally {
            pairing.close()
        }
    }

    override fun sendText(code: String) {
        val pairing = (delegate as AndroidRemoteTv).appContext as PairingSession
        val hex = code.substring(2)
        val localCertificates = pairing.socket.session.localCertificates
        var secretBytes: ByteArray? = null
        var index = 0
        val localCertificate: Certificate?
        if (localCertificates != null && localCertificates.size >= 1) {
            localCertificate = localCertificates[0]
        } else {
            println("No Certificate")
            localCertificate = null
        }
        val session = pairing.socket.session
        val peerCertificate: Certificate? = try {
            val peerCertificates = session.peerCertificates
            if (peerCertificates == null || peerCertificates.size < 1) {
                println("No Certificate")
            }
            peerCertificates[0]
        } catch (e: SSLPeerUnverifiedException) {
            println("No Certificate")
            null
        }
        val secretCalculator = TwoSlotHolder()
        secretCalculator.first = localCertificate
        secretCalculator.second = peerCertificate
        try {
            if (hex == null || hex.length == 0 || hex.length % 2 != 0) {
                throw IllegalArgumentException("Bad input string.")
            }
            val length = hex.length / 2
            secretBytes = ByteArray(length)
            while (index < length) {
                val next = index + 1
                secretBytes[index] = Integer.parseInt(hex.substring(index * 2, next * 2), 16).toByte()
                index = next
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw IllegalArgumentException("Bad input string.", e)
        }
        try {
            secretCalculator.checkSecret(secretBytes)
        } catch (e: PairingException) {
            throw RuntimeException(e)
        }
        val secret = try {
            secretCalculator.computeSecret(secretBytes)
        } catch (e: PairingException) {
            throw RuntimeException(e)
        }
        ByteBuffer.allocate(65539)
        val messageBuilder = OuterMessage.DEFAULT_INSTANCE.toBuilder()
        val secretBuilder = PairingSecret.DEFAULT_INSTANCE.toBuilder()
        val secretString = ByteString.copyFrom(secret)
        secretBuilder.value = secretString
        val pairingSecret = secretBuilder.buildPartial()
        if (!pairingSecret.isInitialized()) {
            throw UninitializedMessageException(pairingSecret)
        }
        messageBuilder.trace = pairingSecret
        messageBuilder.status = Status.STATUS_OK.number
        messageBuilder.version = 2
        val message = messageBuilder.build()
        try {
            pairing.messages.put(message)
            return
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        }
    }

/* Out of the build: Compose pointer-input / lazy-list / ripple internals that R8 merged in; nothing in the app calls or constructs this role.
    fun updatePosition(index: Int, offset: Int) {
        require(index >= 0.0f) { "Index should be non-negative ($index)" }
        (primary as ParcelableSnapshotMutableIntState).i(index)
        val nearestRange = delegate as z_2
        if (index != nearestRange.b) {
            nearestRange.b = index
            // Items are grouped in slots of 30 with 100 extra items around them
            val slotStart = index / 30 * 30
            val range = Math.max(slotStart - 100, 0) until slotStart + 130
            nearestRange.a.value = range
        }
        (secondary as ParcelableSnapshotMutableIntState).i(offset)
    }
*/

    override fun getLatency(): Long {
        return 108L
    }

    // The TV repeats a held key itself (START_LONG ... END_LONG), so no repeat frames are sent.
    override fun transmitRaw(command: RemoteCommand) = Unit

    override fun onItemClick(o: Any) {
        val pair = o as StringPair
        val editor = delegate as AitoTriggerEditor
        val equals = editor.context.resources.getStringArray(R.array.aitodiyfunc)[0] == pair.getmData()
        val dialog: Dialog = primary as PickerDialog
        val context = editor.context
        if (equals) {
            val intent = Intent(context, DiyPositionActivity::class.java)
            intent.putExtra("AITO_FUNC", "sharp_func_click")
            ActionUtils.startActivitySafely(context, intent)
            dialog.dismiss()
            return
        }
        if (context.resources.getStringArray(R.array.aitodiyfunc)[1] == pair.getmData()) {
            val intent = Intent(context, DiyPositionActivity::class.java)
            intent.putExtra("AITO_FUNC", "sharp_func_double_click")
            ActionUtils.startActivitySafely(context, intent)
            dialog.dismiss()
            return
        }
        val data = pair.getmData()
        val bean = secondary as AitoBean
        bean.setmTriggerFunc(data)
        bean.setmTriggerFuncName(pair.getmName())
        dialog.dismiss()
        if (flag) {
            AitoTriggerEditor.saveBean(editor, bean)
            return
        }
        editor.showAddDialog(bean)
    }

    override fun onItemLongClick(o: Any): Boolean {
        val pair = o as StringPair
        val editor = delegate as AitoTriggerEditor
        if (editor.context.resources.getStringArray(R.array.aitodiyfunc)[0] != pair.getmData()) {
            val context = editor.context
            if (context.resources.getStringArray(R.array.aitodiyfunc)[1] != pair.getmData() &&
                (pair.getmData().contains("sharp_func_click") ||
                    pair.getmData().contains("sharp_func_double_click"))
            ) {
                DialogUtils.getInstance()!!
                    .showConfirmDialog(
                        context,
                        context.getString(R.string.remove_url_confirm).replace("SampleRemote", pair.getmName()),
                        R.string.delete,
                        R.string.cancel_txt,
                        ItemActionListener(this, pair, tertiary as RecyclerView, 2),
                        null,
                        null
                    )
            }
        }
        return false
    }

/* Out of the build: Compose pointer-input / lazy-list / ripple internals that R8 merged in; nothing in the app calls or constructs this role.
    constructor(index: Int, offset: Int) {
        primary = StateFactory.mutableIntState(index)
        secondary = StateFactory.mutableIntState(offset)
        delegate = z_2(index)
    }

    constructor(root: a_2) {
        primary = root
        val hitOwner = root.w.b
        val tracker = TwoSlotHolder()
        tracker.first = hitOwner
        tracker.second = Container(7)
        secondary = tracker
        tertiary = PointerConverter(10)
        delegate = HitResults()
    }
*/

    constructor(
        editor: AitoTriggerEditor,
        dialog: PickerDialog,
        bean: AitoBean,
        addNew: Boolean,
        recyclerView: RecyclerView
    ) {
        delegate = editor
        primary = dialog
        secondary = bean
        flag = addNew
        tertiary = recyclerView
    }

/* Out of the build: Compose pointer-input / lazy-list / ripple internals that R8 merged in; nothing in the app calls or constructs this role.
    constructor(enabled: Boolean, state: ObservableState) {
        flag = enabled
        primary = state
        secondary = Animations.animatableOf(0.0f)
        tertiary = ArrayList<Any?>()
    }
*/
}
