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

    /** Loads the dictionary by building the segmenter and cutting a short sample once. */
    fun warmUp() {
        val loaded = segmenter ?: synchronized(this) {
            segmenter ?: JiebaSegmenter().also { segmenter = it }
        }
        loaded.sentenceProcess("预热分词")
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
