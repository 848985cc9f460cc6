package app.dialog3

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assist.ScreenUtils
import app.assist.SettingsClickListener
import app.callback.TaskDispatcher
import app.core.TalsaRexUtils
import app.dialog.DialogDismissListener
import app.dialog2.BlurDialog
import app.dispatch.ClickDispatcher
import app.dispatch.ClickDispatcher2
import app.floatmenu.FloatWindowManager
import app.privacy.DismissListener
import app.webtool.DialogCancelListener
import calc.TextCursor
import com.ralderel.talsarex.R
import viewholder.ItemCallback
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import kotlin.math.pow
import calcstate.CalcErrorState

class DialogUtils {
    /**
     * Besides counting shown dialogs, this value is the decimal scale power uses for inexact
     * reciprocals.
     */
    var dialogCount =0

    constructor(dialogCount: Int) {
        this.dialogCount = dialogCount
    }

    constructor()

    fun evaluate(equation:String):BigDecimal
    {
        println("Equation BigDecimal : $equation")

        val cursor = TextCursor(equation,this)
        // advance loads the first character before parsing starts.
        cursor.advance()
        val res = cursor.parseAddSub()
        // Leftover input is only logged; the parsed result is still returned.
        if (cursor.position <equation.length)
            println("Unexpected: \"${cursor.current.toChar()}\" in expression: $equation")
        return res
    }

    fun configureWindow(context: Context,
                        dialog: BlurDialog): Boolean{
        // Only non-Activity contexts get the overlay window type; an Activity context always
        // passes.
        if (context !is Activity) {
            // Overlay status 1 makes this return false, and callers then show nothing.
            if (TalsaRexUtils.getOverlayStatus(context) == 1) return false
            val win =dialog.getWindow()
            if (win != null) {
                win.setWindowAnimations(R.style.AnimBottom)
                win.setType(FloatWindowManager.getWindowType())
            }
        } //end of context is not activity
        return true
    }

    fun showLayoutDialog(context: Context, layout: Int): BlurDialog? {
            val dialog = BlurDialog(context, layout)
            if (!configureWindow(context,dialog)) return null
            dialog.show()
            onDialogShown(dialog)
            // Clearing FLAG_ALT_FOCUSABLE_IM lets this window work with the soft keyboard, and the
            // next line asks for the keyboard to be shown.
            dialog.getWindow()!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            dialog.getWindow()!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
         return  dialog
    }

    fun onDialogShown(dialog: BlurDialog){
        // Each shown dialog raises this count, and the dismiss listener is handed this instance.
        dialogCount++

        dialog.setOnDismissListener(DismissListener(this, 1))

    }
    fun showHelpDialog(context: Context,settingsBtnListener: SettingsClickListener) {
        val dialog = BlurDialog(context)
        if (!configureWindow(context,dialog)) return
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        onDialogShown(dialog)
        setEnsureMessage(dialog,context.getString(R.string.permission_func_service_help))
        val Btn1=dialog.findViewById<Button>(R.id.EnsureBtn1)!!

            Btn1.setText(R.string.start_mode_confirm)
            Btn1.setOnClickListener(ClickDispatcher2(27,settingsBtnListener, dialog))


        val Btn2= dialog.findViewById<Button>(R.id.EnsureBtn2)!!

            Btn2.setText(R.string.cancel_txt)
            Btn2.setOnClickListener(DialogDismissListener(dialog,11))

    }

    fun showListDialog(list: java.util.ArrayList<*>, title: String?, context: Context)
    {
        val dialog : BlurDialog? =
            showSelectDialog(context, list, null, true) ?: return
// Hide the description section
        dialog!!.findViewById<TextView>(R.id.selectdescribe)!!.visibility = View.GONE
        val titleView : TextView  = dialog.findViewById<TextView>(R.id.select_title)!!
        titleView.visibility = View.VISIBLE
        titleView.text = title
    }

