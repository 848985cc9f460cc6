/*
 * Forwards text edits from a dialpad view to its search layout, in one of two modes chosen by
 * mode. Mode 0 pushes the edited text to the layout as its keyword and keeps the cursor at the
 * end. Any other mode queues the text as message 1 on the layout's keyword handler, unless
 * searching is suppressed or paused or the layout is in T9 mode. Only afterTextChanged does any
 * work.
 */
package app.dispatch;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.talsarex.tools.search.view.T9TelephoneDialpadView;

public final class DialpadTextWatcher implements TextWatcher {
    public final int mode;
    public final T9TelephoneDialpadView dialpadView;

    public DialpadTextWatcher(T9TelephoneDialpadView dialpadView, int mode) {
        this.mode = mode;
        this.dialpadView = dialpadView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                T9TelephoneDialpadView view = this.dialpadView;
                // Skipped while suppressTextSync is set or when no controller is attached.
                if (!view.suppressTextSync && view.controller != null) {
                    String input = editable.toString();
                    ((DialpadAnimator) view.controller).toolHost.setKeyword(input);
                    view.inputField.setSelection(input.length());
                }
                break;
            }
            default: {
                T9TelephoneDialpadView view = this.dialpadView;
                if (!view.suppressSearch && !view.searchPaused) {
                    DialpadController controller = view.controller;
                    if (controller != null) {
                        // A null editable is queued as an empty query.
                        String queryText = editable == null ? "" : editable.toString();
                        SearchLayout searchLayout = ((DialpadAnimator) controller).toolHost;
                        if (!searchLayout.t9Mode) {
                            DialpadAnimator dialpadAnimator = searchLayout.panel;
                            if (dialpadAnimator != null && dialpadAnimator.dialpadAnimHelper != null) {
                                // Marks the running dialpad animation as interrupted before a new
                                // query is queued.
                                dialpadAnimator.dialpadAnimHelper.interrupted = true;
                            }

                            Handler populateHandler = searchLayout.keywordHandler;
                            // Removing the pending message 1 first means fast typing sends only
                            // the latest text. For example, typing "1" and then "2" within 24 ms
                            // leaves only "12" queued. Empty text is sent at once.
                            populateHandler.removeMessages(1);
                            populateHandler.sendMessageDelayed(populateHandler.obtainMessage(1, queryText), TextUtils.isEmpty(queryText) ? 0L : 24L);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
