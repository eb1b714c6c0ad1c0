/*
 * Implements ImageWorker.Callback without defining any method of its own and keeps only a
 * reference to the adapter it was made for.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Hears the load of a face in the member picker's search result row; the worker shows the face itself, so
 * there is nothing more to do when it comes.
 */
public class SearchFaceLoadCallback implements ImageWorker.Callback
{
    final SelectMemberActivity.SearchResultAdapter adapter;

    public SearchFaceLoadCallback(SelectMemberActivity.SearchResultAdapter adapter)
    {
        this.adapter = adapter;
    }
}
