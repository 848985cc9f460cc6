package com.ralderel.talsarex.bigbang

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * BigBang's OCR: reads the text in a bitmap with the ML Kit recognizer for the chosen script
 * ("chinese", "japanese", "korean" or "latin") and turns the result into plain paragraphs.
 */
object MlKitOcrEngine {

    private val recognizers = HashMap<String, TextRecognizer>()

    @Synchronized
    private fun recognizerFor(mode: String): TextRecognizer =
        recognizers.getOrPut(mode) {
            val options = when (mode) {
                "latin" -> TextRecognizerOptions.DEFAULT_OPTIONS
                "japanese" -> JapaneseTextRecognizerOptions.Builder().build()
                "korean" -> KoreanTextRecognizerOptions.Builder().build()
                // Chinese is the default; its recognizer also reads Latin letters.
                else -> ChineseTextRecognizerOptions.Builder().build()
            }
            TextRecognition.getClient(options)
        }

    @JvmStatic
    fun recognize(bitmap: Bitmap, mode: String): Task<Text> =
        recognizerFor(mode).process(InputImage.fromBitmap(bitmap, 0))

    /**
     * One paragraph per text block, blocks separated by a line break. The lines of a block are
     * joined with a space where both sides are Latin letters or digits, and directly otherwise,
     * so CJK text is not split by spaces the layout never had.
     */
    @JvmStatic
    fun buildParagraphText(text: Text): String {
        val blocks = text.textBlocks
        if (blocks.isEmpty()) return text.text
        return blocks.joinToString("\n") { block ->
            val lines = block.lines
            if (lines.isEmpty()) {
                block.text.replace('\n', ' ')
            } else {
                val sb = StringBuilder()
                for (line in lines) {
                    val part = line.text.trim()
                    if (part.isEmpty()) continue
                    if (sb.isNotEmpty() && isWordChar(sb[sb.length - 1]) && isWordChar(part[0])) {
                        sb.append(' ')
                    }
                    sb.append(part)
                }
                sb.toString()
            }
        }
    }

    private fun isWordChar(c: Char): Boolean = c.code < 0x3000 && c.isLetterOrDigit()

    /** A mutable ARGB copy the caller owns, kept after the original is recycled. */
    @JvmStatic
    fun copyBitmap(bitmap: Bitmap): Bitmap =
        bitmap.copy(Bitmap.Config.ARGB_8888, true)
            ?: throw IllegalStateException("bitmap copy failed")
}
