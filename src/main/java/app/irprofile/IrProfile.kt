package app.irprofile

import androidx.annotation.StringRes
import app.evtavan.Command
import com.ralderel.talsarex.R
import infrared.IrSignal

/**
 * The TV IR code sets the phone's IR emitter can send. Each profile builds the on/off pattern of
 * a command from its protocol and codes; ordinals fix which repeat frame a held key uses (see
 * RemoteBackend.transmitRaw), so new profiles go at the end.
 */
enum class IrProfile(
    val id: String,
    @StringRes val nameRes: Int,
    val timing: IrTiming,
    private val codes: Map<Command, Int>,
) {
    /** Samsung32: 4.5 ms header, address 0x07 sent twice, command and its inverse. */
    SAMSUNG(
        "samsung", R.string.tv_remote_samsung_group, IrTiming(null, 108),
        mapOf(
            Command.POWER to 0x02, Command.UP to 0x60, Command.DOWN to 0x61, Command.LEFT to 0x65,
            Command.RIGHT to 0x62, Command.SELECT to 0x68, Command.HOME to 0x79, Command.BACK to 0x58,
            Command.MENU to 0x1A, Command.VOLUME_UP to 0x07, Command.VOLUME_DOWN to 0x0B,
            Command.MUTE to 0x0F, Command.PLAY to 0x47, Command.PAUSE to 0x4A, Command.INPUT to 0x01,
        ),
    ),

    /** NEC: 9 ms header, address 0x04 and its inverse, command and its inverse. */
    LG(
        "lg", R.string.tv_remote_lg_group, IrTiming(null, 108),
        mapOf(
            Command.POWER to 0x08, Command.UP to 0x40, Command.DOWN to 0x41, Command.LEFT to 0x07,
            Command.RIGHT to 0x06, Command.SELECT to 0x44, Command.HOME to 0x7C, Command.BACK to 0x28,
            Command.MENU to 0x43, Command.VOLUME_UP to 0x02, Command.VOLUME_DOWN to 0x03,
            Command.MUTE to 0x09, Command.PLAY to 0xB0, Command.PAUSE to 0xBA, Command.INPUT to 0x0B,
        ),
    );

    /** One frame for the command, or none when this code set lacks it. */
    fun framesFor(command: Command): List<IrSignal> {
        val code = codes[command] ?: return emptyList()
        val pattern = when (this) {
            SAMSUNG -> pulseDistance(4500, 4500, 0x07, 0x07, code)
            LG -> pulseDistance(9000, 4500, 0x04, 0x04.inv() and 0xFF, code)
        }
        return listOf(IrSignal(38000, timing.gapFor(pattern), pattern))
    }

    companion object {
        @JvmStatic
        fun fromId(id: String?): IrProfile? = entries.firstOrNull { it.id == id }

        /** Pulse-distance frame: header, 32 bits LSB first (560 µs mark, 560/1690 µs space), stop mark. */
        private fun pulseDistance(headerMark: Int, headerSpace: Int, address: Int, second: Int, command: Int): IntArray {
            val bytes = intArrayOf(address, second, command, command.inv() and 0xFF)
            val pattern = ArrayList<Int>(68)
            pattern += headerMark
            pattern += headerSpace
            for (b in bytes) {
                for (bit in 0 until 8) {
                    pattern += 560
                    pattern += if (b shr bit and 1 == 1) 1690 else 560
                }
            }
            pattern += 560
            return pattern.toIntArray()
        }
    }
}

/**
 * latencyMs: the delay between repeats a profile asks for (null: the default); framePeriodMs: the
 * time from one frame's start to the next.
 */
class IrTiming(val latencyMs: Long?, val framePeriodMs: Long) {
    /** The gap after a pattern so frames start framePeriodMs apart. */
    fun gapFor(pattern: IntArray): Long {
        val micros = pattern.fold(0L) { sum, v -> sum + v }
        return (framePeriodMs - micros / 1000L).coerceAtLeast(0L)
    }
}
