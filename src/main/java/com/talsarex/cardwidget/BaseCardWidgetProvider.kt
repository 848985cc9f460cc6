/*
 * Provides a ContentProvider whose data operations all do nothing: creation reports success,
 * query, getType and insert return null, and delete and update report zero rows. Subclasses only
 * override what they need.
 */
package com.talsarex.cardwidget

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * 卡片小组件的 ContentProvider 基类，外部使用时应该继承该类
 */
abstract class BaseCardWidgetProvider : ContentProvider() {

    /**
     * Returning true tells the system the provider loaded, even though it holds no data.
     */
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
