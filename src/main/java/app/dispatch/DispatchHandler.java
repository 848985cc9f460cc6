package app.dispatch;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.ralderel.talsarex.R;
import com.talsarex.SoftApplication;
import com.talsarex.data.bean.ProviderInfo2;
import com.talsarex.features.photoedit.PhotoEditActivity;
import com.talsarex.provider.ShortCutsProvider;
import com.talsarex.ui.window.aniteface.InOutImageButton;
import app.photoedit.EditMode;
import app.shape.FuncHelper;
import app.prefs2.SettingsStore;
import app.floatmenu.FloatMenuView;
import app.floatmenu.FloatComposerView;
import app.floatmenu.OpenedFolderView;
import app.floatmenu.RelativeContainerView;
import app.floatmenu.FloatWindowManager;
import app.prefs.ImageCacheManager;
import app.clicks.FuncMenuManager;
import app.garsarix.AnimationStepListener;
import app.widget.WidgetLayout;
import app.widget.WidgetConfig;
import app.assist.ScreenUtils;
import app.assist.ActionUtils;
import app.anim.OffsetAnimationSet;
import app.shortcuts.ShortcutCacheA;
import app.shortcuts.ShortcutCacheB;
import app.scroll.CanScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler whose behaviour is chosen by mode. Each mode expects a different target type, so a mode
 * must only ever be paired with the target its branch casts to.
 */
public final class DispatchHandler extends Handler {
	// Selects which message family this handler serves; target's type depends on it.
	public final int mode;
	public Object target;

	/**
	 * Mode 1 handles dialog messages; target is not set here and must be assigned a WeakReference
	 * to the dialog before any button message arrives.
	 */
	public DispatchHandler() {
		super();
		this.mode = 1;
	}

	public DispatchHandler(Object target, int mode) {
		super();
		this.mode = mode;
		this.target = target;
	}

	/* Out of the build: MediaBrowserServiceCompat's package-private ServiceHandler, which R8 merged in
	 * as mode 2; nothing in the app creates it.
	public DispatchHandler(MediaBrowserServiceCompat service) {
		super();
		this.mode = 2;
		this.target = new CanScrollListener(service, 7);
	}
	*/

