/*
 * Plain mutable holder pairing a raw item list with one boolean flag.
 */
package app.dorrivex;

import java.util.ArrayList;

public final class SearchState {
    public ArrayList items;
    public boolean flag;
}
