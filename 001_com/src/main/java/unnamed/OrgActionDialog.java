/*
 * A SearchResultDialog whose search data is the colleague list built by CallableForSearchData. Its
 * result taps go to the ForwardOperations passed in, which forwards to the tapped colleague.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.BaseForwardSelectionActivity;
import com.tencent.mobileqq.activity.ForwardOperations;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.search.IContactSearchable;

import java.util.List;

/**
 * The forward pickers' search: the colleagues whose name, spelling or number holds the typed
 * text; the one tapped is forwarded to.
 */
public class OrgActionDialog extends SearchResultDialog {
    final ForwardOperations forwardOperations;

    public OrgActionDialog(BaseForwardSelectionActivity activity, Context context, QQAppInterface app, int rstType,
            ForwardOperations forwardOperations) {
        super(context, app, rstType);
        this.forwardOperations = forwardOperations;
    }

    @Override
    protected List initSearchData(Context context, QQAppInterface app, int rstType) {
        // The callable runs at once on the calling thread through call(), so the whole list is
        // built before this method returns; the last argument is null.
        return new CallableForSearchData(this, context, app, CallableForSearchData.KIND_COLLEAGUE, rstType, null).call();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((android.widget.ListView) findViewById(R.id.search_result_list)).setOnItemClickListener(
                new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        // The tapped item is cast to IContactSearchable, so every item of the
                        // result list must be one.
                        IContactSearchable colleague = (IContactSearchable) parent.getItemAtPosition(position);
                        // The dialog closes before the forward starts.
                        dismiss();
                        // The colleague's uin fills both uin places of forwardTo, and its title is
                        // the name passed with it.
                        forwardOperations.forwardTo(colleague.getUin(), 0, colleague.getUin(), colleague.getTitle());
                    }
                });
    }
}
