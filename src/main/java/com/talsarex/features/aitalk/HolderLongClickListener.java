/*
 * Routes a long click to the copy handler of the chat holder it was built with, returning that
 * handler's result.
 */
package com.talsarex.features.aitalk;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public HolderLongClickListener(RecyclerView.ViewHolder holder, int n) {
        this.kind = n;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Kind 0 casts to AiMessageHolder and any other value to UserMessageHolder, so a kind that
        // does not match the holder's class throws ClassCastException.
        switch (this.kind) {
            default: {
                return ChatAdapter.UserMessageHolder.handleLongClick((ChatAdapter.UserMessageHolder)
                        this.holder, view);
            }
            case 0:
                break;
        }
        return ChatAdapter.AiMessageHolder.handleLongClick((ChatAdapter.AiMessageHolder)
                this.holder, view);
    }
}
