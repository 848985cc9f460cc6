/*
 * Handles long presses on list entries by offering removal in a blur confirm dialog, with mode
 * choosing which entries qualify. Mode 0 needs the TalsaRexPath marker in the path. Mode 1 needs
 * the web marker and a stripped URL found among the saved web_tool_urls. Any other mode needs a
 * non-empty path whose title is not in the wxrouternames array. Confirming hands a mode-specific
 * code, this listener and the dialog to ClickDispatcher2, and cancelling goes through
 * DialogDismissListener. Only mode 0 reports the press as consumed.
 */
package pathlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.assist.ActionUtils;
import app.dialog.DialogDismissListener;
import app.dialog2.BlurDialog;
import app.dispatch.ClickDispatcher2;
import app.selveza.SelveZaAdapter;
import app.prefs2.SettingsStore;

import com.ralderel.talsarex.R;
import com.talsarex.network.config.UrlConfig;

import java.util.Iterator;

public final class PathLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final String path;
    public final String label;
    public final String title;

    /**
     * The argument order differs from the field order: title comes before path.
     */
    public PathLongClickListener(RecyclerView.Adapter adapter, String title, String path, String label, int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
        this.path = path;
        this.label = label;
        this.title = title;
        return;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // Every branch casts the adapter to SelveZaAdapter, so it must be one despite the wider
        // declared type.
        switch (this.mode) {
            case 0: {
                // Mode 0 only acts on paths with the TalsaRexPath marker. Other paths return
                // false, which leaves the long press unconsumed.
                if ((TextUtils.isEmpty(this.path)) || (!this.path.contains("TalsaRexPath"))) {
                    return false;
                } else {
                    SelveZaAdapter funcAdapter = (SelveZaAdapter) this.adapter;
                    BlurDialog dialog = new BlurDialog(funcAdapter.context);
                    dialog.show();
                    Button okButton = ((Button) dialog.findViewById(R.id.EnsureBtn1));
                    Button cancelButton = ((Button) dialog.findViewById(R.id.EnsureBtn2));
                    TextView infoView = ((TextView) dialog.findViewById(R.id.ensureinfo));
                    String name = this.title;
                    if (name == null) {
                        name = "";
                    }
                    // The "TalsaRex" text in the confirm message is replaced by the entry title.
                    infoView.setText(funcAdapter.context.getString(R.string.remove_url_confirm).replace("TalsaRex", name));
                    // The confirm code is 6 here, 7 in mode 1 and 12 in the default branch.
                    okButton.setOnClickListener(new ClickDispatcher2(6, this, dialog));
                    // The dismiss listener codes also differ per branch: 1, 2 and 5.
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
                    return true;
                }
            }
            case 1: {
                if ((!TextUtils.isEmpty(this.path)) && (this.path.contains("TalsaRexPathWEB"))) {
                    // Every occurrence of the marker is removed, not just a leading one. For
                    // example, "TalsaRexPathWEBabc" becomes "abc".
                    String url = this.path.replace("TalsaRexPathWEB", "");
                    SelveZaAdapter funcAdapter = (SelveZaAdapter) this.adapter;
                    // The URL is matched against the stored web_tool_urls list by exact string
                    // equality, and null entries are skipped.
                    Iterator iterator = SettingsStore.getInstance(funcAdapter.context).getJsonList("web_tool_urls", UrlConfig.class).iterator();
                    boolean found = false;
                    while (iterator.hasNext()) {
                        UrlConfig config = ((UrlConfig) iterator.next());
                        if ((config != null) && (url.equals(config.getUrl()))) {
                            found = true;
                            break;
                        }
                    }
                    Context context = funcAdapter.context;
                    // An unknown URL gets an error toast instead of a dialog.
                    if (found) {
                        BlurDialog dialog = new BlurDialog(context);
                        dialog.show();
                        Button okButton = ((Button) dialog.findViewById(R.id.EnsureBtn1));
                        Button cancelButton = ((Button) dialog.findViewById(R.id.EnsureBtn2));
                        TextView infoView = ((TextView) dialog.findViewById(R.id.ensureinfo));
                        String name = this.title;
                        if (name == null) {
                            name = "";
                        }
                        infoView.setText(context.getString(R.string.remove_url_confirm).replace("TalsaRex", name));
                        okButton.setOnClickListener(new ClickDispatcher2(7, this, dialog));
                        cancelButton.setOnClickListener(new DialogDismissListener(dialog, 2));
                    } else {
                        ActionUtils.showToast(context, context.getString(R.string.remove_url_error));
                        return false;
                    }
                }
                // Mode 1 returns false even after showing the dialog, so the press is reported
                // unconsumed. Paths without the web marker also end here, with no feedback.
                return false;
            }
            default: {
                // A null or empty path does nothing.
                if (!TextUtils.isEmpty(this.path)) {
                    SelveZaAdapter funcAdapter = (SelveZaAdapter) this.adapter;
                    String[] routerNames = funcAdapter.context.getResources().getStringArray(R.array.wxrouternames);
                    int count = routerNames.length;
                    int i = 0;
                    // Titles listed in wxrouternames are protected: a match shows the error toast
                    // and skips the dialog. A null or empty title never matches, so it reaches the
                    // dialog with an empty name.
                    while (i < count) {
                        String routerName = routerNames[i];
                        if ((!TextUtils.isEmpty(this.title)) && (routerName.equals(this.title))) {
                            ActionUtils.showToast(funcAdapter.context, funcAdapter.context.getString(R.string.remove_url_error));
                            return false;
                        }
                        i++;
                    }
                    Context context = funcAdapter.context;
                    BlurDialog dialog = new BlurDialog(context);
                    dialog.show();
                    Button okButton = ((Button) dialog.findViewById(R.id.EnsureBtn1));
                    Button cancelButton = ((Button) dialog.findViewById(R.id.EnsureBtn2));
                    TextView infoView = ((TextView) dialog.findViewById(R.id.ensureinfo));
                    String name = this.title;
                    if (name == null) {
                        name = "";
                    }
                    infoView.setText(context.getString(R.string.remove_url_confirm).replace("TalsaRex", name));
                    okButton.setOnClickListener(new ClickDispatcher2(12, this, dialog));
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 5));
                }
                // Returns false both after showing the dialog and for an empty path.
                return false;
            }
        }
    }
}
