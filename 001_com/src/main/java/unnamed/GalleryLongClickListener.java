/*
 * Handles a long press in the preview gallery. It reads the pressed ImageInfo and builds an action
 * sheet with three actions and a cancel. The inner listener then maps the pressed button's index
 * to the activity's save, forward or emoticon method, using the info captured at press time.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.widget.ActionSheet;

/**
 * A long press on a picture that is on this device offers to save it, forward it to a recent
 * chat or add it to the custom emoticons.
 */
public class GalleryLongClickListener implements AdapterView.OnItemLongClickListener
{
    private final ImagePreviewActivity activity;

    public GalleryLongClickListener(ImagePreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        final ImagePreviewActivity.ImageInfo info = (ImagePreviewActivity.ImageInfo) parent.getItemAtPosition(position);
        // For a missing entry or a picture not on this device, the method returns false, so the
        // press is not consumed and no sheet appears.
        if (info == null || !info.isLocal)
        {
            return false;
        }
        final ActionSheet sheet = ActionSheet.create(activity);
        sheet.addButton(R.string.save_picture, 0);
        sheet.addButton(R.string.forward_picture, 0);
        sheet.addButton(R.string.add_to_emotion, 0);
        sheet.addCancelButton(R.string.cancel);
        sheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener()
        {
            @Override
            public void OnClick(View clickedView, int which)
            {
                // The sheet closes before any action runs. Index 0 saves, 1 forwards, and any
                // other index adds the picture as an emoticon.
                sheet.dismiss();
                if (which == 0)
                {
                    activity.saveImage(info.path, info.friendUin);
                } else if (which == 1)
                {
                    activity.forwardToRecent(info.path);
                } else
                {
                    activity.addCustomEmotion(info.path);
                }
            }
        });
        sheet.show();
        // Returning true tells the list that the long press was consumed.
        return true;
    }
}
