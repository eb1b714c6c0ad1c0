/*
 * Shows the device's images in a grid, lets the user mark up to 20 of them, and returns the chosen
 * ones to the caller as a list of SendInfo. ImageAdapter queries the media store when created,
 * sorts the results with the shared comparator and draws each cell, showing a marker on images
 * found in selectedImages. Selection changes go through addSelected and removeSelected, which keep
 * the title counter and the send button in step with the list. sendSelected pairs sendFutures with
 * selectedImages by index, puts the collected SendInfo objects in the result Intent and finishes,
 * while the back key finishes with RESULT_CANCELED instead.
 */
package com.welveno.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welveno.util.file.FileUtil;
import com.welveno.util.file.ImageInfo;
import com.welveno.util.file.MediaStoreUtil;
import com.welveno.util.file.SendInfo;
import com.welveno.util.widget.AsyncImageView;
import com.tencent.component.thread.Future;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.DataLineHandler;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.LiteImageBackClickListener;
import unnamed.LiteImageSendClickListener;
import unnamed.HintDialogOkListener;
import unnamed.HintDialogCancelListener;
import unnamed.LiteImageItemClickListener;
import unnamed.ImageInfoComparator;

public class LiteImageActivity extends IphoneTitleBarActivity {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static int FILE_SIZE_5MB = 5 * 1024 * 1024;

    public static String TAG = "LiteImageActivity";
    /**
     * Static, so every instance shares it; it orders the adapter's image list each time the list
     * is loaded.
     */
    private static Comparator<ImageInfo> sImageComparator = new ImageInfoComparator();

    private TextView rightButton;
    private TextView titleView;

    private GridView gridView = null;
    private ImageAdapter adapter = null;

    /**
     * Ordered selection that drives the title counter, the cell markers and the send result;
     * addSelected keeps duplicates out of it.
     */
    public ArrayList<ImageInfo> selectedImages = new ArrayList<ImageInfo>();
    /**
     * Read in parallel with selectedImages: sendSelected takes the future at index i as belonging
     * to the image at index i.
     */
    public ArrayList<Future<SendInfo>> sendFutures = new ArrayList<Future<SendInfo>>();
    public int selectionCount = 0;

