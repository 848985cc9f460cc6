package com.talsarex.service;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.ralderel.talsarex.R;
import com.talsarex.data.bean.ConfigEntry;

import java.util.List;

import app.shape.FuncHelper;

/**
 * Quick-settings tiles of the tile shortcuts (type 3, see FuncHelper): tile n shows the n-th tile
 * shortcut and runs its function when tapped (ActionUtils starts it from this TileService).
 */
public class ShortcutTileService extends TileService {

    /** Which tile shortcut this tile runs. */
    protected int index() {
        return 0;
    }

    private ConfigEntry entry() {
        List shortcuts = FuncHelper.getPlainInstance().getShortcutsForType(3);
        return index() < shortcuts.size() ? (ConfigEntry) shortcuts.get(index()) : null;
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        ConfigEntry entry = entry();
        tile.setLabel(entry == null ? getString(R.string.shortcuts_tile_txt) : entry.key);
        tile.setState(entry == null ? Tile.STATE_UNAVAILABLE : Tile.STATE_ACTIVE);
        tile.updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        ConfigEntry entry = entry();
        if (entry != null) {
            FuncHelper.getSharpInstance().openFuncWithCls2(this, entry.label, entry.tag, true);
        }
    }

    public static class Tile2 extends ShortcutTileService {
        @Override
        protected int index() {
            return 1;
        }
    }

    public static class Tile3 extends ShortcutTileService {
        @Override
        protected int index() {
            return 2;
        }
    }

    public static class Tile4 extends ShortcutTileService {
        @Override
        protected int index() {
            return 3;
        }
    }
}