	/**
	 * Mode 0 runs on the supplied looper, so search requests are handled on that thread rather
	 * than the caller's.
	 */
	public DispatchHandler(SearchLayout entry, Looper looper) {
		super(looper);
		this.mode = 0;
		this.target = entry;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(this.mode) {
			case 0: {
				// Only what 1 (a new search query) is handled in mode 0; other codes are ignored.
				if(message.what == 1) {
					String query = (String)message.obj;
					SearchLayout entry = (SearchLayout)this.target;
					if(entry.searchModel == null || entry.adapter == null) {
						return;
					}
					if(entry.list == null) {
						return;
					}
					else {
						// A query that is empty after trimming becomes null, so "  " and "" are
						// treated the same as no query.
						if(query != null) {
							query = query.trim();
							if(TextUtils.isEmpty(query)) {
								query = null;
							}
						}

						// Each request gets a strictly larger id than the one before, and the task
						// carries it.
						long requestId = entry.requestCounter.incrementAndGet();
						boolean t9Mode = entry.t9Mode;
						boolean toolPanelShow = entry.isToolPanelShow();
						// The task gets its own copy of the cached results, so later changes to
						// the adapter's list are not seen by the running task.
						ArrayList results = new ArrayList(entry.adapter.entries);
						boolean expanded = entry.adapter.showFooter;
						Runnable task = new SearchResultTask(entry, t9Mode, query, requestId, results, expanded, toolPanelShow);
						entry.executor.execute(task);
					}
				}

				return;
			}
			case 1: {
				switch(message.what) {
					// -3, -2 and -1 are the DialogInterface neutral, negative and positive button
					// codes. The dialog comes from a weak reference and is null once collected.
					case -3:
					case -2:
					case -1: {
						((DialogInterface.OnClickListener)message.obj).onClick((DialogInterface)((WeakReference)this.target).get(), message.what);
						return;
					}
					case 1: {
						((DialogInterface)message.obj).dismiss();
						return;
					}
				}

				return;
			}
			/* Out of the build: MediaBrowserServiceCompat's ServiceHandler internals that R8 merged in;
			 * nothing in the app creates mode 2 (see the constructor above).
			case 2: {
				// In mode 2, the calling uid and pid in this bundle were stamped by
				// sendMessageAtTime, not supplied by the client.
				Bundle data = message.getData();
				int what = message.what;
				CanScrollListener serviceHandler = (CanScrollListener)this.target;
				String packageName;
				switch(what) {
					case 1: {
						Bundle rootHints = data.getBundle("data_root_hints");
						android.support.v4.media.session.MiscHelpers.ensureClassLoader(rootHints);
						packageName = data.getString("data_package_name");
						int callingPid = data.getInt("data_calling_pid");
						int callingUid = data.getInt("data_calling_uid");
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
						// A connect request only proceeds if the claimed package is one of the
						// packages owned by the calling uid. A null package or a mismatch ends in
						// the exception below.
						if(packageName != null) {
							String[] packages = service.getPackageManager().getPackagesForUid(callingUid);
							int count = packages.length;
							int index = 0;
							while(index < count) {
								if(packages[index].equals(packageName)) {
									service.c.a(new androidx.media.e_2(serviceHandler, callbacks, packageName, callingPid, callingUid, rootHints, 0));
									return;
								}

								++index;
							}
						}

						throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid + " package=" + packageName);
					}
					case 2: {
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
						service.c.a(new androidx.media.f_2(serviceHandler, callbacks, 0));
						return;
					}
					case 3: {
						Bundle options = data.getBundle("data_options");
						android.support.v4.media.session.MiscHelpers.ensureClassLoader(options);
						String mediaId = data.getString("data_media_item_id");
						IBinder callbackToken = data.getBinder("data_callback_token");
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
						service.c.a(new androidx.media.g_2(serviceHandler, callbacks, mediaId, callbackToken, options, 0));
						return;
					}
					case 4: {
						String mediaId = data.getString("data_media_item_id");
						IBinder callbackToken = data.getBinder("data_callback_token");
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
						service.c.a(new androidx.appcompat.view.menu.f_2(serviceHandler, callbacks, mediaId, callbackToken, 2));
						return;
					}
					case 5: {
						String mediaId = data.getString("data_media_item_id");
						ResultReceiver resultReceiver = (ResultReceiver)data.getParcelable("data_result_receiver");
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						// Requests with an empty media id or no result receiver are dropped
						// without any reply.
						if(!TextUtils.isEmpty(mediaId)) {
							if(resultReceiver != null) {
								MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
								service.c.a(new androidx.media.h(serviceHandler, callbacks, mediaId, resultReceiver));
							}
						}

						return;
					}
					case 6: {
						Bundle rootHints = data.getBundle("data_root_hints");
						android.support.v4.media.session.MiscHelpers.ensureClassLoader(rootHints);
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						packageName = data.getString("data_package_name");
						int callingPid = data.getInt("data_calling_pid");
						int callingUid = data.getInt("data_calling_uid");
						MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
						service.c.a(new androidx.media.e_2(serviceHandler, callbacks, packageName, callingPid, callingUid, rootHints, 1));
						return;
					}
					case 7: {
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
						service.c.a(new androidx.media.f_2(serviceHandler, callbacks, 1));
						return;
					}
					case 8: {
						Bundle searchExtras = data.getBundle("data_search_extras");
						android.support.v4.media.session.MiscHelpers.ensureClassLoader(searchExtras);
						String searchQuery = data.getString("data_search_query");
						ResultReceiver resultReceiver = (ResultReceiver)data.getParcelable("data_result_receiver");
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						// Searches with an empty query or no result receiver are dropped without
						// any reply.
						if(!TextUtils.isEmpty(searchQuery)) {
							if(resultReceiver != null) {
								MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
								service.c.a(new androidx.media.h(serviceHandler, callbacks, searchQuery, searchExtras, resultReceiver));
							}
						}

						return;
					}
					case 9: {
						Bundle actionExtras = data.getBundle("data_custom_action_extras");
						android.support.v4.media.session.MiscHelpers.ensureClassLoader(actionExtras);
						String action = data.getString("data_custom_action");
						ResultReceiver resultReceiver = (ResultReceiver)data.getParcelable("data_result_receiver");
						Messenger replyTo = message.replyTo;
						WrapperAdapter callbacks = new WrapperAdapter(replyTo, 5);
						// Custom actions with an empty action name or no result receiver are
						// dropped without any reply.
						if(!TextUtils.isEmpty(action)) {
							if(resultReceiver != null) {
								MediaBrowserServiceCompat service = (MediaBrowserServiceCompat)serviceHandler.target;
								service.c.a(new androidx.media.g_2(serviceHandler, callbacks, action, actionExtras, resultReceiver));
							}
						}

						return;
					}
					default: {
						// Unknown codes are only logged; arg1 is reported as the client's version.
						Log.w("MBServiceCompat", "Unhandled message: " + message + "\n  Service version: " + 2 + "\n  Client version: " + message.arg1);
						return;
					}
				}
			}
			*/
			case 3: {
				super.handleMessage(message);
				Intent intent = new Intent();
				intent.setAction("start_widget_listening_message");
				Context app = (SoftApplication)this.target;
				// Restricting the broadcast to this package keeps other apps from receiving it.
				intent.setPackage(app.getPackageName());
				app.getApplicationContext().sendBroadcast(intent);
				FuncHelper helper = FuncHelper.getPlainInstance();
				Context appContext = app.getApplicationContext();
				boolean notifyShortcuts = SettingsStore.getInstance(appContext).getBoolean("notifyshortcutswitch", false);
				// The notification shortcut cache is created and started only while the
				// "notifyshortcutswitch" setting is on. The other two caches always listen.
				if(notifyShortcuts) {
					if(helper.fourth == null) {
						helper.fourth = new ShortcutCacheB(4);
					}

					((ShortcutCacheB)helper.fourth).setListening(notifyShortcuts);
				}

				if(helper.fifth == null) {
					helper.fifth = new ShortcutCacheA(5);
				}

				((ShortcutCacheA)helper.fifth).setListening(true);
				if(helper.third == null) {
					helper.third = new ShortcutCacheA();
				}

				((ShortcutCacheA)helper.third).setListening(true);
				return;
			}
			case 4: {
				super.handleMessage(message);
				// obj carries the panel's screen position.
				Point point = (Point)message.obj;
				int x = point.x;
				int y = point.y;
				FloatMenuView menuView = (FloatMenuView)this.target;
				Context context = menuView.getContext();
				ViewManager windowManager = FloatWindowManager.getWindowManager(context);
				int width = ScreenUtils.screenWidth;
				int height = ScreenUtils.screenHeight;
				// The full-screen shadow window is added only once. Its params are built on first
				// use, but width and height are refreshed from the current screen size before
				// every add.
				if(FloatWindowManager.shadowWindow == null) {
					RelativeContainerView shadow = new RelativeContainerView(context);
					shadow.setOnClickListener(new ClickDispatcher(shadow, 8));
					FloatWindowManager.shadowWindow = shadow;
					if(FloatWindowManager.coverParams == null) {
						FloatWindowManager.coverParams = new WindowManager.LayoutParams();
						FloatWindowManager.coverParams.x = 0;
						FloatWindowManager.coverParams.y = 0;
						FloatWindowManager.coverParams.type = FloatWindowManager.getWindowType();
						FloatWindowManager.coverParams.flags = FloatWindowManager.getWindowFlags();
						FloatWindowManager.applySystemUiFlags(FloatWindowManager.coverParams);
						FloatWindowManager.coverParams.format = 1;
						// Gravity top-left makes x and y offsets from the screen's top-left
						// corner.
						FloatWindowManager.coverParams.gravity = 0x33;
					}

					FloatWindowManager.coverParams.width = width;
					FloatWindowManager.coverParams.height = height;
					windowManager.addView(FloatWindowManager.shadowWindow, FloatWindowManager.coverParams);
				}

				FloatWindowManager.showPanel(menuView.getContext(), x, y);
				FloatComposerView.unusedCount = x;
				FloatComposerView.unusedSpacing = y;
				// Offsets of the launcher from the panel, e.g. lunchParams.y 500 and y 420 give
				// 80.
				FloatComposerView.unusedMargin = FloatWindowManager.lunchParams.y - y;
				FloatComposerView.unusedIconSize = FloatWindowManager.lunchParams.x - x;
				return;
			}
			case 5: {
				super.handleMessage(message);
				FloatComposerView composerView = (FloatComposerView)this.target;
				switch(message.what) {
					case 1: {
						// Opens the function keyed by arg1, e.g. arg1 3 opens "app3".
						FuncHelper.getSharpInstance().openFuncWithNumber(composerView.getContext(), "app" + message.arg1);
						break;
					}
					case 2: {
						// A random skin is picked only while the menu is hidden at the edge and
						// "random_skin_switch" is on.
						if((FloatMenuView.edgeHidden) && (SettingsStore.getInstance(composerView.getContext()).getBoolean("random_skin_switch", false))) {
							ImageCacheManager skins = ImageCacheManager.getInstance();
							Context context = composerView.getContext();
							skins.randomize();
							SettingsStore.getInstance(context).put((String)skins.selected, "skin");
						}

						break;
					}
				}

				return;
			}
			case 6: {
				super.handleMessage(message);
				OpenedFolderView folderView = (OpenedFolderView)this.target;
				if(message.what == 1) {
					// The folder layout has exactly nine slots. Slots beyond the number of menu
					// items are left untouched.
					InOutImageButton[] buttons = new InOutImageButton[]{((InOutImageButton)folderView.findViewById(R.id.folder_apps1)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps2)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps3)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps4)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps5)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps6)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps7)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps8)), ((InOutImageButton)folderView.findViewById(R.id.folder_apps9))};
					TextView[] names = new TextView[]{((TextView)folderView.findViewById(R.id.folder_name1)), ((TextView)folderView.findViewById(R.id.folder_name2)), ((TextView)folderView.findViewById(R.id.folder_name3)), ((TextView)folderView.findViewById(R.id.folder_name4)), ((TextView)folderView.findViewById(R.id.folder_name5)), ((TextView)folderView.findViewById(R.id.folder_name6)), ((TextView)folderView.findViewById(R.id.folder_name7)), ((TextView)folderView.findViewById(R.id.folder_name8)), ((TextView)folderView.findViewById(R.id.folder_name9))};
					// One click animation is shared by every button in the folder.
					Animation clickAnimation = new OffsetAnimationSet(100, 1);
					clickAnimation.setAnimationListener(new AnimationStepListener(folderView, 6));
					int index = 0;
					while(index < 9) {
						if(index < FuncMenuManager.getInstance(folderView.getContext()).items.size()) {
							ProviderInfo2 item = ((ProviderInfo2)FuncMenuManager.getInstance(folderView.getContext()).items.get(index));
							Object icon = item.icon;
							if(icon != null) {
								if((icon instanceof Integer)) {
									buttons[index].setBackground(null);
									buttons[index].setImageResource(((Integer)icon).intValue());
								}
								else if((icon instanceof Drawable)) {
									buttons[index].setBackground(null);
									buttons[index].setImageDrawable(((Drawable)icon));
								}
								else if((icon instanceof Bitmap)) {
									buttons[index].setBackground(null);
									buttons[index].setImageBitmap(((Bitmap)icon));
								}
							}

							String authority = item.authority;
							// A badge is shown only for shortcut or path entries that are not
							// "sharp_func". An item.url that is not a valid colour string throws,
							// and that entry is left without a badge.
							if((authority.contains("TalsaRexCUTS")) || (authority.contains("TalsaRexPath"))) {
								if(!authority.contains("sharp_func")) {
									try {
										buttons[index].setBadge(Color.parseColor(item.url), item.title);
									}
									catch(Exception ignored) {
									}
								}
							}

							if(item.title != null) {
								names[index].setText(item.title);
								if(folderView.darkTheme) {
									names[index].setTextColor(folderView.backColor);
								}
							}

							// Scales from zero about the slot's own centre. The delay grows by 22
							// ms per slot, so slot 8 starts at 176 ms and ends at 476 ms.
							Animation scaleIn = new ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f);
							scaleIn.setDuration(300);
							scaleIn.setStartOffset(((long)(index * 22)));
							if(folderView.interpolator != null) {
								scaleIn.setInterpolator(folderView.interpolator);
							}

							// Buttons pop in a shuffled order rather than left to right.
							int animatedIndex;
							// The mapping is a permutation of 0 to 8. The animation runs on slot
							// index, and its delay follows animatedIndex, so only filled slots
							// animate: index 0 starts fifth.
							switch(index) {
								case 0: {
									animatedIndex = 4;
									break;
								}
								case 1: {
									animatedIndex = 3;
									break;
								}
								case 2: {
									animatedIndex = 5;
									break;
								}
								case 3: {
									animatedIndex = 1;
									break;
								}
								case 4: {
									animatedIndex = 7;
									break;
								}
								case 5: {
									animatedIndex = 0;
									break;
								}
								case 6: {
									animatedIndex = 6;
									break;
								}
								case 7: {
									animatedIndex = 2;
									break;
								}
								case 8: {
									animatedIndex = 8;
									break;
								}
								default: {
									animatedIndex = index;
									break;
								}
							}

							scaleIn.setStartOffset(((long)(animatedIndex * 22)));
							((View)buttons[index].getParent()).startAnimation(scaleIn);
							buttons[index].setOnClickListener(new ClickDispatcher2(8, clickAnimation, item));
						}

						++index;
					}

					return;
				}

				// what 0 makes the folder table visible and installs the folder's click handler.
				if(message.what == 0) {
					folderView.openedTable.setVisibility(0);
					folderView.setOnClickListener(new ClickDispatcher(folderView, 7));
				}

				return;
			}
			case 7: {
				super.handleMessage(message);
				WidgetLayout widgetLayout = (WidgetLayout)this.target;
				if(message.what == 0) {
					// The container is first placed at its final offsets. The translation below
					// then starts relative to that spot.
					FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams)((RelativeLayout)widgetLayout.holder.container).getLayoutParams());
					params.topMargin = widgetLayout.y;
					params.leftMargin = widgetLayout.x;
					widgetLayout.updateViewLayout(((RelativeLayout)widgetLayout.holder.container), params);
					AnimationSet set = new AnimationSet(true);
					set.setDuration(600);
					set.setInterpolator(widgetLayout.overshoot);
					set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f));
					WidgetConfig config = widgetLayout.config;
					// Start the widget from the floating button's centre.
					int negHalfWidth = -config.width / 2;
					int anchorX = FloatWindowManager.lunchParams.x;
					float fromX = FloatMenuView.viewWidth / 2 + anchorX - widgetLayout.x + negHalfWidth;
					int negHalfHeight = -config.height / 2;
					int anchorY = FloatWindowManager.lunchParams.y;
					float fromY = FloatMenuView.viewHeight / 2 + anchorY - widgetLayout.y + negHalfHeight;
					set.addAnimation(new TranslateAnimation(fromX, 0f, fromY, 0f));
					((RelativeLayout)widgetLayout.holder.container).setVisibility(0);
					((RelativeLayout)widgetLayout.holder.container).startAnimation(set);
				}

				return;
			}
			case 8: {
				// what 1000 refreshes the ShortCutsProvider widget. A null or empty shortcut list
				// leaves the widget as it was. payload must be a Context.
				if(message.what == 1000) {
					ShortcutCacheA cache = (ShortcutCacheA)this.target;
					List shortcuts = FuncHelper.getPlainInstance().getShortcuts(5);
					if(shortcuts != null && shortcuts.size() != 0) {
						Context context = (Context)cache.payload;
						RemoteViews views = FuncHelper.getPlainInstance().buildRemoteViews(context, shortcuts, 5);
						AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, ShortCutsProvider.class), views);
					}
				}

				return;
			}
			default: {
				// Every mode not listed above is treated as a PhotoEditActivity target.
				PhotoEditActivity activity = (PhotoEditActivity)this.target;
				switch(message.what) {
					case 1: {
						activity.canvas.setmPreMode(EditMode.NONE);
						activity.imagePath = activity.savedPath;
						// pendingImagePath is set only by the first save that finds it null or empty.
						// Later saves leave it alone.
						if(PhotoEditActivity.pendingImagePath == null || PhotoEditActivity.pendingImagePath.equals("")) {
							PhotoEditActivity.pendingImagePath = activity.imagePath;
						}

						activity.refreshCanvas();
						ActionUtils.showToast(activity, activity.getString(R.string.save_success));
						break;
					}
					case 2: {
						ActionUtils.showToast(activity, activity.getString(R.string.save_failed));
						break;
					}
					// Same as what 1, but without resetting the edit mode or calling
					// refreshCanvas.
					case 3: {
						activity.imagePath = activity.savedPath;
						if(PhotoEditActivity.pendingImagePath == null || PhotoEditActivity.pendingImagePath.equals("")) {
							PhotoEditActivity.pendingImagePath = activity.imagePath;
						}

						ActionUtils.showToast(activity, activity.getString(R.string.save_success));
						break;
					}
					case 4: {
						int index = 0;
						// The first checked radio button picks the doodle colour at the same index
						// in colors. If none is checked, nothing changes. colors needs at
						// least as many entries as colorGroup has children.
						do {
							if(index >= activity.colorGroup.getChildCount()) {
								break;
							}

							if((((RadioButton)activity.colorGroup.getChildAt(index)).isChecked())) {
								activity.canvas.mosaicView.setCanvasCode(1);
								activity.canvas.setDoodleColor(activity.getResources().getColor(activity.colors[index]));
								break;
							}

							++index;
						}
						while(true);

						break;
					}
				}

				return;
			}
		}
	}

	/**
	 * Runs inline when called on this handler's looper thread, which need not be the main thread
	 * (mode 0 takes any looper). Otherwise it is posted and runs later.
	 */
	public void runOnMainThread(Runnable runnable) {
		if(Thread.currentThread() == super.getLooper().getThread()) {
			runnable.run();
		}
		else {
			super.post(runnable);
		}
	}

	@Override
	public boolean sendMessageAtTime(Message message, long uptimeMillis) {
		switch(this.mode) {
			/* Out of the build with mode 2 above.
			case 2: {
				Bundle data = message.getData();
				// The class loader lets getParcelable resolve this app's classes, such as
				// ResultReceiver, when the bundle is read.
				data.setClassLoader(android.support.v4.media.e_2.class.getClassLoader());
				// Binder identity is only valid on the incoming binder call. It is captured here,
				// at send time, and overwrites any uid or pid the client put in the bundle.
				data.putInt("data_calling_uid", Binder.getCallingUid());
				data.putInt("data_calling_pid", Binder.getCallingPid());
				return super.sendMessageAtTime(message, uptimeMillis);
			}
			*/
			default: {
				return super.sendMessageAtTime(message, uptimeMillis);
			}
		}
	}
}
