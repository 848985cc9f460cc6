/*
 * Serializable sticker category record. toString passes typeName with fixed id and typeId text to
 * ErrorLogger.concat, and leaves stickerKey out.
 */
package app.photoedit;

import java.io.Serializable;

import app.util.ErrorLogger;

public final class StickerItem implements Serializable {
    public String typeName;
    public String stickerKey;

    @Override
    public final String toString() {
        return ErrorLogger.concat(this.typeName, "]",
                new StringBuilder("StickerClass [id=0, typeId=-1, typeName="));
    }
}
