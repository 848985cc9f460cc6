package app.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assist.ActionClickListener;
import app.assist.ScreenUtils;
import app.calc.CalcErrorState;
import app.dispatch.ClickDispatcher;
import app.handler.TaskRunnable;
import app.photoedit.NewSticker;
import app.photoedit.StickerImageViewHolder;
import app.prefs.ImageCacheManager;
import app.prefs2.SettingsStore;
import app.skin.SkinItem;
import app.skin.SkinViewHolder;
import app.ui2.LongClickHandler;
import app.widget.panel.WidgetPanelUtils;

import com.bumptech.glide.Glide;

import com.ralderel.talsarex.R;
import com.talsarex.features.widget.WidgetPanelItem;


import java.io.File;
/* Out of the build with the image loader branch they serve:
import app.config.Config;
import app.diskcache.DiskCache;
import app.dispatch.ValueHolder;
import app.executor.CacheExecutor;
import app.image.CacheKey;
import app.image.ImageDrawable;
import app.image.ImageSize;
import app.image.MemoryCache;
import app.imageload.BitmapLoadTask;
import app.media.ProfileInstallerHelper;
import app.remote.backend.RemoteBackend;
import app.sizing.ViewSizeUtils;
import ioqueue.CacheStore;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
*/
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One adapter for three lists chosen by variant: 0 widget panel, 1 stickers, other values skins.
 * The untyped fields change meaning by variant. In 0, views is a list of host views and helper a
 * key prefix. In 1, views is a LayoutInflater and helper the image loader's Config (not read
 * while Glide loads the stickers). Otherwise views is a Context and helper a LayoutInflater.
 */
