package com.talsarex.cardwidget

class CardWidgetManager {

    companion object {
        /**
         * 获取 CardWidgetManager 单例
         */
        @JvmStatic
        fun getInstance(): CardWidgetManager = Holder.INSTANCE
    }

    object Holder {
        val INSTANCE = CardWidgetManager()
    }

    /**
     * 由 Host 侧设置，用于更新指定 id 的卡片小组件
     */
    var updateCallback: ((IntArray) -> Unit)? = null

    /**
     * 更新指定卡片小组件
     *
     * @param cardWidgetId 要更新的卡片小组件 ID
     */
    fun updateCardWidget(cardWidgetId: Int) {
        updateCardWidget(intArrayOf(cardWidgetId))
    }

    /**
     * 更新多个卡片小组件
     *
     * @param cardWidgetIds 要更新的卡片小组件 ID 列表
     */
    fun updateCardWidget(cardWidgetIds: IntArray) {
        updateCallback?.invoke(cardWidgetIds)
    }
}
