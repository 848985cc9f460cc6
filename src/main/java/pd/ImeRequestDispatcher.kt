package pd

/**
 * Receives a card widget's request to show or hide the input method, with the text, input type
 * and hint the card asks for (provider method "requestIme").
 */
fun interface ImeRequestDispatcher {
    fun dispatch(cardWidgetId: Int, show: Boolean, text: String, inputType: Int, hint: String?)
}
