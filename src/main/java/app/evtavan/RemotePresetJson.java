package app.evtavan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsarex.features.tvremote.IrRemotePreset;

import app.irprofile.IrProfile;
import java.lang.reflect.Type;
import java.util.List;
import kotlin.text.StringsKt;

/**
 * presetListType describes List<IrRemotePreset>. Gson cannot get the element type from List.class
 * alone because of type erasure.
 */
public abstract class RemotePresetJson {
    public static final Gson gson;
    public static final Type presetListType;

    static {
        gson = new Gson();
        presetListType = TypeToken.getParameterized(List.class, IrRemotePreset.class)
                .getType();
    }

    // Returns null when the id, the catalog entry or the name is missing
    public static IrRemotePreset sanitizePreset(IrRemotePreset preset) {
        // Ids and names that are blank after trimming count as missing.
        String id = StringsKt.trim(preset.getId()).toString();
        IrRemotePreset preset2 = null;
        if (id.length() <= 0) {
            id = null;
        }

        if (id != null) {
            String profileId = preset.getProfileId();
            IrProfile catalog = IrProfile.fromId(profileId);
            if (catalog != null) {
                String name = StringsKt.trim(preset.getName()).toString();
                if (name.length() <= 0) {
                    name = null;
                }

                if (name != null) {
                    // The result keeps the trimmed id and name but takes its commands from the
                    // catalog entry (its profile id), not from the preset.
                    preset2 = new IrRemotePreset(id, name, catalog.getId());
                }
            }
        }

        return preset2;
    }
}
