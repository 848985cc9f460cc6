/*
 * Turns a tap on a calculator button into an edit of the CalculatorPanel's state, with the branch
 * chosen by the index fixed at construction. Most branches change the panel's expression buffer
 * and its openParens counter together, then call refreshDisplay and usually updateResult so the
 * display follows each edit. Operator-like keys hand their work to appendOperator and appendToken.
 * Clearing, deleting, evaluating, the decimal point, brackets and the scientific row are handled
 * inline.
 */
package calculator

import android.view.View

class ButtonClickListener(
    private val calculator: CalculatorPanel,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                val calculatorArg = this.calculator
                calculatorArg.appendOperator("+")
            }

            1 -> {
                val calculatorArg = this.calculator
                // Indices 1 to 3 pass the Unicode minus, multiplication and division signs rather
                // than ASCII characters.
                calculatorArg.appendOperator("\u2212")
            }

            2 -> {
                val calculatorArg = this.calculator
                calculatorArg.appendOperator("\u00d7")
            }

            3 -> {
                val calculatorArg = this.calculator
                calculatorArg.appendOperator("\u00f7")
            }

            4 -> {
                val calculatorArg = this.calculator
                calculatorArg.appendToken("%")
            }

            5 -> {
                val calculatorArg = this.calculator
                calculatorArg.clearIfResult()
                val expression = calculatorArg.expression
                // lastChar is null on an empty expression, which always leads to the opening
                // branch. Example: "3+(4" with openParens 1 ends in a digit, so ')' is appended,
                // giving "3+(4)" with openParens 0. "3+" ends in '+', so '(' is appended and
                // openParens becomes 1.
                val lastChar: Char? = if (expression.length == 0) null else expression[expression.length - 1]
                // Close a bracket only when one is open and the last character can end an operand
                if (calculatorArg.openParens > 0 && lastChar != null && (lastChar.isDigit()
                            || lastChar == ')' || lastChar == '%'
                            || lastChar == '!' || lastChar == '\u03c0'
                            || lastChar == 'e')) {
                    expression.append(')')
                    calculatorArg.openParens--
                } else {
                    expression.append('(')
                    calculatorArg.openParens++
                }
                calculatorArg.refreshDisplay()
                calculatorArg.updateResult()
            }

            6 -> {
                val calculatorArg = this.calculator
                // The buffer, bracket count and result flag are reset together, and the result
                // text is set to "0" after refreshDisplay instead of calling updateResult.
                calculatorArg.expression.setLength(0)
                calculatorArg.openParens = 0
                calculatorArg.showingResult = false
                val okColor = CalculatorPanel.okColor
                val resultView = calculatorArg.resultView
                resultView.setTextColor(okColor)
                calculatorArg.refreshDisplay()
                resultView.text = "0"
                calculatorArg.scrollToEnd()
            }

            7 -> {
                val calculatorArg = this.calculator
                val expression = calculatorArg.expression
                // Nothing happens on an empty expression. The bracket count moves opposite to
                // typing: deleting '(' lowers it and deleting ')' raises it.
                if (expression.length != 0) {
                    val lastChar = expression.last()
                    if (lastChar == '(') {
                        calculatorArg.openParens--
                    }
                    if (lastChar == ')') {
                        calculatorArg.openParens++
                    }
                    expression.deleteCharAt(expression.length - 1)
                    calculatorArg.showingResult = false
                    calculatorArg.refreshDisplay()
                    calculatorArg.updateResult()
                }
            }

            8 -> {
                val calculatorArg = this.calculator
                val expression = calculatorArg.expression
                val str = expression.toString()
                if (!str.isBlank()) {
                    val calculated = calculatorArg.evaluate(str, true)
                    // A null result leaves the expression untouched and only scrolls. Otherwise
                    // the result string replaces the whole buffer, the bracket count returns to
                    // zero and showingResult is set.
                    if (calculated == null) {
                        calculatorArg.scrollToEnd()
                    } else {
                        expression.setLength(0)
                        expression.append(calculated)
                        calculatorArg.openParens = 0
                        calculatorArg.showingResult = true
                        val okColor = CalculatorPanel.okColor
                        val resultView = calculatorArg.resultView
                        resultView.setTextColor(okColor)
                        resultView.text = calculated
                        calculatorArg.refreshDisplay()
                    }
                }
            }

            9 -> {
                val calculatorArg = this.calculator
                calculatorArg.clearIfResult()
                val expression = calculatorArg.expression
                // The number being typed is the trailing run of digits and dots
                var number = expression.toString()
                // Example: for "12+3" the scan stops at '+' and number is "3". For "12+" it stops
                // at index 2 and number is empty. A buffer of only digits and dots never breaks,
                // so number is the whole buffer.
                for (i in number.lastIndex downTo 0) {
                    val ch = number[i]
                    if (!ch.isDigit() && ch != '.') {
                        number = number.substring(i + 1)
                        break
                    }
                }
                // A second dot in one number is refused. An empty buffer or one ending in a
                // non-digit gets "0.", so "12+" becomes "12+0." while "12+3" becomes "12+3.".
                if (!number.contains('.')) {
                    if (expression.length == 0 || !expression.last().isDigit()) {
                        expression.append("0.")
                    } else {
                        expression.append('.')
                    }
                    calculatorArg.refreshDisplay()
                    calculatorArg.updateResult()
                }
            }

            10 -> {
                val calculatorArg = this.calculator
                val sciMode = calculatorArg.sciMode
                calculatorArg.sciMode = !sciMode
                // sciMode still holds the old value here, so switching on shows the row and
                // switching off hides it with GONE.
                val visibility = if (!sciMode) View.VISIBLE else View.GONE
                calculatorArg.sciRow.visibility = visibility
            }

            11 -> {
                val calculatorArg = this.calculator
                calculatorArg.clearIfResult()
                calculatorArg.expression.append("\u221a(")
                val openParens = calculatorArg.openParens
                // Counting '(' in the inserted text raises openParens by exactly what was
                // appended, which is one. This branch skips updateResult.
                val count = "\u221a(".count { it == '(' }
                calculatorArg.openParens = openParens + count
                calculatorArg.refreshDisplay()
            }

            12 -> {
                val calculatorArg = this.calculator
                calculatorArg.appendOperator("^")
            }

            13 -> {
                val calculatorArg = this.calculator
                calculatorArg.appendToken("!")
            }

            14 -> {
                val calculatorArg = this.calculator
                calculatorArg.clearIfResult()
                calculatorArg.expression.append("\u03c0")
                calculatorArg.refreshDisplay()
                calculatorArg.updateResult()
            }

            else -> {
                // Every index not matched above, negative ones included, appends 'e'.
                val calculatorArg = this.calculator
                calculatorArg.clearIfResult()
                calculatorArg.expression.append("e")
                calculatorArg.refreshDisplay()
                calculatorArg.updateResult()
            }
        }
    }
}
