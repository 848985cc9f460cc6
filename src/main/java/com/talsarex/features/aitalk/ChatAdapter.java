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

/* Out of the build: imports used only by the inlined Markwon builder kept out of the build below.
import androidx.appcompat.widget.SlotHolder;
import config.RenderConfiguration;

import defaults.DefaultComponent;

import effects.EffectListener;

import factory.VisitorFactory;

import handlers.DefaultHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import markdown.BasePlugin;
import markdown.NodeVisitor;
import markdown.TextVisitor;
import markdown.ThemeSpec;

import nodes.BulletListNode;
import nodes.CodeNode;
import nodes.EmphasisNode;
import nodes.FencedCodeNode;
import nodes.HardBreakNode;
import nodes.HeadingNode;
import nodes.ImageNode;
import nodes.IndentedCodeNode;
import nodes.LinkNode;
import nodes.ListItemNode;
import nodes.OrderedListNode;
import nodes.ParagraphNode;
import nodes.QuoteNode;
import nodes.RuleNode;
import nodes.SoftBreakNode;
import nodes.StrongNode;
import nodes.TextNode;

import parser.BlockParserRegistry;
import parser.InlineContext;
import parser.InlineParser;

import parsing.ParserSettings;

import render.MarkdownRenderer;
import render.MarkdownRendererImpl;

import spans.SpanFactory;
*/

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
        /* Out of the build: Markwon's builder (plugin ordering, theme, visitors, span factories, parser setup) that R8 inlined here, on Markwon-internal types not in the tree; Markwon.create below builds the renderer instead.
        // Always holds two entries, so the empty check below cannot throw.
        final List<BasePlugin> plugins2 = new ArrayList<>(3);
        final TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
        plugins2.add(new BasePlugin());
        plugins2.add(new BasePlugin());
        if (plugins2.isEmpty()) {
            throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
        }

        // Order the plugins, base plugins go first
        List<BasePlugin> ordered = new ArrayList<>(plugins2.size());
        // Every entry is a BasePlugin, so each new one goes to index 0. The result is plugins2 in
        // reverse order, and an entry equal to one already placed is skipped.
        HashSet<BasePlugin> visiting = new HashSet<>(3);
        int count = plugins2.size();
        int index = 0;
        while (index < count) {
            BasePlugin plugin = plugins2.get(index);
            index++;
            if (!ordered.contains(plugin)) {
                if (visiting.contains(plugin)) {
                    throw new IllegalStateException("Cyclic dependency chain found: " + visiting);
                }
                visiting.add(plugin);
                visiting.remove(plugin);
                if (!ordered.contains(plugin)) {
                    if (BasePlugin.class.isAssignableFrom(plugin.getClass())) {
                        ordered.add(0, plugin);
                        continue;
                    }
                    ordered.add(plugin);
                }
            }
        }

        ParserSettings parserSettings = new ParserSettings(18);
        float density = context.getResources().getDisplayMetrics().density;
        ThemeSpec theme = new ThemeSpec();
        // Converts dp to px, rounding to nearest. At density 2.75, 8 * 2.75 + 0.5 = 22.5 gives 22
        // px, and 24 dp gives 66 px.
        theme.codeMargin = (int) (8 * density + 0.5F);
        theme.blockMargin = (int) (24 * density + 0.5F);
        int quoteWidth = theme.quoteWidth = (int) (4 * density + 0.5F);
        // Heading break and stroke width share one 1 dp value, and the rule height reuses the 4 dp
        // quote width.
        theme.headingBreak = theme.strokeWidth = (int) (1 * density + 0.5F);
        theme.ruleHeight = quoteWidth;

        SlotHolder configBuilder = new SlotHolder();
        EffectListener visitors = new EffectListener();
        visitors.handlers = new HashMap<>();
        HashMap spanFactories = new HashMap<>(3);
        int pluginCount = ordered.size();
        int pluginIndex = 0;
        // Each pass puts the same keys into spanFactories, so the map keeps only the factories
        // from the last plugin pass.
        while (pluginIndex < pluginCount) {
            BasePlugin plugin = ordered.get(pluginIndex);
            pluginIndex++;
            visitors.register(TextNode.class, new TextVisitor(plugin));
            visitors.register(StrongNode.class, new NodeVisitor(6));
            visitors.register(EmphasisNode.class, new NodeVisitor(7));
            visitors.register(QuoteNode.class, new NodeVisitor(8));
            visitors.register(CodeNode.class, new NodeVisitor(9));
            visitors.register(FencedCodeNode.class, new NodeVisitor(10));
            visitors.register(IndentedCodeNode.class, new NodeVisitor(11));
            visitors.register(ImageNode.class, new NodeVisitor(12));
            visitors.register(BulletListNode.class, new NodeVisitor(14));
            visitors.register(OrderedListNode.class, new NodeVisitor(14));
            visitors.register(ListItemNode.class, new NodeVisitor(13));
            visitors.register(RuleNode.class, new NodeVisitor(0));
            visitors.register(HeadingNode.class, new NodeVisitor(1));
            visitors.register(SoftBreakNode.class, new NodeVisitor(2));
            visitors.register(HardBreakNode.class, new NodeVisitor(3));
            visitors.register(ParagraphNode.class, new NodeVisitor(4));
            visitors.register(LinkNode.class, new NodeVisitor(5));
            // Fenced and indented code blocks share one span factory
            SpanFactory codeBlockFactory = new SpanFactory(1);
            spanFactories.put(StrongNode.class, new SpanFactory(7));
            spanFactories.put(EmphasisNode.class, new SpanFactory(3));
            spanFactories.put(QuoteNode.class, new SpanFactory(0));
            spanFactories.put(CodeNode.class, new SpanFactory(2));
            spanFactories.put(FencedCodeNode.class, codeBlockFactory);
            spanFactories.put(IndentedCodeNode.class, codeBlockFactory);
            spanFactories.put(ListItemNode.class, new SpanFactory(6));
            spanFactories.put(HeadingNode.class, new SpanFactory(4));
            spanFactories.put(LinkNode.class, new SpanFactory(5));
            spanFactories.put(RuleNode.class, new SpanFactory(8));
        }

        // The configuration gets this copy, so later writes to theme do not reach it.
        ThemeSpec themeCopy = new ThemeSpec();
        themeCopy.blockMargin = theme.blockMargin;
        themeCopy.quoteWidth = theme.quoteWidth;
        themeCopy.strokeWidth = theme.strokeWidth;
        themeCopy.codeMargin = theme.codeMargin;
        themeCopy.headingBreak = theme.headingBreak;
        themeCopy.ruleHeight = theme.ruleHeight;
        // A read-only view over spanFactories; no puts happen after this point.
        Map factories = Collections.unmodifiableMap(spanFactories);
        com.bumptech.glide.g_2 spansFactory = new com.bumptech.glide.g_2(factories);
        configBuilder.slotA = themeCopy;
        configBuilder.slotG = spansFactory;
        // Fill the slots that were not configured with defaults
        if (configBuilder.slotB == null) {
            configBuilder.slotB = new DefaultComponent();
        }
        if (configBuilder.slotC == null) {
            configBuilder.slotC = new DefaultComponent();
        }
        if (configBuilder.slotD == null) {
            configBuilder.slotD = new DefaultHandler(21);
        }
        if (configBuilder.slotE == null) {
            configBuilder.slotE = new DefaultComponent();
        }
        if (configBuilder.slotF == null) {
            configBuilder.slotF = new DefaultComponent();
        }
        RenderConfiguration configuration = new RenderConfiguration(configBuilder);
        VisitorFactory visitorFactory = new VisitorFactory(24, visitors, configuration);

        // Block factories are the base list followed by one lookup per enabled type, in the set's
        // insertion order.
        ParserSettings parser = new ParserSettings();
        ArrayList baseFactories = (ArrayList) parserSettings.factories;
        Set enabledTypes = (LinkedHashSet) parserSettings.extras;
        LinkedHashSet coreTypes = BlockParserRegistry.coreBlockTypes;
        ArrayList blockFactories = new ArrayList<>();
        blockFactories.addAll(baseFactories);
        for (Class type : (Set<Class>) enabledTypes) {
            blockFactories.add(BlockParserRegistry.factoriesByType.get(type));
        }
        parser.factories = blockFactories;
        parser.components = new DefaultComponent();
        parser.extras = (ArrayList) parserSettings.components;
        // Shares the processors list object with parserSettings rather than copying it.
        ArrayList inlineProcessors = (ArrayList) (parser.processors = (ArrayList) parserSettings.processors);
        Map emptyMap = Collections.EMPTY_MAP;
        InlineContext inlineContext = new InlineContext(inlineProcessors, emptyMap);
        new InlineParser(inlineContext);
        // Read-only view of the ordered plugins handed to the renderer.
        List<BasePlugin> pluginList = Collections.unmodifiableList(ordered);
        this.mMarkWon = new MarkdownRendererImpl(parser, visitorFactory, pluginList);
        */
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
