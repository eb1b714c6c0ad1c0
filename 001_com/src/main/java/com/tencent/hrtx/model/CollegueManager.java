/*
 * Keeps a process-wide cache that maps a colleague's uin to a Collegue record. The cache is filled
 * from OrgModelHelper's query helper for one account and is used mainly to turn a numeric uin into
 * a display name. getInstance creates the single instance lazily under the class lock.
 * getCollegueName fills an empty cache itself, but only if a login uin is stored and that
 * account's org fetch status is COMPLETE. It then looks up the uin and, on a miss, runs a
 * single-colleague query and caches the hit. LoadAccountTask rebuilds the whole cache in the
 * background and then notifies registered callbacks.
 */
package com.tencent.hrtx.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.hrtx.content.Collegue;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.hrtx.util.HrtxUinChecker;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Class CollegueManager.
 */
public class CollegueManager {
	
	/** The mCollegueManager. */
	private static CollegueManager mCollegueManager = null;
	
	/**
	 * Callbacks are invoked from LoadAccountTask.onPostExecute, which AsyncTask runs on the main
	 * thread.
	 */
	public interface CollegueCallback{
		
		public void onCollegueChanged();
		
	}
	
	
	class LoadAccountTask extends AsyncTask<String, Integer, Void>{

		@Override
		protected Void doInBackground(String... params) {
			return loadAccountInfo(params);
		}

		private Void loadAccountInfo(String[] params) {		
			// The cache is cleared before the query, so other threads may briefly see an empty
			// map. If getCollegueName runs during that window, it triggers its own synchronous
			// reload.
			currentAccount = params[0];
			collegues.clear();
	    	List<Collegue> colleagues = OrgModelHelper.getQueryOrgHelper().queryCollegues(params[0], context);
	    	for (Collegue colleague: colleagues){
	    		CollegueManager.this.collegues.put(colleague.getUin(), colleague);
	    	}
	    	
	    	// The flag is reset on the background thread, before onPostExecute, so loadAccount can
	    	// start a new task as soon as the query ends.
	    	loading.set(false);
	    	QLog.d("tag", "load account info "+ currentAccount);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			notifyLoadFinished(result);
			
		}

		private void notifyLoadFinished(Void result) {
			// This uses the same lock as addCallback and removeCallback, so the list cannot change
			// while it is being iterated.
			synchronized (CollegueManager.class){
			 for (CollegueCallback callback: callbacks){
			   callback.onCollegueChanged();
			  }
			}
			super.onPostExecute(result);
		}
		
		
		
	}


	/** The collegues. */
	private ConcurrentHashMap<Long, Collegue> collegues;
	
	/** The loading. */
	private AtomicBoolean loading;
	
	/** The context. */
	private Context context;
	
	/** The current account. */
	private String currentAccount;
	
	/**
	 * A synchronized list does not protect for-each iteration, which is why every traversal also
	 * holds the class lock.
	 */
	private List<CollegueCallback> callbacks;
	
	/**
	 * Instantiates a new colleague manager.
	 *
	 * @param context the context
	 */
	private CollegueManager(Context context){
		collegues = new ConcurrentHashMap<Long, Collegue>();
		loading = new AtomicBoolean(false);
		this.context = context;
		callbacks = Collections.synchronizedList(new ArrayList<CollegueCallback>());
	}
	
	public final void addCallback(CollegueCallback callback){

		synchronized (CollegueManager.class){
			// Registering the same callback twice has no effect, so it is notified once per load.
			if (!callbacks.contains(callback)){
				callbacks.add(callback);
			}
		}		

	}
	
	public final void removeCallback(CollegueCallback callback){
		synchronized (CollegueManager.class){
			if (callbacks.contains(callback)){
				callbacks.remove(callback);
			}
		}
	}
	
	private void notifyCallbacks(){
		synchronized(CollegueManager.class){
			for(CollegueCallback callback : callbacks){
				callback.onCollegueChanged();
			}
		}
	}

	/**
	 * Gets the single instance of CollegueManager.
	 *
	 * @param context the context
	 * @return single instance of CollegueManager
	 */
	public static CollegueManager getInstance(Context context) {

		synchronized (CollegueManager.class) {
			// Only the context from the first call is kept. Contexts passed in later calls are
			// ignored.
			if (mCollegueManager == null) {
				mCollegueManager = new CollegueManager(context);
			}
		}

		return mCollegueManager;
	}
	
	
	/**
	 * Gets the colleague.
	 *
	 * @param uin the uin
	 * @return the colleague
	 */
	private Collegue getCollegue(Long uin){
		return this.collegues.get(uin);
	}
	
	
	/**
	 * Load info.
	 *
	 * @param newAccount the new account
	 */
	private synchronized void loadAccount(String newAccount){

		QLog.d("CollegueManager", "LoadInfo" + newAccount);
		
		// Only one load runs at a time. A call made while loading is true is dropped, including
		// its account.
		if (! this.loading.get()){
			this.loading.set(true);
			LoadAccountTask task = new LoadAccountTask();
			task.execute(newAccount);		
		}

	}
	
