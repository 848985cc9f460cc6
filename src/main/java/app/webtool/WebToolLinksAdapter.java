/*
 * Builds the list of web shortcuts shown in a RecyclerView from supplied or bundled UrlConfig
 * entries, merged with what SettingsStore holds under "web_tool_urls" and "web_tool_op_url".
 * rebuildItems is the central path: it splits out an op-slot entry, decides which links to keep
 * and whether to write them back, wraps each in an IndexedItem marked selected when it matches the
 * WebView's current url, and hands the result to LinkListUpdater. Entry kinds in items map to view
 * types, which choose either the add-row holder or the selectable-item holder. Edit mode changes
 * how items are bound, and persistWebToolUrls writes the link entries back to the store.
 */
package app.webtool;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.dispatch.ClickDispatcher2;
import app.prefs2.SettingsStore;
import android.os.Handler;

import com.ralderel.talsarex.R;
import com.talsarex.network.config.UrlConfig;
import com.talsarex.ui.view.recyclerview.holder.SelectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class WebToolLinksAdapter extends RecyclerView.Adapter {
    /**
     * View type returned for the add row, which onCreateViewHolder inflates as the add-favorite
     * layout.
     */
    private static final int TYPE_ADD = 3;
    /**
     * Entry kind of an ordinary link in items, as opposed to 2 for the add row and 3 for the op
     * slot.
     */
    private static final int TYPE_LINK = 1;
    public final Context context;
    public boolean dirty;
    public boolean editable = true;
    public boolean editing = false;
    public AdapterObserver dragCallback;
    public int dragFromPosition = -1;
    public int dragToPosition = -1;
    public boolean hasChanges = false;
    public UrlConfig opUrlConfig;
    public final WebView webView;
    public final Random random = new Random();
    /**
     * Each IndexedItem pairs an entry kind (1 link, 2 add row, 3 op slot) with its SelectItem,
     * which is null for the add row.
     */
    public final ArrayList<IndexedItem> items = new ArrayList<>();

    public RecyclerView recyclerView;

    public ItemTouchHelper itemTouchHelper;

    public SpacingItemDecoration listener;

    public WebToolLinksAdapter(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Keeps the first entry for each non-empty url, in input order, and returns copies; nulls and
     * empty urls are dropped. For example, [x:u, y:u, z:""] gives one copy of x:u.
     */
    public static ArrayList dedupeByUrl(List<UrlConfig> source) {
        ArrayList uniqueList = new ArrayList();
        Iterator<UrlConfig> iterator = source.iterator();
        nextConfig:
        while (true) {
            while (true) {
                if (!iterator.hasNext()) {
                    return uniqueList;
                }
                UrlConfig config = iterator.next();
                if (config != null) {
                    String url = config.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Iterator existingIterator = uniqueList.iterator();

                        UrlConfig existingConfig;
                        do {
                            if (!existingIterator.hasNext()) {
                                // Reached only after every kept entry was checked without finding
                                // the same url.
                                uniqueList.add(copyConfig(config));
                                continue nextConfig;
                            }

                            existingConfig = (UrlConfig) existingIterator.next();
                        } while (existingConfig == null || !TextUtils.equals(existingConfig.getUrl(), url));
                    }
                }
            }
        }
    }

    /**
     * Names and urls are paired by index up to the shorter array, so 5 names with 4 urls give 4
     * entries.
     */
    public final void applyLocalRecommend(boolean forceDefaults) {
        ArrayList defaultItems = new ArrayList();
        Resources resources = this.context.getResources();
        String[] names = resources.getStringArray(R.array.webnames);
        String[] urls = resources.getStringArray(R.array.websites);

        for (int index = 0; index < names.length && index < urls.length; ++index) {
            UrlConfig config = new UrlConfig();
            config.setTitle(names[index]);
            config.setUrl(urls[index]);
            defaultItems.add(config);
        }

        Log.i("WebToolLinksAdapter", "applyRecommendFromLocalArrays size=" + defaultItems.size());
        // persistToStore is false, so the bundled list is shown without being written as the
        // stored link list.
        rebuildItems(defaultItems, false, forceDefaults);
    }

    public final boolean isCurrentUrl(String targetUrl) {
        String currentUrl;
        // The comparison is exact string equality with WebView.getUrl, so a url differing only by
        // a trailing slash is not marked as current.
        if (this.webView != null && !TextUtils.isEmpty(targetUrl)) {
            currentUrl = this.webView.getUrl();
            return currentUrl != null && currentUrl.equals(targetUrl);
        } else {
            return false;
        }
    }

    public final void persistWebToolUrls() {
        // When editing is not allowed, nothing is written and the stored list is left as it was.
        if (!this.editable) {
            Log.i("WebToolLinksAdapter", "persistWebToolUrls skipped: not editable (fallback)");
        } else {
            ArrayList storedItems = new ArrayList();
            for (Iterator iterator = this.items.iterator();
                    iterator.hasNext(); ) {
                IndexedItem entry = (IndexedItem) iterator.next();
                // Only link entries are saved; the add row and the op slot never reach
                // "web_tool_urls".
                if (entry.index == TYPE_LINK) {
                    SelectItem item = entry.item;
                    if (item != null) {
                        UrlConfig config = new UrlConfig();
                        config.setTitle(item.getmTitle());
                        config.setUrl((String) item.getData());
                        storedItems.add(config);
                    }
                }
            }

            // Item order is kept, so drag reordering of items is preserved in the stored list.
            SettingsStore.getInstance(this.context).putObjectList("web_tool_urls", storedItems);
            Log.i("WebToolLinksAdapter", "persistWebToolUrls size=" + storedItems.size());
        }
    }

    public final void rebuildItems(List<UrlConfig> newItems, boolean persistToStore, boolean forceDefaults) {
        // The selection marks below read the WebView, which may be touched only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> rebuildItems(newItems, persistToStore, forceDefaults));
            return;
        }
        UrlConfig newOpUrl = null;
        ArrayList macroLinks = new ArrayList();
        UrlConfig opSlotFromInput = null;
        List<UrlConfig> opUrlList;

        // The first entry with category "op_slot" becomes the op-slot candidate; later op_slot
        // entries are dropped, and all other non-null entries are treated as recommended links.
        if (newItems != null) {
            for (UrlConfig item : newItems) {
                if (item != null) {
                    if ("op_slot".equals(item.getCategory())) {
                        if (opSlotFromInput == null) {
                            opSlotFromInput = item;
                        }
                    } else {
                        macroLinks.add(item);
                    }
                }
            }
        }

        SettingsStore store = SettingsStore.getInstance(this.context);
        ArrayList newLinks;
        boolean persistNow;
        // With forceDefaults, no op slot is read or written, so opUrlConfig ends up null.
        if (!forceDefaults) {
            opUrlList = store.getJsonList("web_tool_op_url", UrlConfig.class);
            UrlConfig cachedOp;
            if (!opUrlList.isEmpty()) {
                cachedOp = (UrlConfig) opUrlList.get(0);
            } else {
                cachedOp = null;
            }

            // A persisting rebuild replaces the stored op slot with the input one, or clears the
            // stored slot when the input has none with a url.
            if (persistToStore) {
                if (opSlotFromInput != null && !TextUtils.isEmpty(opSlotFromInput.getUrl())) {
                    opUrlList = new ArrayList();
                    opUrlList.add(copyConfig(opSlotFromInput));
                    store.putObjectList("web_tool_op_url", opUrlList);
                    newOpUrl = copyConfig(opSlotFromInput);
                } else if (cachedOp != null) {
                    store.putObjectList("web_tool_op_url", new ArrayList());
                }
            } else if (cachedOp != null && !TextUtils.isEmpty(cachedOp.getUrl())) {
                newOpUrl = copyConfig(cachedOp);
            }
        }

        this.opUrlConfig = newOpUrl;
        opUrlList = store.getJsonList("web_tool_urls", UrlConfig.class);
        boolean hasStored = !opUrlList.isEmpty();
        // Four cases decide the links: forced defaults use the deduplicated input; a stored list
        // is merged with the input when persisting or shown as stored otherwise; and with nothing
        // stored, the deduplicated input is shown and saved only when persisting.
        if (forceDefaults) {
            newLinks = dedupeByUrl(macroLinks);
            persistNow = false;
        } else if (hasStored) {
            if (persistToStore) {
                // The merge starts from the stored links, deduplicated by url, so user order and
                // additions are kept.
                newLinks = dedupeByUrl(opUrlList);

                UrlConfig stored2Config;
                UrlConfig recommendConfig;
                // Stored entries whose title matches a recommended one take its current url.
                nextRecommend:
                for (Iterator storedIterator = macroLinks.iterator();
                        storedIterator.hasNext(); ) {
                    recommendConfig = (UrlConfig) storedIterator.next();
                    if (recommendConfig != null && !TextUtils.isEmpty(recommendConfig.getTitle()) && !TextUtils.isEmpty(recommendConfig.getUrl())) {
                        Iterator linkIterator = newLinks.iterator();

                        while (true) {
                            while (true) {
                                do {
                                    if (!linkIterator.hasNext()) {
                                        continue nextRecommend;
                                    }

                                    stored2Config = (UrlConfig) linkIterator.next();
                                } while (stored2Config == null);

                                // Every stored link whose title equals a recommended title takes
                                // the recommended url; for stored [A:a1, B:b] and recommended
                                // [A:a2, C:c], A becomes a2.
                                if (TextUtils.equals(stored2Config.getTitle(), recommendConfig.getTitle()) && !TextUtils.equals(stored2Config.getUrl(), recommendConfig.getUrl())) {
                                    stored2Config.setUrl(recommendConfig.getUrl());
                                }
                            }
                        }
                    }
                }

                // Recommended urls not yet stored are appended.
                nextMissing:
                for (Iterator recommendIterator = macroLinks.iterator();
                        recommendIterator.hasNext(); ) {
                    recommendConfig = (UrlConfig) recommendIterator.next();
                    if (recommendConfig != null && !TextUtils.isEmpty(recommendConfig.getUrl())) {
                        Iterator newIterator = newLinks.iterator();

                        do {
                            if (!newIterator.hasNext()) {
                                // Continuing the example, C:c is not stored, so it is appended,
                                // giving [A:a2, B:b, C:c].
                                newLinks.add(copyConfig(recommendConfig));
                                continue nextMissing;
                            }

                            stored2Config = (UrlConfig) newIterator.next();
                        } while (stored2Config == null || !TextUtils.equals(stored2Config.getUrl(), recommendConfig.getUrl()));
                    }
                }

                boolean changed;
                compare:
                {
                    // The merged list is written only if its url sequence differs from the stored
                    // one by size or position; in the example, 3 entries against 2 means it is
                    // written.
                    if (newLinks.size() != opUrlList.size()) {
                        changed = true;
                    } else if (newLinks == opUrlList) {
                        changed = false;
                    } else if (newLinks.size() != opUrlList.size()) {
                        changed = true;
                    } else {
                        int i = 0;

                        while (true) {

                            if (i >= newLinks.size()) {
                                changed = false;
                                break;
                            }

                            stored2Config = (UrlConfig) newLinks.get(i);
                            UrlConfig storedItem = (UrlConfig) opUrlList.get(i);
                            String newUrl = stored2Config != null ? stored2Config.getUrl() : null;
                            String storedUrl = storedItem != null ? storedItem.getUrl() : null;
                            if (!TextUtils.equals(newUrl, storedUrl)) {
                                changed = true;
                                break compare;
                            }

                            ++i;
                        }
                    }
                }

                if (changed) {
                    store.putObjectList("web_tool_urls", newLinks);
                }

                // persistNow is true whenever a stored list exists or was just created, and false
                // for forced defaults or a non-persisting rebuild with nothing stored.
                persistNow = true;
            } else {
                // Without persisting, stored links are shown as they are, with no dedupe or merge.
                newLinks = new ArrayList(opUrlList);
                persistNow = true;
            }
        } else if (persistToStore) {
            newLinks = dedupeByUrl(macroLinks);
            store.putObjectList("web_tool_urls", newLinks);
            persistNow = true;
        } else {
            newLinks = dedupeByUrl(macroLinks);
            persistNow = false;
        }

        final ArrayList finalItems = new ArrayList();
        // The add row always comes first, followed by the op slot if present and then the links in
        // order.
        finalItems.add(new IndexedItem(2, null));
        if (this.opUrlConfig != null && !TextUtils.isEmpty(this.opUrlConfig.getUrl())) {
            SelectItem opSelect = new SelectItem(this.opUrlConfig.getTitle(), this.opUrlConfig.getUrl());
            opSelect.setSelected(this.isCurrentUrl(this.opUrlConfig.getUrl()));
            finalItems.add(new IndexedItem(3, opSelect));
        }

        Iterator finalIterator = newLinks.iterator();

        while (finalIterator.hasNext()) {
            UrlConfig linkItem = (UrlConfig) finalIterator.next();
            SelectItem linkSelect = new SelectItem(linkItem.getTitle(), linkItem.getUrl());
            linkSelect.setSelected(this.isCurrentUrl(linkItem.getUrl()));
            finalItems.add(new IndexedItem(1, linkSelect));
        }

        final boolean finalPersistNow = persistNow;
        // The built entries and persistNow are applied through LinkListUpdater, run directly on
        // the main thread or posted to it otherwise.
        Runnable applyRunnable = new LinkListUpdater(this, finalPersistNow, finalItems);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyRunnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(applyRunnable);
        }

    }

    public final void setEditing(boolean allowEditing) {
        // Editing can be switched on only when the adapter is editable but can always be switched
        // off, and the list is redrawn only when the mode actually changes.
        if ((!allowEditing || this.editable) && this.editing != allowEditing) {
            this.editing = allowEditing;
            this.notifyDataSetChanged();
        }

    }

    public static UrlConfig copyConfig(UrlConfig source) {
        // A null source yields an empty UrlConfig rather than null, so callers can always add the
        // result.
        if (source == null) {
            return new UrlConfig();
        } else {
            UrlConfig copy = new UrlConfig();
            copy.setTitle(source.getTitle());
            copy.setUrl(source.getUrl());
            copy.setCategory(source.getCategory());
            return copy;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Entry kind 2 maps to view type 3 (the add row), kind 3 to view type 4 (the op slot), and
        // links or any out-of-range position to view type 2.
        if (position >= 0 && position < this.items.size()) {
            int entryType = this.items.get(position).index;
            if (entryType == 2) {
                return 3;
            }

            if (entryType == 3) {
                return 4;
            }
        }

        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexedItem entry = this.items.get(position);
        if (!(holder instanceof AddUrlViewHolder)) {
            if (holder instanceof SelectableItemViewHolder) {
                SelectableItemViewHolder viewHolder = (SelectableItemViewHolder) holder;
                SelectItem selectItem = entry.item;
                if (selectItem == null) {
                    return;
                }

                viewHolder.nameView.setText(selectItem.getmTitle());
                // Positions 0 to 6 get one background and later ones another; position 0 is the
                // add row, so this covers the first six shortcuts.
                if (position <= 6) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.txt_colorbg_1);
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.widget_skin_3);
                }

                if (selectItem.isSelected()) {
                    viewHolder.checkView.setVisibility(0);
                    viewHolder.checkView.setImageResource(R.drawable.edit_done);
                } else {
                    viewHolder.checkView.setVisibility(8);
                }

                int type = entry.index;
                // The op slot is never deletable, animated or long-clickable, even in edit mode.
                boolean isOpItem = type == 3;
                View itemRoot = viewHolder.parent;
                ImageView deleteView;
                if (isOpItem) {
                    deleteView = viewHolder.deleteView;
                    deleteView.setVisibility(8);
                    itemRoot.clearAnimation();
                    itemRoot.setOnLongClickListener(null);
                    itemRoot.setOnClickListener(new LinkItemClickListener(this, selectItem, 0));
                } else if (this.editing) {
                    deleteView = viewHolder.deleteView;
                    deleteView.setVisibility(0);
                    deleteView.setOnClickListener(new ClickDispatcher2(13, this, viewHolder));
                    Random rng = this.random;
                    float angle = rng.nextFloat() * 360.0F;
                    // Small endless wobble while in edit mode.
                    Animation animation = new RotateAnimation(-3.0F, 3.0F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(rng.nextInt(40) + 80);
                    animation.setStartOffset((long) (angle % 50.0F));
                    animation.setRepeatMode(2);
                    animation.setRepeatCount(-1);
                    itemRoot.startAnimation(animation);
                    itemRoot.setOnClickListener(new LinksClickListener(this, 1));
                    itemRoot.setOnLongClickListener(new LinkLongClickListener(this, viewHolder, 0));
                } else {
                    deleteView = viewHolder.deleteView;
                    deleteView.setVisibility(8);
                    itemRoot.clearAnimation();
                    // Outside edit mode, a click acts on the item itself, and a long press uses
                    // the variant-1 handler.
                    itemRoot.setOnClickListener(new LinkItemClickListener(this, selectItem, 1));
                    itemRoot.setOnLongClickListener(new LinkLongClickListener(this, viewHolder, 1));
                }

            }
        } else {
            ((AddUrlViewHolder) holder).addView.setOnClickListener(new LinksClickListener(this, 0));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Every other view type, including 2 and 4, gets the selectable item layout.
        if (viewType == TYPE_ADD) {
            view = inflater.inflate(R.layout.web_tool_add_favorite_row, parent, false);
            return new AddUrlViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.select_func_item, parent, false);
            return new SelectableItemViewHolder(view);
        }
    }

}
