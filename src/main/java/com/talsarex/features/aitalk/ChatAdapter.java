package com.talsarex.features.aitalk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assist.ActionUtils;

import com.ralderel.talsarex.R;

import java.util.ArrayList;
import java.util.List;

import io.noties.markwon.Markwon;

/**
 * Hosts both chat bubble kinds. Each new view holder rebuilds the markdown renderer in mMarkWon,
 * and later binds use whichever instance was built last.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ChatMessage> messages = new ArrayList<>();

    private Markwon mMarkWon;

    /**
     * Only appends and reports the new last position. Later edits through ChatMessage setters are
     * not reported here.
     */
    public void addMessage(ChatMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type is the view type. onCreateViewHolder treats 0 as user and every other
        // value as AI.
        ChatMessage message = messages.get(position);
        return message.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        // Any holder that is not a UserMessageHolder is cast to AiMessageHolder.
        if (holder instanceof UserMessageHolder) {
            ((UserMessageHolder) holder).bind(message, mMarkWon);
        } else {
            ((AiMessageHolder) holder).bind(message, mMarkWon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Markwon with its core plugin: builder() adds one and create() another, so the plugin
        // list holds two entries, and the theme takes Markwon's dp defaults (code margin 8,
        // block margin 24, quote width 4, heading break and stroke 1, rule height 4).
        this.mMarkWon = Markwon.create(context);

        // Only 0 (ChatMessage.TYPE_USER) picks the user layout; any other type gets the AI layout.
        if (viewType == 0) { // User messages
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_user, parent, false);
            return new UserMessageHolder(view);
        } else { // AI messages
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_ai, parent, false);
            return new AiMessageHolder(view);
        }
    }

    public static class UserMessageHolder extends RecyclerView.ViewHolder {
        private TextView messageText;

        public UserMessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_text);
            // Kind 1 makes HolderLongClickListener route to the user holder; a mismatched kind
            // fails the cast there.
            messageText.setOnLongClickListener(new HolderLongClickListener(this, 1));
        }

        public static boolean handleLongClick(UserMessageHolder holder, View view) {
            return holder.copyMessageText(view);
        }

        /**
         * Copies the text as currently shown, which is the rendered output and not the raw
         * markdown. Returns true so the long click counts as handled.
         */
        private boolean copyMessageText(View view) {
            String text = messageText.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) view.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            String copied = view.getContext().getResources().getString(R.string.copied);
            ActionUtils.showToast(view.getContext(), copied);
            return true;
        }

        public void bind(ChatMessage message, Markwon markWon) {
            if(markWon != null){
                // Without a renderer the raw markdown source is shown as plain text.
                markWon.setMarkdown(messageText, message.getContent());
            }else {
                messageText.setText(message.getContent());
            }
        }
    }

    public static class AiMessageHolder extends RecyclerView.ViewHolder {
        private TextView messageText;

        public AiMessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_text);
            // Kind 0 routes to the AI holder in HolderLongClickListener.
            messageText.setOnLongClickListener(new HolderLongClickListener(this, 0));
        }

        public static boolean handleLongClick(AiMessageHolder holder, View view) {
            return holder.copyMessageText(view);
        }

        /**
         * While loading, this copies the waiting text, since that is what is displayed.
         */
        private boolean copyMessageText(View view) {
            String text = messageText.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) view.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            String copied = view.getContext().getResources().getString(R.string.copied);
            ActionUtils.showToast(view.getContext(), copied);
            return true;
        }

        public void bind(ChatMessage message, Markwon markWon) {
            // A loading message shows only the waiting string, whatever its content holds.
            if (message.isLoading()) {
                String waiting = messageText.getContext().getResources().getString(R.string.waiting);
                messageText.setText(waiting);
                return;
            }
            if (markWon != null) {
                markWon.setMarkdown(messageText, message.getContent());
            } else {
                messageText.setText(message.getContent());
            }
        }
    }
}