    fun showSelectDialog(context: Context,
        listData: java.util.ArrayList<*>,
        listener: ItemCallback?,
        hasPadding: Boolean
    ): BlurDialog? {
        // A refused window returns null here, and nothing is shown.
        val dialog = showLayoutDialog(context, R.layout.select_layout) ?: return null
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.select_list)!!
        val rvAdapter = SelectAdapter(
            context,
            R.layout.select_item,
            listData,
            listener,
            hasPadding,
            Runnable { dialog.dismiss() },
            24
        )
        recyclerView.setAdapter(rvAdapter)
        val mgr = LinearLayoutManager(context)
        mgr.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(mgr)
        return dialog
    }

    /** Helper method to apply text tip background and text color styling */
    fun applyTextStyle(textView: TextView, isTextTip: Boolean) {
        val paddingPx = if (isTextTip) ScreenUtils.dpToPx(12f) else 0
        textView.setTextSize(if (isTextTip) 14f else 15f)
        // These ARGB literals exceed Int range in Kotlin and need toInt(); alpha B8 makes tip text
        // dimmer than E6.
        textView.setTextColor(if (isTextTip) 0xB8FFFFF0.toInt() else 0xE6FFFFF0.toInt())
        // Resource 0 removes the tip background in plain mode.
        textView.setBackgroundResource(if (isTextTip) R.drawable.ensure_tip_bg else 0)
        textView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }

    /**
     * Handles both title and content display
     * Supports "Title\nContent" format
     */
    fun setEnsureMessage(dialog: BlurDialog, msg: String?) {
        val titleView = dialog.findViewById<TextView>(R.id.ensure_title)
        val msgView = dialog.findViewById<TextView>(R.id.ensureinfo)
        // Without the message view nothing is changed, not even the title.
        if (msgView == null) return

        if (msg == null) {
            msgView.setText("")
            if (titleView != null) titleView.visibility = View.GONE
            applyTextStyle(msgView, false)
            return
        }

        val fullText = msg.toString()
        val newlineIndex = fullText.indexOf('\n')

        // Check if text has a title for text tip styling (title + multiline body)
        val hasTextTipFormat = titleView != null && newlineIndex > 0 && newlineIndex < fullText.length - 1

        if (hasTextTipFormat) {
            // Show title separately
            titleView!!.visibility = View.VISIBLE
            titleView.text = fullText.substring(0, newlineIndex).trim()

            // Format remaining text with bullet points at start of each line
            val body = fullText.substring(newlineIndex + 1).trim()
            // Blank lines are skipped and each kept line is trimmed, so "a\n\n b" becomes "· a\n·
            // b".
            val lines = body.split("\n")
            val formatted = StringBuilder()

            for (i in lines.indices) {
                var line = lines[i].trim()
                if (line.isEmpty()) continue

                when {
                    // Already a bullet point - keep as is
                    line.startsWith("·") || line.startsWith("•") || line.startsWith("-") -> {
                        // Ensure space after bullet
                        if (line.startsWith("·") && !line.startsWith("· ")) {
                            line = "· " + line.substring(1).trim()
                        }
                    }
                    // Plain text - add bullet
                    else -> line = "· $line"
                }

                if (formatted.isNotEmpty()) formatted.append('\n')
                formatted.append(line)
            }

            msgView.text = formatted.toString()
            msgView.gravity = Gravity.START
            msgView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

            applyTextStyle(msgView, true)
        } else {
            // Simple text without title - use as is
            if (titleView != null) {
                titleView.visibility = View.GONE
            }
            msgView.text = fullText.trim()
            msgView.gravity = Gravity.CENTER
            msgView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            applyTextStyle(msgView, false)
        }
    }

    /**
     * Shows the message in the select dialog's title, or splits "Title\nDescription"
     * into title and description; hides both when the message is blank.
     */
    fun setSelectMessage(dialog: BlurDialog?, msg: String?) {
        val titleView = dialog?.findViewById<TextView>(R.id.select_title)
        val describeView = dialog?.findViewById<TextView>(R.id.selectdescribe)
        // Both views are needed; if either is missing (or no dialog was shown) nothing is done.
        if (titleView != null && describeView != null) {
            if (msg != null && msg.trim().isNotEmpty()) {
                var newlineIndex = msg.indexOf('\n')
                // A newline that is first, last, or followed only by whitespace falls back to
                // title-only, so "\nX" shows the title "X".
                if (newlineIndex <= 0 || newlineIndex >= msg.length - 1 || msg.substring(newlineIndex + 1).trim().isEmpty()) {
                    newlineIndex = -1
                }
                if (newlineIndex < 0) {
                    // Title only
                    titleView.visibility = View.VISIBLE
                    titleView.text = msg.trim()
                    describeView.visibility = View.GONE
                    describeView.text = ""
                    return
                }
                val title = msg.substring(0, newlineIndex).trim()
                var describe = msg.substring(newlineIndex + 1)
                // Drop leading blank lines of the description
                while (describe.startsWith("\n")) {
                    describe = describe.substring(1)
                }
                titleView.visibility = View.VISIBLE
                titleView.text = title
                describeView.visibility = View.VISIBLE
                describeView.text = describe
                describeView.gravity = Gravity.START
                describeView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                describeView.setBackgroundResource(0)
                describeView.setPadding(0, 0, 0, 0)
                // 0x70FFFFF0 fits in Int, so no toInt() is needed here.
                describeView.setTextColor(0x70FFFFF0)
                describeView.setTextSize(10f)
                describeView.maxLines = Int.MAX_VALUE
                describeView.ellipsize = null
                describeView.setLineSpacing(ScreenUtils.dpToPx(2f).toFloat(), 1.05f)
                return
            }
            titleView.visibility = View.GONE
            describeView.visibility = View.GONE
        }
    }

    /**
     * Shows a confirmation dialog with configurable message and buttons.
     * A message in "Title\nBody" form is shown in text tip mode with custom background.
     *
     * @param context      the context to show the dialog in
     * @param msg          the message to display (null for no message, or content for text tip mode with title+body)
     * @param posTxtId     the text resource ID for the positive button (0 to hide)
     * @param negTxtId     the text resource ID for the negative button (0 to hide)
     * @param posClickListener listener for positive button click
     * @param negClickListener listener for negative button click
     * @param callback     optional callback for when the dialog is cancelled
     * @return the created dialog, or null if dialog couldn't be shown
     */
    fun showConfirmDialog(
        context: Context,
        msg: String?,
        posTxtId: Int,
        negTxtId: Int,
        posClickListener: View.OnClickListener?,
        negClickListener: ClickDispatcher?,
        callback: DialogCancelListener?
    ): BlurDialog? {
        val dialog = BlurDialog(context)
        if (!configureWindow(context, dialog)) return null
        dialog.show()
        onDialogShown(dialog)

        // Set the message
        setEnsureMessage(dialog, msg)

        // Configure positive button
        val ensureBtn1 = dialog.findViewById<Button>(R.id.EnsureBtn1)!!

        // An id of 0 hides the first button.
        if (posTxtId != 0) {
            ensureBtn1.setText(posTxtId)
            ensureBtn1.setOnClickListener(ListenerWrapper(posClickListener, dialog, 2))
        } else {
            ensureBtn1.visibility = View.GONE
        }

        // Configure negative button
        val ensureBtn2 = dialog.findViewById<Button>(R.id.EnsureBtn2)!!
        // If both ids are 0 the second button becomes a close button; if only the negative id is 0
        // it is hidden.
        if (negTxtId!= 0) {
            ensureBtn2.setText(negTxtId)
            ensureBtn2.setOnClickListener(ClickDispatcher2(28, negClickListener, dialog))
        } else if (posTxtId== 0) {
            // If neither positive nor negative buttons are set, show a close button
            ensureBtn2.setText(R.string.kown_txt)
            ensureBtn2.setOnClickListener(DialogDismissListener(dialog, 12))
        } else {
            ensureBtn2.visibility = View.GONE
        }

        // Set cancel listener
        dialog.setOnCancelListener(callback)

        return dialog
    }


    /**
     * Shows a confirmation dialog whose message comes from a string resource.
     *
     * @param context           the context to show the dialog in
     * @param msg               the string resource ID of the message text
     * @param posTxtId          the text resource ID for the positive button (0 keeps the default text)
     * @param negTxtId          the text resource ID for the negative button (0 keeps the default text)
     * @param posClickListener  listener for positive button click
     * @param negClickListener  listener for negative button click
     *
     * @return the created dialog, or null if dialog couldn't be shown
     */
    fun showEnsureDialog(
        context: Context,
        msg: Int,
        posTxtId: Int,
        negTxtId: Int,
        posClickListener: View.OnClickListener?,
        negClickListener: View.OnClickListener?
    ): BlurDialog? {
        val dialog = BlurDialog(context)
        if (!configureWindow(context, dialog)) return null
        dialog.show()
        onDialogShown(dialog)

        // Set the message
        setEnsureMessage(dialog, context.getString(msg))

        // Configure positive button
        val ensureBtn1 = dialog.findViewById<Button>(R.id.EnsureBtn1)!!
        if (posTxtId != 0) {
            ensureBtn1.setText(posTxtId)
        }

        // Both buttons always stay visible and always get listeners; an id of 0 keeps the layout's
        // text.
        ensureBtn1.setOnClickListener(ListenerWrapper(posClickListener, dialog, 0))

        // Configure negative button
        val ensureBtn2 = dialog.findViewById<Button>(R.id.EnsureBtn2)!!
            if (negTxtId != 0) {
                ensureBtn2.setText(negTxtId)
            }
            ensureBtn2.setOnClickListener(ListenerWrapper(negClickListener, dialog, 1))


        return dialog
    }

    companion object {
        @JvmField
        var instance: DialogUtils? = null
    @JvmStatic
    @Synchronized
    fun getInstance(): DialogUtils? {
        // Created on first call; @Synchronized keeps concurrent first calls from creating two
        // instances.
        if (null == instance) instance = DialogUtils()
        return instance
    }

        /**
         * Raises x to the power y, splitting y into its integer and fractional parts.
         * The scale of utils is used when the reciprocal of a negative power can't be exact.
         */
        @JvmStatic
        fun power(
            utils: DialogUtils,
            x: BigDecimal,
            y: BigDecimal
        ): BigDecimal {
            // toInt truncates toward zero, so frac keeps the sign of y: 2.5 splits into 2 and 0.5,
            // and -1.5 into -1 and -0.5.
            val intPart: Int = y.toInt()
            var frac: BigDecimal = y.subtract(intPart.toBigDecimal())

            // A zero base returns zero before any exponent check, so neither a huge nor a negative
            // exponent sets its flag or reaches the division.
            if (x.signum() == 0) {
                CalcErrorState.nonZeroBase = false
                return BigDecimal.ZERO
            }
            // Exponents above 10000 are refused with a flag instead of computing a huge exact
            // power.
            if (y > 10000.toBigDecimal()) {
                CalcErrorState.exponentTooLarge = true
                return BigDecimal.ZERO
            }
            // A negative base with a fractional exponent has no real result; the flag is set and x
            // is returned unchanged.
            if (x < BigDecimal.ZERO && frac.signum() != 0) {
                CalcErrorState.complexResult = true
                return x
            }

            if (y > BigDecimal.ZERO) {
                // The integer power is exact and only the fractional part goes through double, so
                // x=2, y=2.5 gives 4 * 1.41421...
                val intRes: BigDecimal = x.pow(intPart, MathContext.UNLIMITED)
                val fracRes: BigDecimal = x.toDouble().pow(frac.toDouble()).toBigDecimal()
                var res: BigDecimal = intRes.multiply(fracRes)
                // A fractional part above zero but below 1E-30 is dropped, and the whole-number
                // part is returned.
                val dropFrac = res.toDouble() - res.toInt()
                res = if (dropFrac > 0 && dropFrac < 1E-30) res.toInt().toBigDecimal() else res
                return res
            } else {
                // When y is not positive, both parts are raised to the negated exponent and
                // inverted afterwards: x=2, y=-1.5 gives 2 * 2^0.5 ≈ 2.828, then 1/2.828.
                val intRes: BigDecimal = x.pow(-intPart, MathContext.DECIMAL64)
                val fracRes: BigDecimal = x.toDouble().pow(-frac.toDouble()).toBigDecimal()
                var res: BigDecimal = intRes.multiply(fracRes)
                var reciprocal: BigDecimal
                try {
                    reciprocal = BigDecimal.ONE.divide(res)
                } catch (e: ArithmeticException) {
                    // A non-terminating quotient such as 1/3 makes the exact divide throw; the
                    // retry rounds half-down to dialogCount decimal places, so a count of 0 turns
                    // 1/3 into 0.
                    reciprocal = BigDecimal.ONE.divide(res, utils.dialogCount, RoundingMode.HALF_DOWN)
                }
                return reciprocal
            }
        }
    }

}