public final class WidgetPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final int variant;
   public Object panel;
   public ArrayList items;
   public Object views;
   public Object helper;

   /**
    * Leaves panel, items, views and helper null. The caller must set them before the list is
    * shown.
    */
   public WidgetPanelAdapter(int variant) {
      super();
      this.variant = variant;
   }

   public WidgetPanelAdapter(WidgetPanelLayout panelLayout) {
      super();
      this.variant = 0;
      this.panel = panelLayout;
      this.items = new ArrayList();
      this.views = new ArrayList();
   }

   /**
    * Rebinds only holders currently attached. A holder without a valid position, such as -1 during
    * a change, is skipped.
    */
   public void refreshBoundItems() {
      int index = 0;
      while(index < ((WidgetPanelLayout)this.panel).panelList.getChildCount()) {
         RecyclerView.ViewHolder childHolder = ((WidgetPanelLayout)this.panel).panelList.getChildViewHolder(((WidgetPanelLayout)this.panel).panelList.getChildAt(index));
         if((childHolder instanceof WidgetItemViewHolder)) {
            int adapterPosition = ((WidgetItemViewHolder)childHolder).getBindingAdapterPosition();
            if(adapterPosition >= 0 && adapterPosition < this.items.size()) {
               ((WidgetItemViewHolder)childHolder).bind(((WidgetPanelItem)this.items.get(adapterPosition)));
            }
         }

         ++index;
      }

   }

   /**
    * Errors while detaching are ignored so every view is still visited before the list is cleared.
    */
   public void detachHostViews() {
      Iterator iterator = ((ArrayList)this.views).iterator();
      while(iterator.hasNext()) {
         AppWidgetHostView hostView = (AppWidgetHostView)iterator.next();
         try {
            ViewParent parent = hostView.getParent();
            if((parent instanceof ViewGroup)) {
               ((ViewGroup)parent).removeView(((View)hostView));
            }
         }
         catch(Exception unused_ex) {
         }
      }

      ((ArrayList)this.views).clear();
   }

   @Override
   public final int getItemCount() {
      // Variant 1 has exactly the items. The others add one trailing row for the add entry.
      switch(this.variant) {
         case 1: {
            return this.items.size();
         }
      }

      return this.items.size() + 1;
   }

   @Override
   public int getItemViewType(int position) {
      switch(this.variant) {
         case 0: {
            // Type 1 is a widget item and type 2 the trailing add footer.
            return position < this.items.size() ? 1 : 2;
         }
         default: {
            return super.getItemViewType(position);
         }
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch(this.variant) {
         case 0: {
            if((holder instanceof WidgetViewHolder)) {
               WidgetViewHolder footerHolder = (WidgetViewHolder)holder;
               footerHolder.itemView.findViewById(R.id.widget_panel_add).setOnClickListener(new ClickDispatcher(footerHolder, 17));
            }
            else if((holder instanceof WidgetItemViewHolder)) {
               WidgetItemViewHolder itemHolder = (WidgetItemViewHolder)holder;
               WidgetPanelItem panelItem = (WidgetPanelItem)this.items.get(position);
               WidgetPanelItem boundItem = itemHolder.item;
               // True when the holder already hosts this same instance, so no host view is created
               // and no widget id is allocated again.
               boolean sameWidget = boundItem != null && itemHolder.hostView != null && TextUtils.equals(boundItem.getInstanceId(), panelItem.getInstanceId());
               itemHolder.item = panelItem;
               WidgetPanelAdapter ownerAdapter = itemHolder.adapter;
               int panelWidth = WidgetPanelLayout.computeItemWidth(((WidgetPanelLayout)ownerAdapter.panel));
               // Items are at least 48 dp in each direction. Width is also capped to the panel
               // width.
               int itemWidth = Math.max(panelItem.getWidth(), ScreenUtils.dpToPx(48f));
               int itemHeight = Math.max(panelItem.getHeight(), ScreenUtils.dpToPx(48f));
               int boxWidth = Math.min(itemWidth, panelWidth);
               View itemBox = itemHolder.itemBox;
               ViewGroup.LayoutParams boxParams = itemBox.getLayoutParams();
               boxParams.width = boxWidth;
               boxParams.height = itemHeight;
               itemBox.setLayoutParams(boxParams);
               WidgetPanelLayout panelLayout = (WidgetPanelLayout)ownerAdapter.panel;
               // A panel or list that is not yet laid out reports width 0, so the panel width used
               // above is not final. A task is posted on the item box to run later.
               if(panelLayout.getWidth() <= 0 || panelLayout.panelList.getWidth() <= 0) {
                  itemBox.post(new TaskRunnable(itemHolder, 7));
               }

               if(!sameWidget) {
                  // recycle clears item, so it is set again right after.
                  itemHolder.recycle();
                  itemHolder.item = panelItem;
                  // A null key skips both the stored-id lookup and allocation, so the entry gets
                  // no host view.
                  String panelKey = WidgetPanelUtils.buildPanelKey(((String)ownerAdapter.helper), panelItem.getInstanceId());
                  WidgetHelper widgetHelper = WidgetHelper.getInstance(panelLayout.mContext.getApplicationContext());
                  String packageName = panelItem.getPackageName();
                  String className = panelItem.getClassName();
                  AppWidgetProviderInfo providerInfo = widgetHelper.findProviderInfo(packageName, className);
                  AppWidgetHostView newHostView = null;
                  if(providerInfo == null) {
                     // fall back to scanning all installed providers
                     Iterator providers = widgetHelper.appWidgetManager.getInstalledProviders().iterator();
                     while(providers.hasNext()) {
                        AppWidgetProviderInfo candidate = (AppWidgetProviderInfo)providers.next();
                        ComponentName provider = candidate.provider;
                        if(provider != null && packageName.equals(provider.getPackageName()) && className.equals(candidate.provider.getClassName())) {
                           providerInfo = candidate;
                           break;
                        }
                     }
                  }

                  if(providerInfo != null) {
                     WidgetHelper panelHelper = WidgetHelper.getInstance(panelLayout.mContext.getApplicationContext());
                     AppWidgetHostView restoredView;
                     if(panelKey != null) {
                        // 0 is AppWidgetManager.INVALID_APPWIDGET_ID and is used here as "no id
                        // stored".
                        int storedId = SettingsStore.getInstance(panelHelper.context).getInt(0, panelKey.concat("WidgetID"));
                        if(storedId == 0) {
                           Log.i("WidgetHelper", "createPanelHostView missing WidgetID key=".concat(panelKey));
                           restoredView = null;
                        }
                        else {
                           AppWidgetProviderInfo boundInfo = panelHelper.appWidgetManager.getAppWidgetInfo(storedId);
                           ComponentName boundProvider;
                           // A stored id is reused only while it is still bound to this exact
                           // provider. Otherwise it counts as stale and a new id is allocated
                           // below.
                           if(boundInfo != null && (boundProvider = boundInfo.provider) != null && boundProvider.equals(providerInfo.provider)) {
                              restoredView = panelHelper.createHostView(storedId, providerInfo, panelKey);
                           }
                           else {
                              Log.i("WidgetHelper", "createPanelHostView id stale id=" + storedId + " bound=" + boundInfo);
                              restoredView = null;
                           }
                        }
                     }
                     else {
                        restoredView = null;
                     }

                     if(restoredView != null) {
                        newHostView = restoredView;
                     }
                     else if(panelKey != null) {
                        // no usable stored id: allocate and bind a fresh one
                        AppWidgetHost appWidgetHost = panelHelper.host;
                        int allocatedId = appWidgetHost.allocateAppWidgetId();
                        Log.i("WidgetHelper", "createPanelHostViewOrRebind allocate id=" + allocatedId);
                        // An allocated id of 0 counts as failure. bindAppWidgetIdIfAllowed returns
                        // false when the app lacks bind permission.
                        if(allocatedId != 0 ? panelHelper.appWidgetManager.bindAppWidgetIdIfAllowed(allocatedId, providerInfo.provider) : false) {
                           newHostView = panelHelper.createHostView(allocatedId, providerInfo, panelKey);
                        }
                        else {
                           try {
                              // An id that could not be bound is released so it is not left
                              // allocated in the host.
                              appWidgetHost.deleteAppWidgetId(allocatedId);
                           }
                           catch(Exception unused_ex) {
                           }

                           Log.i("WidgetHelper", "createPanelHostViewOrRebind bind not allowed");
                        }
                     }

                     if(newHostView != null) {
                        // addView throws if the child already has a parent, so any previous parent
                        // is removed first.
                        ViewParent parent = newHostView.getParent();
                        if((parent instanceof ViewGroup)) {
                           ((ViewGroup)parent).removeView(((View)newHostView));
                        }

                        // Registering in views lets recycle and detachHostViews detach this view
                        // later.
                        itemHolder.hostView = newHostView;
                        ((ArrayList)ownerAdapter.views).add(newHostView);
                        FrameLayout.LayoutParams hostParams = new FrameLayout.LayoutParams(-1, -1);
                        itemHolder.hostSlot.addView(((View)newHostView), hostParams);
                        CalcErrorState.schedule(((View)newHostView), new ActionRunnable(panelLayout, 2));
                        // recycle reset the last size, so this call always reaches the new host
                        // view.
                        itemHolder.updateHostSize(boxWidth, itemHeight);
                        try {
                           WidgetHelper.getInstance(panelLayout.mContext.getApplicationContext()).startUpdates(newHostView.getAppWidgetId());
                        }
                        catch(Exception unused_ex) {
                        }
                     }
                  }
               }
               else {
                  // Same widget: only the size is refreshed. The call does nothing when the size
                  // is unchanged.
                  itemHolder.updateHostSize(boxWidth, itemHeight);
                  CalcErrorState.schedule(itemHolder.hostView, new ActionRunnable(panelLayout, 2));
               }

               // bind runs last so the edit controls reflect the selection after any host view
               // swap.
               itemHolder.bind(panelItem);
            }

            return;
         }
         case 1: {
            StickerImageViewHolder stickerHolder = (StickerImageViewHolder)holder;
            NewSticker sticker = (NewSticker)this.items.get(position);
            ImageView imageView = stickerHolder.imageView;
            String path = sticker.downloadPath;
            // The image loader R8 inlined here (universal-image-loader's displayImage: target size,
            // memory cache, disk cache, load task) stays out of the build with its cluster; Glide
            // loads the sticker instead. An empty path clears the image, as before.
            if(imageView != null) {
               imageView.clearAnimation();
               if(TextUtils.isEmpty(path)) {
                  Glide.with(imageView).clear(imageView);
                  imageView.setImageDrawable(null);
               }
               else {
                  // Bundled stickers are "assets/<set>/<name>" paths.
                  String prefix = "assets" + File.separator;
                  Object model = path.startsWith(prefix)
                        ? "file:///android_asset/" + path.substring(prefix.length()) : path;
                  Glide.with(imageView).load(model).into(imageView);
               }
            }
            /* Out of the build: universal-image-loader internals that R8 merged in; the loader cluster
               (BitmapLoadTask, CacheStore, MemoryCache, DiskCache) stays out, Glide loads above.
            Config config = (Config)this.helper;
            loadImage: {
               if(imageView != null) {
                  ProfileInstallerHelper displayOptions = new ProfileInstallerHelper(12);
                  ValueHolder defaults = (ValueHolder)config.options;
                  ValueHolder loadOptions = new ValueHolder(23);
                  ImageSize presetSize = (ImageSize)defaults.first;
                  loadOptions.first = presetSize;
                  loadOptions.second = (Bitmap.Config)defaults.second;
                  if(presetSize == null) {
                     presetSize = ImageSize.DEFAULT;
                  }

                  int targetWidth = presetSize.width;
                  int targetHeight = presetSize.height;
                  ImageSize targetSize;
                  // A preset size is used only when both sides are positive. Otherwise the size
                  // comes from the view, its max size, then the screen.
                  if(targetWidth > 0 && targetHeight > 0) {
                     targetSize = new ImageSize(targetWidth, targetHeight);
                  }
                  else {
                     // derive the size from the view, its max size, then the screen
                     ViewGroup.LayoutParams viewParams = imageView.getLayoutParams();
                     if(viewParams != null) {
                        int paramWidth = viewParams.width;
                        if(paramWidth > 0) {
                           targetWidth = paramWidth;
                        }
                        else if(paramWidth != -2) {
                           targetWidth = imageView.getWidth();
                        }

                        int paramHeight = viewParams.height;
                        if(paramHeight > 0) {
                           targetHeight = paramHeight;
                        }
                        else if(paramHeight != -2) {
                           targetHeight = imageView.getHeight();
                        }
                     }

                     if(targetWidth <= 0) {
                        targetWidth = ViewSizeUtils.getIntField(imageView, "mMaxWidth");
                     }

                     if(targetHeight <= 0) {
                        targetHeight = ViewSizeUtils.getIntField(imageView, "mMaxHeight");
                     }

                     Context context = imageView.getContext();
                     // The screen size is read once and kept in a static field for later calls.
                     if(ViewSizeUtils.screenSize == null) {
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        int widthPixels = displayMetrics.widthPixels;
                        int heightPixels = displayMetrics.heightPixels;
                        ViewSizeUtils.screenSize = new ImageSize(widthPixels, heightPixels);
                     }

                     ImageSize screenSize = ViewSizeUtils.screenSize;
                     int finalWidth = targetWidth <= 0 ? screenSize.width : targetWidth;
                     int finalHeight = targetHeight <= 0 ? screenSize.height : targetHeight;
                     targetSize = new ImageSize(finalWidth, finalHeight);
                  }

                  loadOptions.first = targetSize;
                  imageView.clearAnimation();
                  Bitmap bitmap = null;
                  Object cached = null;
                  // An empty path clears the image and starts no load.
                  if(TextUtils.isEmpty(path)) {
                     ProfileInstallerHelper.setDrawableTo(imageView, null);
                  }
                  else {
                     RemoteBackend session = ((CacheStore)config.cacheStore).getSession();
                     if(((MemoryCache)session.context) != null) {
                        CacheKey cacheKey = new CacheKey(path, loadOptions);
                        MemoryCache memoryCache = (MemoryCache)session.context;
                        // Lookup and hit or miss counters change under the cache's own lock. A key
                        // not yet present is passed to fetch.
                        synchronized(memoryCache) {
                           if(!memoryCache.keys.containsKey(cacheKey)) {
                              memoryCache.fetch(cacheKey);
                           }
                           else {
                              Object value = memoryCache.values.get(cacheKey);
                              if(value != null) {
                                 ++memoryCache.hits;
                                 cached = value;
                              }
                              else {
                                 ++memoryCache.misses;
                              }
                           }
                        }

                        bitmap = (Bitmap)cached;
                        cached = bitmap;
                     }

                     if(cached != null) {
                        ProfileInstallerHelper.setBitmapTo(imageView, bitmap, loadOptions);
                     }
                     else {
                        BitmapLoadTask runningTask = Config.getLoadTask(imageView, displayOptions);
                        if(runningTask != null) {
                           String runningKey = runningTask.key;
                           // the same image is already loading into this view
                           if(!TextUtils.isEmpty(runningKey) && runningKey.equals(path)) {
                              break loadImage;
                           }

                           // A task for another path is cancelled so a late result cannot land in
                           // a reused view.
                           runningTask.cancelled.set(true);
                           runningTask.future.cancel(true);
                        }

                        BitmapLoadTask loadTask = new BitmapLoadTask(config, imageView, path, loadOptions, displayOptions);
                        CacheExecutor executor = CacheStore.highPriority;
                        RemoteBackend diskSession = ((CacheStore)config.cacheStore).getSession();
                        File cacheFile;
                        synchronized(diskSession.lock) {
                           DiskCache diskCache = (DiskCache)diskSession.holder;
                           cacheFile = null;
                           if(diskCache != null) {
                              // The disk cache file is named by the MD5 hex of the path plus ".0".
                              String fileName = String.valueOf(ProfileInstallerHelper.md5Hex(path)).concat(".0");
                              File candidateFile = new File(diskCache.dir, fileName);
                              if(candidateFile.exists()) {
                                 cacheFile = candidateFile;
                              }
                              else {
                                 try {
                                    diskCache.put(ProfileInstallerHelper.md5Hex(path));
                                 }
                                 catch(IOException unused_ex) {
                                 }
                              }
                           }
                        }

                        // cached files go to the low priority pool when the main one is busy
                        if(cacheFile != null && cacheFile.exists()) {
                           ThreadPoolExecutor pool = executor.pool;
                           if(pool.getActiveCount() >= pool.getCorePoolSize()) {
                              executor = CacheStore.lowPriority;
                           }
                        }

                        // The placeholder drawable carries the task, so getLoadTask can later find
                        // what is loading into this view.
                        ProfileInstallerHelper.setDrawableTo(imageView, new ImageDrawable(loadTask));
                        loadTask.status = 0;
                        loadTask.executeOn(executor);
                     }
                  }
               }
            }

            */

            // The click listener is attached only when panel is set.
            if(this.panel != null) {
               stickerHolder.itemView.setOnClickListener(new ActionClickListener(this, stickerHolder, position, 2));
            }

            return;
         }
         default: {
            // The last position is the add entry, which has no skin.
            if(position < this.items.size()) {
               SkinItem skin = (SkinItem)this.items.get(position);
               SkinViewHolder skinHolder = (SkinViewHolder)holder;
               ImageView iconView = skinHolder.iconView;
               iconView.setOnClickListener(new ActionClickListener(this, skin, position, 4));
               iconView.setOnLongClickListener(new LongClickHandler(2, this, skin));
               iconView.setPadding(0, 0, 0, 0);
               ImageCacheManager.getInstance().load(skin.path, iconView, R.drawable.composer_button_center);
               TextView titleView = skinHolder.titleView;
               if(titleView != null) {
                  titleView.setText(skin.name);
               }

               ImageView checkView = skinHolder.checkView;
               // State 1 shows the unchecked icon and 2 the checked one. Any other state hides the
               // mark with INVISIBLE (4), so the cell keeps its layout.
               checkView.setVisibility(0);
               switch(skin.state) {
                  case 1: {
                     checkView.setImageResource(R.drawable.checknot);
                     break;
                  }
                  case 2: {
                     checkView.setImageResource(R.drawable.checked);
                     break;
                  }
                  default: {
                     checkView.setVisibility(4);
                     break;
                  }
               }
            }
            else {
               SkinViewHolder skinHolder = (SkinViewHolder)holder;
               ImageView iconView = skinHolder.iconView;
               if(iconView != null) {
                  iconView.setImageResource(R.drawable.folder_add);
                  iconView.setPadding(ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(8f));
                  iconView.setOnClickListener(new ClickDispatcher(this, 29));
                  iconView.setOnLongClickListener(null);
               }

               ImageView checkView = skinHolder.checkView;
               if(checkView != null) {
                  checkView.setVisibility(4);
               }

               TextView titleView = skinHolder.titleView;
               if(titleView != null) {
                  // In this variant views holds a Context.
                  titleView.setText(((Context)this.views).getString(R.string.funccuts_add));
               }
            }

            return;
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      switch(this.variant) {
         case 0: {
            LayoutInflater inflater = LayoutInflater.from(group.getContext());
            if(viewType == 2) {
               return new WidgetViewHolder(this, inflater.inflate(R.layout.widget_panel_add_footer, group, false));
            }

            return new WidgetItemViewHolder(this, inflater.inflate(R.layout.widget_panel_item, group, false));
         }
         case 1: {
            // In variant 1 views holds the LayoutInflater. In the default case helper does.
            View view = ((LayoutInflater)this.views).inflate(R.layout.pose_list_item, group, false);
            StickerImageViewHolder stickerHolder = new StickerImageViewHolder(view);
            stickerHolder.imageView = (ImageView)view.findViewById(R.id.poseimage);
            return stickerHolder;
         }
         default: {
            return new SkinViewHolder(((LayoutInflater)this.helper).inflate(R.layout.checkicon_item, group, false));
         }
      }
   }

   @Override
   public void onViewRecycled(RecyclerView.ViewHolder holder) {
      // Only the widget panel must release host views when a holder is recycled.
      if(this.variant != 0) {
         super.onViewRecycled(holder);
         return;
      }

      if((holder instanceof WidgetItemViewHolder)) {
         ((WidgetItemViewHolder)holder).recycle();
      }

      super.onViewRecycled(holder);
   }
}
