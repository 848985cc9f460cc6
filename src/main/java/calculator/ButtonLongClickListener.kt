/*
 * Copies calculator text to the clipboard on a long press. Index 0 copies the expression buffer,
 * falling back to the expression view's text when the buffer is blank, with null becoming an empty
 * string. Any other index copies the result view's text, null again becoming empty. Both branches
 * return true, so the long press counts as handled.
 */
package calculator

import android.view.View

class ButtonLongClickListener(
    private val calculator: CalculatorPanel,
    private val index: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        when (index) {
            0 -> {
                val calculatorArg = this.calculator
                var str = calculatorArg.expression.toString()
                // An empty expression falls back to the text shown in the expression view
                if (str.isBlank()) {
                    str = calculatorArg.expressionView.text?.toString() ?: ""
                }
                calculatorArg.copyToClipboard(str)
                return true
            }

            else -> {
                val calculatorArg = this.calculator
                val text = calculatorArg.resultView.text?.toString()
                calculatorArg.copyToClipboard(text ?: "")
                return true
            }
        }
    }
}