    private String title = null;
    public DisplayMetrics displayMetrics = null;
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Once set, getView also resizes recycled cells, not only newly inflated ones.
     */
    private boolean configChanged = false;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dataline_album);
        setTitle(R.string.lite_picture);
        if (titleView == null)
        {
            titleView = (TextView) findViewById(R.id.ivTitleName);
        }
        // rightButton is assigned the title bar's left view and gets the back listener; the send
        // action is bound separately through setRightButton.
        rightButton = leftButtonView;
        if (rightButton != null)
        {
            rightButton.setOnClickListener(new LiteImageBackClickListener(this));
        }
        setRightButton(R.string.lite_send, new LiteImageSendClickListener(this));

        // Sending stays disabled until at least one image is selected.
        if (selectedImages.size() == 0)
        {
            enableRightButton(false);
        } else
        {
            enableRightButton(true);
        }

        title = (String) getResources().getText(R.string.lite_picture);

        gridView = (GridView) findViewById(R.id.gridview);
        // A fully transparent selector removes the grid's press highlight, leaving the selection
        // marker as the only visible feedback.
        gridView.setSelector(new ColorDrawable(0x00000000));
        adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

        // These metrics are reused later for cell sizes and toast positions and are not read again
        // on rotation.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int columnPerLine = 3;
        // Three square cells per row with 2 pixels taken off each, e.g. a 1080-pixel-wide screen
        // gives 1080 / 3 - 2 = 358.
        imageWidth = (int) (displayMetrics.widthPixels / columnPerLine - 2);
        imageHeight = imageWidth;
    }

    public void onConfigurationChanged(Configuration newConfig)
    {

        // Landscape switches to four columns sized from heightPixels of the metrics read in
        // onCreate, e.g. 1920 / 4 - 2 = 478; portrait returns to three columns sized from
        // widthPixels.
        int columnPerLine = 3;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            columnPerLine = 4;
            imageWidth = (int) (displayMetrics.heightPixels / columnPerLine - 2);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            imageWidth = (int) (displayMetrics.widthPixels / columnPerLine - 2);
            imageHeight = imageWidth;
        }
        // The column count and sizes are set before the adapter is notified, so the redraw uses
        // the new widths.
        configChanged = true;
        gridView.setNumColumns(columnPerLine);
        adapter.notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Back finishes with RESULT_CANCELED and no data, and returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.setResult(Activity.RESULT_CANCELED, null);
            this.finish();
            ret = true;
        } else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initTitleBar()
    {
        setTitle(R.string.lite_picture);
        if (titleView == null)
        {
            titleView = (TextView) findViewById(R.id.ivTitleName);
        }
        rightButton = leftButtonView;
        if (rightButton != null)
        {
            rightButton.setOnClickListener(new LiteImageBackClickListener(this));
        }
        setRightButton(R.string.lite_send, new LiteImageSendClickListener(this));
        if (selectedImages.size() == 0)
        {
            enableRightButton(false);
        } else
        {
            enableRightButton(true);
        }
    }

    private boolean onBackEventDefault()
    {
        return super.onBackEvent();
    }


    private AdapterView.OnItemClickListener itemClickListener = new LiteImageItemClickListener(this);

    /**
     * Collects one SendInfo per future: a finished future contributes its result unless that
     * result is null, and an unfinished one is cancelled and replaced by a SendInfo holding only
     * the image path, no thumbnail and message id 0. Both lists are emptied before finish, and the
     * caller receives the results under the "sendInfo" extra with RESULT_OK.
     */
    public void sendSelected()
    {
        Intent intent = new Intent();
        ArrayList<SendInfo> infos = new ArrayList<SendInfo>();
        for (int i = 0; i < sendFutures.size(); i++)
        {
            Future<SendInfo> future = sendFutures.get(i);
            if (future.isDone())
            {
                SendInfo info = future.get();
                if (info != null)
                {
                    infos.add(info);
                }
            } else
            {
                future.cancel();
                // Relies on selectedImages holding at least as many entries as sendFutures, in the
                // same order.
                SendInfo info = SendInfo.create(selectedImages.get(i).getPath(), null, 0);
                if (info != null)
                {
                    infos.add(info);
                }
            }
        }
        intent.putParcelableArrayListExtra("sendInfo", infos);
        this.setResult(Activity.RESULT_OK, intent);
        selectedImages.clear();
        sendFutures.clear();
        finish();
    }

    /**
     * Builds a two-button dialog with the hint title and message and shows it at once; what each
     * button does is left to the two listener objects created from this activity.
     */
    public void showHintDialog()
    {
        HintDialogOkListener okcli = new HintDialogOkListener(this);
        HintDialogCancelListener cancelcli = new HintDialogCancelListener(this);

        DialogUtil.createCustomDialog(getActivity(), 230, getString(R.string.lite_hint), getString(R.string.lite_hint_send_msg), R.string.cancel, R.string.lite_ok,
                okcli, cancelcli).show();
    }


    /**
     * Holds a grid cell's two child views so recycled cells skip findViewById; getView stores it
     * on the cell with setTag.
     */
    public final static class ViewHolder
    {
        public AsyncImageView image;
        public ImageView selector;
    }

    private void showLimitToast()
    {
        QQToast toast = new QQToast(this);
        toast.setIcon(R.drawable.dataline_icon_cry);
        toast.setDuration(2000);
        toast.setMessage(R.string.lite_picture_limit);
        // The toast is placed at half of the screen height measured in onCreate.
        toast.show(displayMetrics.heightPixels / 2);
    }

    /**
     * Makes a thumbnail, registers an image file message for it through the "dataline" handler and
     * pairs both with the original path. Returns null when no thumbnail is produced, or when the
     * image is no longer in selectedImages once the message exists; in that second case the
     * message id is still created and logged.
     */
    public SendInfo createSendInfo(final ImageInfo info)
    {
        SendInfo ret = null;
        String mediaPath = info.getPath();
        String thumbPath = FileUtil.createThumbnail(this, mediaPath);
        if (thumbPath != null)
        {
            long msgId = ((DataLineHandler) app.getHandler("dataline")).createFileMessage(thumbPath, DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE, 0);
            if (selectedImages.contains(info))
            {
                ret = SendInfo.create(mediaPath, thumbPath, msgId);
            }
            QLog.d(TAG, "mediaPath:" + mediaPath + ", thumbPath:" + thumbPath + ", msgId:" + msgId);
        }
        return ret;
    }

    public class ImageAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private ArrayList<ImageInfo> items = new ArrayList<ImageInfo>();

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        /**
         * Loads and sorts the whole image list during construction, so the grid has its contents
         * as soon as onCreate attaches the adapter.
         */
        public ImageAdapter(Context context)
        {
            super();
            inflater = LayoutInflater.from(context);
            items.clear();
            // the selection closes the WHERE clause so that results are grouped by file path
            List<ImageInfo> queryitems = MediaStoreUtil.queryImages(getApplicationContext(), "1=1 )GROUP BY (_data", 0);
            if (queryitems != null)
            {
                items.addAll(queryitems);
            }
            Collections.sort(items, sImageComparator);
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        private ImageInfo getImage(final int index)
        {
            return items.get(index);
        }

        @Override
        public long getItemId(int position)
        {
            // Positions double as ids, so an id names a different image after the list is reloaded
            // or re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            ViewHolder holder;
            // A new cell is inflated with its holder and sized to the current cell dimensions; a
            // recycled one reuses its holder and is resized only after a configuration change.
            if (view == null)
            {
                view = inflater.inflate(R.layout.dataline_album_item, null);
                holder = new ViewHolder();
                holder.image = (AsyncImageView) view.findViewById(R.id.imageView);
                holder.selector = (ImageView) view.findViewById(R.id.imageSelector);
                view.setTag(holder);
                view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
            } else
            {
                holder = (ViewHolder) view.getTag();
                if (configChanged)
                {
                    view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
                }
            }
            ImageInfo img = items.get(position);
            holder.image.setAdjustViewBounds(false);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setDefaultImage(R.drawable.qzone_defaultphoto);
            // The cell's own width and height are passed as the clip size for the asynchronous
            // load of the image path.
            holder.image.setAsyncClipSize(imageWidth, imageHeight);
            holder.image.setAsyncImage(img.getPath());
            // INVISIBLE rather than GONE keeps the marker's space, so a cell's layout is the same
            // whether or not it is selected.
            if (isSelected(img))
            {
                holder.selector.setVisibility(View.VISIBLE);
            } else
            {
                holder.selector.setVisibility(View.INVISIBLE);
            }
            return view;
        }


        /**
         * Repeats the constructor's query and sort but does not notify the grid;
         * notifyDataSetChanged is needed afterwards to show the new list.
         */
        private void reloadImages()
        {
            items.clear();
            List<ImageInfo> queryitems = MediaStoreUtil.queryImages(getApplicationContext(), "1=1 )GROUP BY (_data", 0);
            if (queryitems != null)
            {
                items.addAll(queryitems);
            }
            Collections.sort(items, sImageComparator);
        }

        /**
         * Returns the adapter's own list, so changes made through it change the grid's data
         * directly.
         */
        private List<ImageInfo> getImages()
        {
            return items;
        }

        private void sortImage(List<ImageInfo> images)
        {
            Collections.sort(images, sImageComparator);
        }
    }

    private int getSelectedCount()
    {
        return selectedImages.size();
    }

    /**
     * Returns false and shows the limit toast once 20 images are selected; a caller that checks
     * before adding therefore caps the selection at 20.
     */
    public boolean checkLimit()
    {
        boolean ret = true;
        if (selectedImages.size() >= 20)
        {
            QQToast toast = new QQToast(this);
            toast.setIcon(R.drawable.dataline_icon_cry);
            toast.setDuration(2000);
            toast.setMessage(R.string.lite_picture_limit);
            toast.show(displayMetrics.heightPixels / 2);
            ret = false;
        }
        return ret;
    }

    /**
     * A duplicate is ignored and leaves the title alone; the send button is enabled whenever the
     * list ends up non-empty, and the button is left untouched if rightButtonView is null.
     */
    public void addSelected(ImageInfo info)
    {
        if (!selectedImages.contains(info))
        {
            if (selectedImages.add(info))
            {
                updateTitle();
            }
        }
        if (rightButtonView != null)
        {
            if (selectedImages.size() > 0)
            {
                enableRightButton(true);
            }
        }
    }


    /**
     * The title changes only when the image was actually in the list; sending is disabled once the
     * last image is removed.
     */
    public void removeSelected(ImageInfo info)
    {
        if (selectedImages.remove(info))
        {
            updateTitle();
        }
        if (rightButtonView != null)
        {
            if (selectedImages.size() == 0)
            {
                enableRightButton(false);
            }
        }
    }

    private boolean isSelected(ImageInfo info)
    {
        return selectedImages.contains(info);
    }

    /**
     * Formats the count against the fixed limit of 20, e.g. three selected images give the picture
     * title followed by "(3/20)".
     */
    public final void updateTitle()
    {
        int count = selectedImages.size();
        setTitle(title + "(" + Integer.toString(count) + "/" + 20 + ")");
    }
}
