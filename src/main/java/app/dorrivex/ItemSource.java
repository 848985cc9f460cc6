package app.dorrivex;

/**
 * What the T9 dialpad reports its search-list events to; the SearchLayout's list listener
 * (app.dispatch.WrapperAdapter kind 0) implements it.
 */
public interface ItemSource {
}
