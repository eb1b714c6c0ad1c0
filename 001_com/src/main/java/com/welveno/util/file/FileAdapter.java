/*
 * Adapts a list of FileInfo records to rows of a list view, one row per entry in list order.
 * getView inflates the row layout only when it gets no recycled view. It keeps that row's child
 * views in a ViewHolder stored as the view's tag, then fills the icon, name, arrow and selection
 * mark from the FileInfo at that position. Directories get a fixed folder icon and a visible
 * arrow. Other entries get an icon that MimeTypesTools picks from the file path.
 */
package com.welveno.util.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.transfile.filebrowser.MimeTypesTools;

import java.util.List;

public class FileAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    private List<FileInfo> fileInfos = null;
    private Context context = null;

    public FileAdapter(Context context, List<FileInfo> fileInfos)
    {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so later changes the caller makes to it are
        // what getCount and getView read.
        this.fileInfos = fileInfos;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return this.fileInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.fileInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so an id stays tied to an item only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        FileInfo fileInfo = null;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.dataline_files_item,
                    parent, false);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.file_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.selectView = (ImageView) convertView
                    .findViewById(R.id.file_select);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.right_arrow);
            convertView.setTag(holder);
        }
        else
        {
            // Reusing the stored holder skips the findViewById lookups for rows the list view
            // hands back.
            holder = (ViewHolder) convertView.getTag();
        }

        fileInfo = this.fileInfos.get(position);

        // Both branches set the icon and the arrow's visibility, because a reused row still shows
        // whatever the previous item set.
        if (fileInfo.directory)
        {
            holder.iconView.setImageResource(R.drawable.files_icon);
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.arrowView.setVisibility(View.GONE);
            holder.iconView.setImageDrawable(MimeTypesTools
                    .getDrawableForFileName(context, fileInfo.path));
        }

        holder.nameView.setSingleLine(true);
        holder.nameView.setMarqueeRepeatLimit(100);
        holder.nameView.setText(fileInfo.name);
        if (fileInfo.selected)
        {
            holder.selectView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder
    {
        public ImageView iconView;
        public TextView nameView;
        public ImageView selectView;
        public ImageView arrowView;
    }
}
