/*
 * Builds the contact search list on its own thread and then, through the dialog's handler,
 * installs a result adapter on the dialog's list and applies the current query. The handler must
 * belong to the thread that owns the dialog's views, since the posted part creates and sets the
 * adapter.
 */
package unnamed;

import com.tencent.mobileqq.adapter.ContactsSearchResultAdapter;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.widget.LocalSearchDialog;

import java.util.List;

/**
 * Gathers the searchable contacts (colleagues first) off the main thread, then gives the results
 * list its adapter and filters it by what was typed meanwhile.
 */
public class LoadSearchablesThread extends Thread
{
    final LocalSearchDialog searchDialog;

    public LoadSearchablesThread(LocalSearchDialog searchDialog)
    {
        this.searchDialog = searchDialog;
    }

    @Override
    public void run()
    {
        final List<IContactSearchable> searchables = searchDialog.buildSearchables(0);
        searchDialog.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // If the dialog's context is null by the time this runs, no adapter is built and
                // the loaded list is dropped.
                if (searchDialog.context == null)
                {
                    return;
                }
                searchDialog.searchAdapter = new ContactsSearchResultAdapter(searchDialog.app, searchDialog.context,
                        searchDialog.searchList, searchables, null, false);
                searchDialog.searchList.setAdapter(searchDialog.searchAdapter);
                // Filtering by the text already in the edit field applies whatever the user typed
                // while the list was still loading.
                searchDialog.filterResults(searchDialog.searchEdit.getText().toString());
            }
        });
    }
}