	/**
	 * Load colleagues.
	 *
	 * @param uin the uin
	 */
	private void loadCollegues(String uin){
        SharedPreferences preferences = context.getSharedPreferences(OrgModelHelper.getOrgDBStatusPrefName(uin), Context.MODE_WORLD_READABLE);
		String status = preferences.getString("status", OrgModelHelper.Fetch_status.UNSTART.getName());
		// The cache is replaced only when this account's org fetch status is COMPLETE. Otherwise
		// the existing entries stay. The stored status defaults to UNSTART's name and is compared
		// without regard to case.
		if (status.equalsIgnoreCase(OrgModelHelper.Fetch_status.COMPLETE.toString())){
    		collegues.clear();
    		List<Collegue> pColleges = OrgModelHelper.getQueryOrgHelper().queryCollegues(uin, context);
    		for (Collegue p: pColleges){
    			collegues.put(p.getUin(), p);
    		}
		}
	}
	
	/**
	 * Checks if is alias.
	 *
	 * @param uin the uin
	 * @return true, if is alias
	 */
	public final boolean isCollegueAlias(String uin){
		// uin must parse as a long, or Long.valueOf throws NumberFormatException.
		if(HrtxUinChecker.isHrtxUin(Long.valueOf(uin))){
			String Alisa = getCollegueName(uin);
			// Returns true when a name other than the uin was found, for example "Li" for "12345".
			// Returns false when the uin came back unchanged.
			return !Alisa.equalsIgnoreCase(uin);
		}else{
			return false;
		}
		
	}
	
	/**
	 * Gets the collegue name.
	 *
	 * @param uin the uin
	 * @return the collegue name
	 */
	public final String getCollegueName(String uin){
		
		if (HrtxUinChecker.isHrtxUin(Long.valueOf(uin))){

			
			// An empty cache causes a full synchronous load on the calling thread for the account
			// stored under "current_login_uin".
			if (this.collegues.size() == 0){				
				
				SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(BaseApplicationImpl.getContext());

				String selfUin = pre.getString("current_login_uin", ""); 
				
				// With no logged-in account there is nothing to query, so the uin is returned as
				// given.
				if (selfUin.equals("")){
					return uin;
				} else{
	
					QLog.d("ColleageManage", "loadinfo in getCollegueName");
					SharedPreferences preferences = context.getSharedPreferences(OrgModelHelper.getOrgDBStatusPrefName(selfUin), Context.MODE_PRIVATE);
		    		String status = preferences.getString("status", OrgModelHelper.Fetch_status.UNSTART.getName());
		    		if (status.equalsIgnoreCase(OrgModelHelper.Fetch_status.COMPLETE.toString())){
		    			collegues.clear();
		    			List<Collegue> colleagues = OrgModelHelper.getQueryOrgHelper().queryCollegues(selfUin, context);
		    			for(Collegue colleague : colleagues){
		    				collegues.put(colleague.getUin(), colleague);
		    			}
		    		}
				}
					
			}
		
		
			// A value such as "-5" passes Long.valueOf but fails isDigitsOnly, so it is returned
			// unchanged.
			if(TextUtils.isDigitsOnly(uin)){
				
				boolean isFound = false;
				String colleagueUin = uin;
				
				Collegue colleage = this.getCollegue(Long.valueOf(uin));

				if (colleage != null && !TextUtils.isEmpty(colleage.getName())){
					
					QLog.d("ColleageManage", "colleague name cache is hit in getCollegueName");
					
					colleagueUin = colleage.getName();
					isFound = true;
				}
				
		
				// On a cache miss, a single-colleague query is run, and a result that has a name
				// is cached for later calls.
				if(!isFound){
		    		String myUin = "";

	    			SharedPreferences plainPrefs = PreferenceManager.getDefaultSharedPreferences(BaseApplicationImpl.getContext());

	    			myUin = plainPrefs.getString("current_login_uin", ""); 
	    			
	    			if (myUin.equals("")){
	    				return colleagueUin;
	    			}
		    		
		    		SharedPreferences preferences = context.getSharedPreferences(OrgModelHelper.getOrgDBStatusPrefName(myUin), Context.MODE_PRIVATE);
		    		String status = preferences.getString("status", OrgModelHelper.Fetch_status.UNSTART.getName());
		    		if (status.equalsIgnoreCase(OrgModelHelper.Fetch_status.COMPLETE.toString())){
		    			
		    			colleage = OrgModelHelper.getQueryOrgHelper().queryCollegue(myUin, uin , context);
		    			
						if (colleage != null && !TextUtils.isEmpty(colleage.getName())){
							
							collegues.put(colleage.getUin(), colleage);
							colleagueUin = colleage.getName();
							isFound = true;
						} 			
		    		}
						
				}
				
				// Returns the colleague's name when one was found, or else the original uin
				// string.
				return colleagueUin;
				
			}else{
				return uin;
			}
			

		} else{
			return uin;
		}
		
		
	}
}
