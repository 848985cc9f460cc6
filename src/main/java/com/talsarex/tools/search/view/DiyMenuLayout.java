/*
 * Lays out five menu items in equal horizontal slots and lets the user drag one sideways while the
 * others slide aside to make room. initItems builds the items and the matching slotPositions list.
 * The static helpers move, drop and save the item in draggingItem, which must be set before they
 * run. During a drag each item's index and slot describe where it belongs. Items are locked while
 * they animate, and a locked item blocks reordering onto its slot. saveMenuOrder copies the final
 * order into the SearchSettings menu-order array.
 */
package com.talsarex.tools.search.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralderel.talsarex.R;
import app.assist.ScreenUtils;
import com.talsarex.tools.MenuCallback;
import com.talsarex.tools.fragment.SearchCallback;
import com.talsarex.tools.search.config.SearchSettings;

import java.util.ArrayList;

public class DiyMenuLayout
  extends FrameLayout
{
  MenuCallback callback;
  DiyMenuItem draggingItem;
  private Context context;
  SearchCallback dismissListener;
  /**
   * Hit distance in pixels; reorderItems uses the same literal 90 in its distance test.
   */
  private final int hitRadius = 90;
  private LayoutInflater inflater;
  public int height = 2160;
  boolean isDragging = false;
  private int itemHeight = 251;
  private int itemSpacing = 72;
  private int itemWidth = 146;
  ArrayList<DiyMenuItem> items;
  private ArrayList<Point> slotPositions;
  public int width = 1080;
  int animDuration = 150;
  
  public DiyMenuLayout(Context paramContext)
  {
    super(paramContext);
    this.items = new ArrayList();
    this.slotPositions = new ArrayList();
    this.draggingItem = null;
    this.isDragging = false;
    this.inflater = LayoutInflater.from(paramContext);
    this.context = paramContext;
    // The width must be set before initItems, because the slot spacing is derived from it.
    this.width = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(40.0F));
    this.itemHeight = ScreenUtils.dpToPx(25.0F);
    this.itemWidth = ScreenUtils.dpToPx(55.0F);
    initItems();
  }
  
  public DiyMenuLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.items = new ArrayList();
    this.slotPositions = new ArrayList();
    this.draggingItem = null;
    this.isDragging = false;
    this.inflater = LayoutInflater.from(paramContext);
    this.context = paramContext;
    this.width = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(40.0F));
    this.itemHeight = ScreenUtils.dpToPx(25.0F);
    this.itemWidth = ScreenUtils.dpToPx(55.0F);
    initItems();
  }
  
  // Shifts the items between the dragged item's slot and the slot near paramPoint
  private void reorderItems(Point paramPoint)
  {
    // Each item's slot is tested against the point. A hit on a locked item aborts the whole call,
    // so nothing moves while that item is still animating.
    for (int i = 0; i < this.items.size(); i++)
    {
      DiyMenuItem target = this.items.get(i);
      Point slot = target.getSlot();
      float dx = slot.x - paramPoint.x;
      float dy = slot.y - paramPoint.y;
      // Euclidean distance; for example, a slot at (200,0) and a point at (260,0) are 60 apart,
      // which is under 90 and counts as a hit.
      if (Math.sqrt(dy * dy * 1.0F + dx * dx * 1.0F) < 90.0D)
      {
        if (target.isLocked()) {
          return;
        }
        // The item is being dragged left past the target, so the items from the target up to the
        // dragged index shift one slot right.
        if (this.draggingItem.getIndex() > i)
        {
          boolean free = true;
          // Every destination slot must be free of a locked item. If any one is not, nothing is
          // moved.
          for (int j = this.draggingItem.getIndex() - 1; j >= i; j--)
          {
            free = isSlotFree(j + 1);
            if (!free) {
              break;
            }
          }
          if (!free) {
            return;
          }
          for (int j = this.draggingItem.getIndex() - 1; j >= i; j--)
          {
            DiyMenuItem moved = this.items.get(j);
            moved.setSlot(this.slotPositions.get(j + 1));
            moved.setIndex(j + 1);
          }
          // For example, dragging index 3 onto item 1 sends items 1 and 2 to slots 2 and 3, and
          // the dragged item takes index 1 and the target's position.
          int from = this.draggingItem.getIndex();
          this.draggingItem.setSlot(target.getPosition());
          this.draggingItem.setIndex(i);
          for (int j = from - 1; j >= i; j--) {
            // Only the last animated item, j == i, also updates the dragged item's home.
            animateToSlot(this.items.get(j), j == i);
          }
        }
        else
        {
          // The item is being dragged right. List positions from the dragged index through i take
          // slots of the same number, and the dragged item's index becomes i + 1. For example,
          // from index 1 over item 3, positions 1 to 3 take slots 1 to 3 and the index becomes 4.
          boolean free = true;
          for (int j = this.draggingItem.getIndex(); j <= i; j++)
          {
            free = isSlotFree(j);
            if (!free) {
              break;
            }
          }
          if (!free) {
            return;
          }
          for (int j = this.draggingItem.getIndex(); j <= i; j++)
          {
            DiyMenuItem moved = this.items.get(j);
            moved.setSlot(this.slotPositions.get(j));
            moved.setIndex(j);
          }
          int from = this.draggingItem.getIndex();
          this.draggingItem.setSlot(target.getPosition());
          this.draggingItem.setIndex(i + 1);
          for (int j = from; j <= i; j++) {
            animateToSlot(this.items.get(j), j == i);
          }
        }
      }
    }
  }
  
  static void moveDraggingItem(DiyMenuLayout layout, int x, int y)
  {
    // Only the horizontal delta since the last touch is applied, so the item slides along the row
    // and its top margin never changes.
    int dx = x - layout.draggingItem.getLastTouch().x;
    int lastY = layout.draggingItem.getLastTouch().y;
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)layout.draggingItem.getView().getLayoutParams();
    localLayoutParams.leftMargin = dx + localLayoutParams.leftMargin;
    layout.draggingItem.getView().setLayoutParams(localLayoutParams);
    // The item's top-left margin corner is the point tested against the slots.
    layout.reorderItems(new Point(localLayoutParams.leftMargin, localLayoutParams.topMargin));
    if (layout.draggingItem.getLastTouch() == null) {
      layout.draggingItem.setLastTouch(new Point(x, y));
    } else {
      layout.draggingItem.getLastTouch().set(x, y);
    }
  }
  
  static void animateMargin(DiyMenuLayout layout, DiyMenuItem item, int from)
  {
    // Animates from `from` to `from` minus the item's current left margin, and
    // MarginUpdateListener receives each value.
    ValueAnimator localValueAnimator = ValueAnimator.ofInt(from,
        from - ((FrameLayout.LayoutParams)item.getView().getLayoutParams()).leftMargin);
    localValueAnimator.setDuration(layout.animDuration);
    localValueAnimator.addUpdateListener(new MarginUpdateListener(layout));
    localValueAnimator.start();
  }
  
  private void animateToSlot(final DiyMenuItem paramDiyMenuItem, boolean paramBoolean)
  {
    final FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)paramDiyMenuItem.getView().getLayoutParams();
    // The offset from the item's current margins to its slot becomes the end value of the
    // translation.
    int i = paramDiyMenuItem.getSlot().x - localLayoutParams.leftMargin;
    int j = paramDiyMenuItem.getSlot().y - localLayoutParams.topMargin;
    // Locking makes isSlotFree report this slot as taken, so reorderItems cannot push other items
    // onto it mid-animation.
    paramDiyMenuItem.setLocked(true);
    paramDiyMenuItem.setHome(paramDiyMenuItem.getHome());
    paramDiyMenuItem.setHome(paramDiyMenuItem.getSlot());
    if (paramBoolean)
    {
      this.draggingItem.setHome(this.draggingItem.getSlot());
      this.draggingItem.setHome(this.draggingItem.getHome());
    }
    ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(paramDiyMenuItem.getView(), "translationX", new float[] { 0.0F, i });
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(paramDiyMenuItem.getView(), "translationY", new float[] { 0.0F, j });
    AnimatorSet localAnimatorSet = new AnimatorSet();
    // SlotSettleListener receives the same layout params and item, so the end of the translation
    // is handled there.
    localAnimatorSet.addListener(new SlotSettleListener(this, localLayoutParams, paramDiyMenuItem));
    localAnimatorSet.play(translateXAnimator).with(localObjectAnimator);
    localAnimatorSet.setDuration(250L);
    localAnimatorSet.start();
  }
  

  private boolean isSlotFree(int paramInt)
  {
    boolean bool = false;
    // An index outside 0 to size-1 counts as free. Inside that range a slot is taken only when a
    // locked item's slot equals it by coordinates.
    if ((paramInt >= 0) && (paramInt <= this.items.size() - 1))
    {
      for (int i = 0; i < this.items.size(); i++)
      {
        DiyMenuItem localDiyMenuItem = this.items.get(i);
        if ((this.slotPositions.get(paramInt).equals(localDiyMenuItem.getSlot())) && (localDiyMenuItem.isLocked())) {
          return bool;
        }
      }
      return true;
    }
    return true;
  }
  
  private void initItems()
  {
    // Six equal gaps surround the five items; for example, width 1000 with item width 150 gives
    // (1000 - 750) / 6 = 41.
    this.itemSpacing = ((this.width - this.itemWidth * 5) / 6);
    int i = 0;
    while (i < 5)
    {
      DiyMenuItem localDiyMenuItem = new DiyMenuItem(i, (RelativeLayout)this.inflater.inflate(R.layout.cut_item_layout, null));
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.itemWidth, this.itemHeight);
      localLayoutParams.gravity = 51;
      // Since i < 5, i % 5 is just i; for example, i = 2 gives 3 * 41 + 2 * 150 = 423.
      localLayoutParams.leftMargin = ((i % 5 + 1) * this.itemSpacing + this.itemWidth * (i % 5));
      addView(localDiyMenuItem.getView(), localLayoutParams);
      // One Point object serves as this item's home, its slot and its slotPositions entry.
      Point localPoint = new Point(localLayoutParams.leftMargin, localLayoutParams.topMargin);
      localDiyMenuItem.setHome(localPoint);
      localDiyMenuItem.setSlot(localPoint);
      this.slotPositions.add(localPoint);
      localDiyMenuItem.getView().setOnTouchListener(new DiyTouchListener(this, localDiyMenuItem));
      this.items.add(localDiyMenuItem);
      i += 1;
    }
  }
  
  /**
   * Drops the dragged item: it clears dragging, locks the item and puts it back into items at its
   * index. It then animates the item to its position and reports an edit-state change to the
   * callback.
   */
  static void dropDraggingItem(DiyMenuLayout layout)
  {
    layout.draggingItem.setDragging(false);
    layout.draggingItem.setLocked(true);
    // The index must lie between 0 and the list size, or ArrayList.add throws.
    layout.items.add(layout.draggingItem.getIndex(), layout.draggingItem);
    DiyMenuItem dropped = layout.draggingItem;
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)dropped.getView().getLayoutParams();
    int i = dropped.getPosition().x - localLayoutParams.leftMargin;
    int j = dropped.getPosition().y - localLayoutParams.topMargin;
    ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(dropped.getView(), "translationX", new float[] { 0.0F, i });
    ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(dropped.getView(), "translationY", new float[] { 0.0F, j });
    AnimatorSet localAnimatorSet = new AnimatorSet();
    localAnimatorSet.addListener(new DropSettleListener(layout, localLayoutParams, dropped));
    localAnimatorSet.play(translateXAnimator).with(translateYAnimator);
    localAnimatorSet.setDuration(layout.animDuration);
    localAnimatorSet.start();
    if (layout.callback != null) {
      layout.callback.onEditStateChanged(true);
    }
  }
  
  /**
   * Writes each item's menu id at its index in the settings array. Any exception, such as an index
   * past the array, is swallowed, and onMenuSaved is then not called.
   */
  static void saveMenuOrder(DiyMenuLayout layout)
  {
    try
    {
      for (DiyMenuItem localDiyMenuItem : layout.items) {
        SearchSettings.getInstance().getMenuOrder()[localDiyMenuItem.getIndex()] = localDiyMenuItem.getMenuId();
      }
      if (layout.dismissListener != null) {
        layout.dismissListener.onMenuSaved();
      }
    }
    catch (Exception localException) {}
  }
  
  public final void reset()
  {
    // Views and items are cleared before initItems adds five new items.
    removeAllViews();
    this.items.clear();
    initItems();
  }
  
  public final void setCallback(MenuCallback paramMenuCallback)
  {
    this.callback = paramMenuCallback;
  }
  
  public final void setDismissListener(SearchCallback paramTelephoneCallback)
  {
    this.dismissListener = paramTelephoneCallback;
  }
}
