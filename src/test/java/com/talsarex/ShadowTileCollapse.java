package com.talsarex;

import android.app.PendingIntent;
import android.service.quicksettings.TileService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTileService;

/**
 * The host's part: from Android 14 a tile starts its activity through a PendingIntent, which the
 * system sends as it collapses the panel; Robolectric's TileService only handles the Intent form.
 */
@Implements(TileService.class)
public class ShadowTileCollapse extends ShadowTileService {
    @Implementation(minSdk = 34)
    protected void startActivityAndCollapse(PendingIntent pendingIntent) {
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
