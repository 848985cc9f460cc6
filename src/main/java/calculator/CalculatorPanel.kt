/*
 * A calculator page that keeps the typed expression in a StringBuilder and re-evaluates it after
 * each edit to show a live result. Buttons are wired in init to listener objects that carry
 * numeric codes, while digits pass their own strings through bindDigit. Edits go through
 * appendOperator or appendToken, which change the expression and then call refreshDisplay and
 * updateResult. evaluate clears the shared CalcErrorState flags before each run and reads them
 * afterwards, so that reset has to come first on every call.
 */
package calculator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.MiscHelpers
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.assist.ActionUtils
import app.dialog3.DialogUtils
import app.dispatch.ClickDispatcher2
import app.handler.TaskRunnable
import app.pageview.PageView
import calcstate.CalcErrorState
import com.ralderel.talsarex.R
import keys.KeyUtils
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.function.Supplier

class CalculatorPanel @JvmOverloads constructor(
    context: Context, hostResumed: Supplier<Boolean>
) : PageView(context, hostResumed) {

    val expressionView: TextView
    val resultView: TextView
    val sciRow: View
    /**
     * Minus is stored as U+2212, and multiply, divide and power as their display symbols; evaluate
     * turns U+2212 into ASCII '-' before parsing.
     */
    val expression = StringBuilder()
    var sciMode = false
    /**
     * While true, the next digit or token starts a new expression through clearIfResult, but an
     * operator or "!" continues from the current one.
     */
    var showingResult = false
    var openParens = 0
    val decimalSeparator = "."
    val groupSeparator = ","
    /**
     * Used both as the scale given to DialogUtils and as the number of decimal places kept when
     * rounding, so 2/3 shows as 0.6666666667.
     */
    val precision = 10

    init {

        LayoutInflater.from(context).inflate(R.layout.layout_calculator_panel, this)
        expressionView = findViewById<TextView>(R.id.calc_expression)!!
        resultView = findViewById<TextView>(R.id.calc_result)!!
        sciRow = findViewById<View>(R.id.calc_sci_row)!!

        expressionView.setOnLongClickListener(ButtonLongClickListener(this, 0))
        resultView.setOnLongClickListener(ButtonLongClickListener(this, 1))

        bindDigit(this, findViewById<View>(R.id.calc_btn_0)!!, "0")
        bindDigit(this, findViewById<View>(R.id.calc_btn_1)!!, "1")
        bindDigit(this, findViewById<View>(R.id.calc_btn_2)!!, "2")
        bindDigit(this, findViewById<View>(R.id.calc_btn_3)!!, "3")
        bindDigit(this, findViewById<View>(R.id.calc_btn_4)!!, "4")
        bindDigit(this, findViewById<View>(R.id.calc_btn_5)!!, "5")
        bindDigit(this, findViewById<View>(R.id.calc_btn_6)!!, "6")
        bindDigit(this, findViewById<View>(R.id.calc_btn_7)!!, "7")
        bindDigit(this, findViewById<View>(R.id.calc_btn_8)!!, "8")
        bindDigit(this, findViewById<View>(R.id.calc_btn_9)!!, "9")

        // Each non-digit button gets its own integer code, 0 through 15, on a ButtonClickListener.
        findViewById<View>(R.id.calc_btn_dot)!!.setOnClickListener(
            ButtonClickListener(this, 9)
        )

        findViewById<View>(R.id.calc_btn_add)!!.setOnClickListener(
            ButtonClickListener(this, 0)
        )

        findViewById<View>(R.id.calc_btn_sub)!!.setOnClickListener(
            ButtonClickListener(this, 1)
        )

        findViewById<View>(R.id.calc_btn_mul)!!.setOnClickListener(
            ButtonClickListener(this, 2)
        )

        findViewById<View>(R.id.calc_btn_div)!!.setOnClickListener(
            ButtonClickListener(this, 3)
        )

        findViewById<View>(R.id.calc_btn_percent)!!.setOnClickListener(
            ButtonClickListener(this, 4)
        )

        findViewById<View>(R.id.calc_btn_paren)!!.setOnClickListener(
            ButtonClickListener(this, 5)
        )

        findViewById<View>(R.id.calc_btn_clear)!!.setOnClickListener(
            ButtonClickListener(this, 6)
        )

        findViewById<View>(R.id.calc_backspace)!!.setOnClickListener(
            ButtonClickListener(this, 7)
        )

        findViewById<View>(R.id.calc_btn_eq)!!.setOnClickListener(
            ButtonClickListener(this, 8)
        )

        findViewById<View>(R.id.calc_btn_sci)!!.setOnClickListener(
            ButtonClickListener(this, 10)
        )

        findViewById<View>(R.id.calc_btn_sqrt)!!.setOnClickListener(
            ButtonClickListener(this, 11)
        )

        findViewById<View>(R.id.calc_btn_pow)!!.setOnClickListener(
            ButtonClickListener(this, 12)
        )

        findViewById<View>(R.id.calc_btn_fact)!!.setOnClickListener(
            ButtonClickListener(this, 13)
        )

        findViewById<View>(R.id.calc_btn_pi)!!.setOnClickListener(
            ButtonClickListener(this, 14)
        )

        findViewById<View>(R.id.calc_btn_e)!!.setOnClickListener(
            ButtonClickListener(this, 15)
        )

        // With the expression still empty, this shows a blank expression and a result of "0".
        refreshDisplay()
    }

    override fun activeBusiness() {
    }

    override fun inactiveBusiness() {
    }

    fun scrollToEnd() {
        // post() queues the runnable on the view's message queue, so it runs after the current
        // text change has been handled.
        expressionView.post(TaskRunnable(this, 25))
    }

    fun appendOperator(op: String) {
        // On an empty expression, only the U+2212 minus is accepted, as a leading sign; every
        // other operator is ignored.
        if (expression.length == 0) {

            if (op == "\u2212") {
                expression.append(op)
                refreshDisplay()
            }

            return
        }

        if (showingResult) {
            showingResult = false
        }

        val last = expression[expression.length - 1]

        // A trailing operator is replaced instead of stacking a second one
        if ("+\u2212\u00d7\u00f7^".indexOf(last) >= 0) {
            // Only the first character of op is written, so "5+" followed by "×" becomes "5×".
            expression[expression.length - 1] = op[0]
        } else {
            expression.append(op)
        }

        refreshDisplay()
        updateResult()
    }

    fun appendToken(token: String) {
        // A percent sign with no operand before it is dropped.
        if (expression.length == 0 && token == "%") return

        // "!" after a result builds on it, so a shown 5 becomes "5!"; any other token clears the
        // old expression first.
        if (showingResult && token == "!") {
            showingResult = false
        } else {
            clearIfResult()
        }

        expression.append(token)
        refreshDisplay()
        updateResult()
    }

    fun clearIfResult() {
        if (showingResult) {
            expression.setLength(0)
            openParens = 0
            showingResult = false
        }
    }

    fun copyToClipboard(text: String) {

        // Surrounding whitespace is trimmed, and an empty result shows the copy-failed toast
        // instead of touching the clipboard.
        val value = text.trim()

        if (value.isEmpty()) {
            val copyfailed = context.getString(R.string.copyfailed)
            ActionUtils.showToast(context, copyfailed)
            return
        }

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("calculator", value))
        val text0 = context.getString(R.string.txtcopied)
        ActionUtils.showToast(context, text0)

    }

    /**
     * Returns the rounded and grouped result, or null for blank input, a reported error or any
     * exception; only when restoreOnError is true are error text and color written to resultView.
     */
    fun evaluate(expr: String, restoreOnError: Boolean): String? {

        return try {

            // The flags are static, so a failure left over from an earlier run would otherwise
            // mark this one as failed.
            CalcErrorState.divByZero = false
            CalcErrorState.domain = false
            CalcErrorState.syntax = false
            CalcErrorState.infinity = false
            CalcErrorState.overflow = false

            val normalized = KeyUtils.normalize(
                expr.replace('\u2212', '-'), decimalSeparator, groupSeparator
            )

            if (normalized.isBlank()) return null

            val value = DialogUtils(precision).evaluate(normalized)

            if (CalcErrorState.divByZero
                || CalcErrorState.domain
                || CalcErrorState.syntax
                || CalcErrorState.infinity
                || CalcErrorState.overflow
            ) {
                if (restoreOnError) {

                    resultView.setTextColor(errorColor)


                    // The branches are checked in order, so division by zero wins when several
                    // flags are set, and overflow alone falls through to the syntax message.
                    resultView.text = when {
                        CalcErrorState.divByZero -> context.getString(
                            R.string.calc_error_div0
                        )

                        CalcErrorState.domain -> context.getString(
                            R.string.calc_error_domain
                        )

                        CalcErrorState.syntax -> context.getString(
                            R.string.calc_error_syntax
                        )

                        CalcErrorState.infinity -> "\u221E"

                        else -> context.getString(R.string.calc_error_syntax)
                    }


                }

                return null
            }

            val rounded = value.setScale(precision, RoundingMode.HALF_UP)

            // A zero value becomes zero with scale 0 so it prints as "0"; any other value drops
            // its trailing zeros, so 2.5000000000 becomes 2.5.
            val normalizedForDisplay =
                if (rounded.signum() == 0) BigDecimal(BigInteger.ZERO, 0)
                else rounded.stripTrailingZeros()
            val displayValue = if (normalizedForDisplay.compareTo(BigDecimal.ZERO) == 0) {
                "0"
            } else {
                // toPlainString avoids exponent form, because 1000 after stripTrailingZeros is
                // 1E+3 but prints here as "1000".
                normalizedForDisplay.toPlainString()
            }

            val result = displayValue.replace(".", decimalSeparator, false)

            MiscHelpers.groupDigits(result, decimalSeparator, groupSeparator)

        } catch (e: Exception) {
            null
        }
    }

    fun refreshDisplay() {

        // Only the empty case resets the views here; a scroll is queued whatever the length.
        if (expression.length == 0) {
            expressionView.setText("")
            resultView.text = "0"
        }

        scrollToEnd()
    }

    fun updateResult() {

        val expr = expression.toString()

        // A blank expression shows "0" without calling evaluate.
        if (expr.isBlank()) {
            resultView.text = "0"
            scrollToEnd()
            return
        }

        // restoreOnError is false, so while typing, an invalid or unfinished expression keeps the
        // last good result on screen.
        val res: String? = evaluate(expr, false)

        if (res != null) {
            // The color is set back because an earlier error from evaluate may have left the text
            // in errorColor.
            resultView.setTextColor(okColor)
            resultView.text = res
        }

        scrollToEnd()
    }

    companion object {
        @JvmField
        val okColor = Color.parseColor("#F0FFFFF0")

        @JvmField
        val errorColor = Color.parseColor("#FFF76868")

        @JvmStatic
        fun bindDigit(panel: CalculatorPanel, view: View, key: String) {
            view.setOnClickListener(ClickDispatcher2(18, panel, key))
        }
    }
}
