package com.ralderel.talsarex.bigbang.data

import android.content.Context
import com.huaban.analysis.jieba.JiebaSegmenter

/**
 * The Chinese word segmenter BigBang splits text with (jieba). Loading its dictionary takes a
 * while, so warmUp loads it ahead of the first use.
 */
class CppJiebaTokenizer private constructor() {

    @Volatile
    private var segmenter: JiebaSegmenter? = null

    private fun loaded(): JiebaSegmenter = segmenter ?: synchronized(this) {
        segmenter ?: JiebaSegmenter().also { segmenter = it }
    }

    /** Loads the dictionary by building the segmenter and cutting a short sample once. */
    fun warmUp() {
        loaded().sentenceProcess("预热分词")
    }

    /**
     * Splits text into words: the start and end offset of each word in turn (start0, end0,
     * start1, end1...). Whitespace between words is left out; punctuation marks are words of
     * their own.
     */
    fun segment(text: String): IntArray {
        if (text.isEmpty()) return IntArray(0)
        val tokens = loaded().process(text, JiebaSegmenter.SegMode.SEARCH)
        val bounds = ArrayList<Int>(tokens.size * 2)
        for (token in tokens) {
            val start = token.startOffset.coerceIn(0, text.length)
            val end = token.endOffset.coerceIn(start, text.length)
            if (end > start && text.substring(start, end).isNotBlank()) {
                bounds.add(start)
                bounds.add(end)
            }
        }
        return bounds.toIntArray()
    }

    companion object {
        @Volatile
        private var instance: CppJiebaTokenizer? = null

        @JvmStatic
        fun get(context: Context): CppJiebaTokenizer {
            return instance ?: synchronized(this) {
                instance ?: CppJiebaTokenizer().also { instance = it }
            }
        }
    }
}
