/*
 * Fills a Layer with ItemInfo entries, one per skin name, and appends the layer to a list. Each
 * entry keeps the name, plus a phone-keypad digit form of it in its path field, made by
 * encodeToKeypad. When the layer is locked (isAppAnchor) and has more than one name, repeated
 * names are skipped. Otherwise every name is added as given, duplicates included.
 */
package app.skin.parser;

import java.util.ArrayList;

import app.model2.ItemInfo;
import app.model2.Layer;

import app.dispatch3.ObjectWrapper;

public abstract class SkinPathParser {
	public static final ObjectWrapper cache = new ObjectWrapper(20);

	public static void addSkinPaths(ArrayList layouts, Layer layoutInfo, boolean isAppAnchor, String skinPosName, String[] paths, int otherData) {
		// If any of these four arguments is null, nothing happens: the layer is neither changed
		// nor added.
		if (layouts != null && layoutInfo != null && skinPosName != null && paths != null) {
			int length = paths.length;
			layoutInfo.locked = isAppAnchor;
			layoutInfo.layerId = otherData;
			if (!isAppAnchor || length <= 1) {
				for (int i = 0; i < length; i++) {
					ItemInfo iteminfo = new ItemInfo();
					encodeToKeypad(iteminfo, skinPosName, paths[i]);
					layoutInfo.items.add(iteminfo);
				}
			} else {
				ItemInfo iteminfo = new ItemInfo();
				encodeToKeypad(iteminfo, skinPosName, paths[0]);
				layoutInfo.items.add(iteminfo);
				// Anchored layers skip names that are already present
				for (int i = 1; i < length; i++) {
					// This is a linear search over the entries already in the layer, and j
					// reaching size means no match. For example, names {a, b, a} on a locked layer
					// give two entries.
					int size = layoutInfo.items.size();
					int j = 0;
					while (true) {
						if (j >= size) {
							break;
						}
						ItemInfo iteminfo2 = (ItemInfo) layoutInfo.items.get(j);
						if (iteminfo2.name.equals(paths[i])) {
							break;
						}
						j++;
					}

					if (j == size) {
						iteminfo = new ItemInfo();
						encodeToKeypad(iteminfo, skinPosName, paths[i]);
						layoutInfo.items.add(iteminfo);
					}
				}

			}
			layouts.add(layoutInfo);
		}
	}

	// Maps each letter to its phone keypad digit; other characters are kept as they are
	public static void encodeToKeypad(ItemInfo itemInfo, String skinPosName, String name) {
		// skinPosName is used only in the null check. Example: "Blue1" gives path "25831". Digits
		// and other characters, including non-ASCII letters, are copied unchanged.
		if (skinPosName != null && name != null) {
			itemInfo.name = new String(name);
			int length = name.length();
			StringBuffer code = new StringBuffer();
			code.delete(0, code.length());
			for (int i = 0; i < length; i++) {
				char ch = name.charAt(i);
				switch (ch) {
					case 'a':
					case 'b':
					case 'c':
					case 'A':
					case 'B':
					case 'C':
						ch = '2';
						break;
					case 'd':
					case 'e':
					case 'f':
					case 'D':
					case 'E':
					case 'F':
						ch = '3';
						break;
					case 'g':
					case 'h':
					case 'i':
					case 'G':
					case 'H':
					case 'I':
						ch = '4';
						break;
					case 'j':
					case 'k':
					case 'l':
					case 'J':
					case 'K':
					case 'L':
						ch = '5';
						break;
					case 'm':
					case 'n':
					case 'o':
					case 'M':
					case 'N':
					case 'O':
						ch = '6';
						break;
					case 'p':
					case 'q':
					case 'r':
					case 's':
					case 'P':
					case 'Q':
					case 'R':
					case 'S':
						ch = '7';
						break;
					case 't':
					case 'u':
					case 'v':
					case 'T':
					case 'U':
					case 'V':
						ch = '8';
						break;
					case 'w':
					case 'x':
					case 'y':
					case 'z':
					case 'W':
					case 'X':
					case 'Y':
					case 'Z':
						ch = '9';
						break;
				}
				code.append(ch);
			}
			itemInfo.path = new String(code.toString());
			code.delete(0, code.length());
		}
	}
}
