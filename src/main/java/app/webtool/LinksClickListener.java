/*
 * Click handler shared by two kinds of control. Type 0 calls ActionUtils.addWebShortcut with the
 * adapter's context and 0, and any other type leaves edit mode through setEditing(false).
 */
package app.webtool;

import android.view.View;

import app.assist.ActionUtils;

/** 链接列表相关点击：type 0 调用 ActionUtils，其余退出编辑模式 */
public final class LinksClickListener implements View.OnClickListener {
    public final WebToolLinksAdapter adapter;
    public final int type;

    public LinksClickListener(WebToolLinksAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ActionUtils.addWebShortcut(adapter.context, 0);
                break;
            default:
                adapter.setEditing(false);
        }
    }
}
