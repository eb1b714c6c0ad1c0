/*
 * Posts message 3 to the game center activity's UI handler on click; that handler must already
 * exist, since it is not checked here.
 */
package unnamed;

import android.view.View;

import com.tencent.gamecenter.activities.GameCenterActivity;

public class RetryClickListener implements View.OnClickListener{
	
	final GameCenterActivity activity;

	public RetryClickListener(final GameCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view){
		activity.uiHandler.sendEmptyMessage(3);
	}
}
