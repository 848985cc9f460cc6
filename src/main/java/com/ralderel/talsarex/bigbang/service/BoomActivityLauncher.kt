package com.ralderel.talsarex.bigbang.service

import android.content.Context
import android.content.Intent
import com.ralderel.talsarex.bigbang.BoomActivity

/** Opens BigBang's word screen (BoomActivity) for a text. */
object BoomActivityLauncher {

    /**
     * [lx], [ly] is the screen point the text came from; the words open out from there.
     * [replaceOpen] brings an open word screen to the front with the new text instead of
     * stacking a second one. [selectAll] opens with every word picked. [ocrToken] names the
     * ManualOcrSourceStore image the text was read from, if any.
     */
    @JvmStatic
    @JvmOverloads
    fun openText(
        context: Context,
        text: String,
        lx: Int,
        ly: Int,
        replaceOpen: Boolean,
        selectAll: Boolean = false,
        ocrToken: String? = null,
    ) {
        var flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (replaceOpen) flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val intent = Intent(context, BoomActivity::class.java)
            .putExtra(BoomActivity.EXTRA_TEXT, text)
            .putExtra(BoomActivity.EXTRA_X, lx)
            .putExtra(BoomActivity.EXTRA_Y, ly)
            .putExtra(BoomActivity.EXTRA_SELECT_ALL, selectAll)
            .putExtra(BoomActivity.EXTRA_OCR_TOKEN, ocrToken)
            .addFlags(flags)
        context.startActivity(intent)
    }
}
