/*
 * Contract for comparing two SearchOrderComparator values, moving a SortableItem to a destination
 * at an index, and reading a count and two chars.
 */
package app.sort;

import search.SearchOrderComparator;

import items.SortableItem;

public interface ItemSorter {
  int compare(SearchOrderComparator comparator, SearchOrderComparator comparator1);

  char getSortKey();

  void moveItem(
      SortableItem item,
      SortableItem destination,
      int index);

  int getCount();

  char getFlag();
}
