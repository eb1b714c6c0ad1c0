/*
 * Passes the clicked app entry to the dialog's option listener, if one is set, and then dismisses
 * the dialog in every case.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.bmqq.widget.BmqqChooseAppDialog;

public class ChooseAppItemClickListener implements AdapterView.OnItemClickListener {
    final BmqqChooseAppDialog dialog;
    final ChooseAppAdapter adapter;

    public ChooseAppItemClickListener(BmqqChooseAppDialog dialog, ChooseAppAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (dialog.optionMenuClickListener != null) {
            // Click positions run one ahead of adapter items, so position 1 selects item 0.
            dialog.optionMenuClickListener.onOptionMenuClick((ResolveInfo) adapter.items.get(position - 1));
        }
        dialog.dismiss();
    }
}
