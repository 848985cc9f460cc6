package com.talsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.dispatch.SearchFragment;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.features.aitalk.AiTalkLayout;
import com.talsarex.features.config.activity.UserSpaceActivity;
import com.talsarex.network.vip.LocalVipStore;
import com.talsarex.ui.activity.MainActivity;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import stub.ai.AiChatStandIn;

/** The AI talk page as the search tab hosts it: chat, daily limits, errors. */
@RunWith(RobolectricTestRunner.class)
public class AiTalkTest {
    private static AiChatStandIn server;
    private static int port;
    private final Application app = ApplicationProvider.getApplicationContext();
    private AiTalkLayout page;

    @Before
    public void openPage() throws IOException {
        AppState.reset();
        if (server == null) {
            server = AiChatStandIn.start(0);
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/.*", "$1"));
            System.setProperty("talsarex.ai.url", server.url());
        }
        SettingsStore store = SettingsStore.getInstance(app);
        store.put(Boolean.TRUE, "guide_showed");
        store.put(Boolean.TRUE, "privapolicy_showed");
        store.put("HOME_PANEL", "default_entry_mode");
        store.put("AI_TALK_PANEL", "home_panel_new");
        ShadowSettings.setCanDrawOverlays(true);
    }

    private AiTalkLayout open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.viewPager.getCurrentItem());
        return (AiTalkLayout) ((SearchFragment) main.pageList.get(1)).contentView;
    }

    private void send(String text) {
        ((EditText) page.findViewById(R.id.inputEdit)).setText(text);
        page.findViewById(R.id.sendButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The chat row at position as shown, once its reply has come (the row leaves "waiting"). */
    private TextView row(int position) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                TextView text = holder.itemView.findViewById(R.id.message_text);
                if (!app.getString(R.string.waiting).contentEquals(text.getText())) {
                    return text;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply at " + position);
    }

    private String notice() {
        return ((TextView) page.findViewById(R.id.chatNotifyTxt)).getText().toString();
    }

    @Test
    public void chatSendsTheConversationAndShowsTheMarkdownReply() throws Exception {
        page = open();
        send("hello");
        TextView reply = row(2);
        assertEquals("hello", row(1).getText().toString());
        // markdown rendered: the bold marks became a span
        assertEquals("You said: hello (1 turns)", reply.getText().toString());
        assertTrue(((Spanned) reply.getText()).getSpans(0, 9, StrongEmphasisSpan.class).length > 0);
        // the second request carries the history: user, assistant, user
        send("again");
        assertEquals("You said: again (3 turns)", row(4).getText().toString());
        assertEquals(app.getString(R.string.ai_remaining_today, 18), notice());
    }

    @Test
    public void limitsCountSendsAndPastThemOfferUserSpace() throws Exception {
        SettingsStore store = SettingsStore.getInstance(app);
        store.put(19, "ai_chat_num");
        store.put(System.currentTimeMillis(), "last_chat_time");
        page = open();
        send("one");
        row(2);
        assertEquals(app.getString(R.string.ai_remaining_today, 0), notice());
        // the 21st chat is not sent: the quota dialog offers the user space
        send("two");
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.EnsureBtn1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("normal", next.getStringExtra("tounlock"));

        // a member gets 50 a day
        new LocalVipStore(app).applyVip(System.currentTimeMillis() + 86_400_000L, "PerYear");
        send("three");
        assertEquals("You said: three (3 turns)", row(4).getText().toString());
        assertEquals(app.getString(R.string.ai_remaining_today, 29), notice());
    }

    @Test
    public void emptyMessagesAreNotSentAndAFailedRequestShowsItsError() throws Exception {
        page = open();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        send("   ");
        assertEquals(1, list.getAdapter().getItemCount());
        server.stop();
        try {
            send("hello");
            String shown = row(2).getText().toString();
            assertTrue(shown, shown.startsWith(app.getString(R.string.ai_request_failed,
                    app.getString(R.string.ai_network_error_format, ""))));
            assertFalse("a failure uses no quota", notice().contains("19"));
        } finally {
            server = AiChatStandIn.start(port);
        }
    }
}
