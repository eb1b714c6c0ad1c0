/*
 * Dialog button listener that keeps a reference to its department frame but ignores every click.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.crm.activity.ForwardCrmDepartmentFrame;

public class NoopClickListener implements DialogInterface.OnClickListener{

	final ForwardCrmDepartmentFrame frame;
	
	public NoopClickListener(final ForwardCrmDepartmentFrame department){
		this.frame = department;
	}
	
	@Override
	public void onClick(final DialogInterface dialog,final int which){
	}
}
