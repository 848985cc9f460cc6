/*
 * Handles long presses on grid cells by offering to remove an item unless it is built in. Disabled
 * items, normal-group items and items whose URL matches an id in the package's resource array are
 * refused with a toast. For any other item a confirm dialog opens, and its yes button gets a
 * ButtonClickListener carrying the item and the dialog. It always returns true, so the press is
 * consumed and no normal click follows.
 */
package app.dialog;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.assist.ActionUtils;
import app.assist.PanelUtils;
import app.dialog2.BlurDialog;
import app.ui.ButtonClickListener;

import com.ralderel.talsarex.R;

public final class CutItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final CutGroupAdapter adapter;

    public final int groupIndex;

    public CutItemLongClickListener(CutGroupAdapter adapter, int groupIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        CutGroupAdapter adapter = this.adapter;
        int group = this.groupIndex;
        CutItem item = (CutItem) ((CutGroup) adapter.groups.get(group)).items.get(position);
        if (!item.enabled) {
            // Names the group label as the missing app.
            ActionUtils.showToast(adapter.context, adapter.context.getString(R.string.cut_app_not_installed, ((CutGroup) adapter.groups.get(group)).label));
        } else {
            String url = item.url;
            String title = item.title;
            String cats = item.packageName;
            // An empty URL does nothing but still consumes the press.
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(cats) && "normalsoftcircle".equals(cats)) {
                    ActionUtils.showToast(adapter.context, adapter.context.getString(R.string.remove_url_error));
                } else {
                    Resources res1 = adapter.context.getResources();
                    try {
                        // Uses the same key scheme as buildGroup, and a missing array throws and
                        // falls through to the dialog.
                        String[] arr = res1.getStringArray(PanelUtils.getArrayResId(adapter.context, cats.replace(".", "talsarex")));
                        for (int i = 0; i < arr.length; i++) {
                            // Resource ids spell '&' as 'talsarex' and URLs carry a 'TalsaRexCUTS'
                            // prefix, so both are normalised before comparing, and a match means
                            // the item is built in.
                            if (arr[i].replaceAll("talsarex", "&").equals(url.replace("TalsaRexCUTS", ""))) {
                                ActionUtils.showToast(adapter.context, adapter.context.getString(R.string.remove_url_error));
                                return true;
                            }
                        }
                    } catch (Exception ex) {
                    }
                    BlurDialog dialog = new BlurDialog(adapter.context);
                    dialog.show();
                    Button yes = (Button) dialog.findViewById(R.id.EnsureBtn1);
                    Button no = (Button) dialog.findViewById(R.id.EnsureBtn2);
                    TextView confirmedTxt = (TextView) dialog.findViewById(R.id.ensureinfo);
                    String str2 = title;
                    // A null title shows as empty text in the prompt.
                    if (str2 == null) {
                        str2 = "";
                    }
                    // The word TalsaRex in the confirm string is the placeholder for the title.
                    confirmedTxt.setText(adapter.context.getString(R.string.remove_url_confirm).replace("TalsaRex", str2));
                    yes.setOnClickListener(new ButtonClickListener(adapter, url, title, cats, dialog, 1));
                    no.setOnClickListener(new DialogDismissListener(dialog, 0));
                }
            }
        }
        return true;
    }
}
