/*
 * Turns a list of ResolveInfo entries into rows of the owning dialog, each showing a short package
 * label and the app icon. Each finished row is then passed to the dialog's optional prepare hook.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bmqq.widget.BmqqChooseAppDialog;

import java.util.List;

public class ChooseAppAdapter extends BaseAdapter {
    final BmqqChooseAppDialog dialog;
    List items;

    public ChooseAppAdapter(BmqqChooseAppDialog dialog, List items) {
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The label is the text after the last dot; for example, com.example.viewer gives viewer,
        // and a name without dots is shown whole.
        String pkgName = ((ResolveInfo) items.get(position)).activityInfo.packageName;
        // A row is inflated only when no recycled view is supplied; a recycled row is overwritten
        // below.
        if (convertView == null) {
            convertView = ((LayoutInflater) dialog.context.getSystemService("layout_inflater")).inflate(2130903081, null);
        }
        ((TextView) convertView.findViewById(2131362226)).setText(pkgName.substring(pkgName.lastIndexOf(".") + 1));
        ImageView iv = (ImageView) convertView.findViewById(2131362225);
        // If the icon lookup fails, the error is only logged, and a recycled row keeps its
        // previous icon.
        try {
            iv.setImageDrawable(dialog.context.getPackageManager().getApplicationIcon(pkgName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog.prepareOptionMenuItemListener != null) {
            dialog.prepareOptionMenuItemListener.onPrepareOptionMenuItem(position, convertView);
        }
        return convertView;
    }
}
