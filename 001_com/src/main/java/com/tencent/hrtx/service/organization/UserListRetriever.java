/*
 * Downloads the user-info file for an account, parses it into users and bulk-inserts them. It
 * records downloading, success or failure under a per-account preference name.
 */
package com.tencent.hrtx.service.organization;

import com.tencent.hrtx.data.User;
import com.tencent.hrtx.proto.BasicInfoParser;
import com.tencent.hrtx.service.organization.util.IRetrever;

import java.io.IOException;
import java.util.List;

import junit.framework.Assert;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class UserListRetriever implements IRetrever {
	private String pref_name = "";
	@Override
	public void retrieve(String mNaviUin, String mskey, String naviKfUin,
			OrgModelHelper helper_) {
		pref_name = OrgModelHelper.getOrgDBStatusPrefName(mNaviUin);
		helper_.markDownloading(pref_name);
		byte[] data_userlist = null;
		String url_addr = "";
		url_addr = OrganizationUrlBuilder.buildDownloadFileUrl(mNaviUin,
				naviKfUin, mskey, OrganizationUrlBuilder.FILETYPE.FILETYPE_USERINFO);
		// A ParseException is marked failed and rethrown. Protocol, I/O and other exceptions,
		// including an IOException thrown from save, are marked failed and swallowed.
		try {
			data_userlist = HttpDownloader.downloadFile(mNaviUin, mskey, url_addr);
			// A null download result marks the status as failed.
			if(data_userlist != null)
				save(helper_,mNaviUin,data_userlist);
			else
				helper_.markFailed(pref_name);
		} catch (ParseException e) {
			helper_.markFailed(pref_name);
			throw e;
		} catch (ClientProtocolException e) {
			helper_.markFailed(pref_name);
			e.printStackTrace();

		} catch (IOException e) {
			helper_.markFailed(pref_name);
			e.printStackTrace();
		} catch (Exception e) {
			helper_.markFailed(pref_name);
			e.printStackTrace();
		}
	}

	@Override
	public void save(OrgModelHelper helper_,String naviUin,byte[] data) throws IOException {
		// Relies on pref_name having been set by retrieve. An empty parse result writes no rows
		// and is marked failed with a reason.
		Assert.assertNotNull(pref_name);
		BasicInfoParser parser = new BasicInfoParser();
		parser.decodeAndParse(data);
		List<User> users = parser.getUsers();
		if (users.size() > 0) {
			helper_.BulkInsertUserList(users,naviUin);
			helper_.markSuccess(pref_name);
		} else {
			helper_.markFailed(pref_name, "parse error");
		}
	}
}
