package com.talsarex.cardwidget

/**
 * 卡片小组件信息
 *
 * @param authority 卡片小组件的 ContentProvider authority
 * @param packageName 卡片小组件所在的包名
 * @param label 显示的标签
 * @param minWidthPx 最小宽度（像素），默认 200px
 * @param minHeightPx 最小高度（像素），默认 100px
 * @param updatePeriodMillis 自动更新周期（毫秒）
 * @param previewImageResId 预览图资源 ID
 * @param partnerId 状态 Partner 的 ContentProvider authority
 * @param panelId 面板标识，用于区分同一个 Provider 下的多个面板。默认为空字符串表示默认面板。
 */
data class CardWidgetInfo(
    val authority: String,
    val packageName: String,
    val label: String,
    val minWidthPx: Int = 200,
    val minHeightPx: Int = 100,
    val updatePeriodMillis: Int = 0,
    val previewImageResId: Int = 0,
    val partnerId: String = "",
    val panelId: String = ""
) {
    /**
     * 生成 binding key，用于标识具体面板。
     * 格式: "authority|panelId"（panelId 为空时等价于 authority）。
     */
    fun bindingKey(): String = if (panelId.isEmpty()) authority else "$authority|$panelId"
    companion object {
        /**
         * bindingKey 的反序列化解析。
         * 返回 Pair<authority, panelId>。key 中没有 '|' 或 '|' 位于开头时 panelId 为空。
         */
        fun parseBindingKey(key: String): Pair<String, String> {
            val idx = key.indexOf('|')
            if (idx <= 0) return key to ""
            return key.substring(0, idx) to key.substring(idx + 1)
        }
    }
}
