/*
 * Downloads and stores an organization's licence list, following DepListRetriever's
 * retrieve-then-save flow with its own status preference name and file type. save parses the bytes
 * with LicenseParser and writes the licence count to a per-organization SharedPreferences file. It
 * then replaces the stored organization data with the parsed licences. A null download leaves the
 * status as markDownloading set it.
 */
package com.tencent.hrtx.service.organization;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.hrtx.proto.LicenseParser;
import com.tencent.hrtx.service.organization.util.IRetrever;
import com.tencent.qphone.base.util.QLog;

import java.io.IOException;

import junit.framework.Assert;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class LicenceRetriever implements IRetrever {

    private static final String TAG = "LicenceRetriever";
    private String prefName = "";
    
    @Override
    public void retrieve(String orgUin, String url_param, String ver, OrgModelHelper orgModelHelper)
            {
        prefName = OrgModelHelper.getLicenceStatusPrefName(orgUin);
        orgModelHelper.markDownloading(prefName);
        String targetUrl = OrganizationUrlBuilder.buildDownloadFileUrl(orgUin, ver, url_param, OrganizationUrlBuilder.FILETYPE.LISENCELIST);
        QLog.d(TAG, "target url --> " + targetUrl);
        byte[] tmpByte;
        try {
            tmpByte = HttpDownloader.downloadFile(orgUin, url_param, targetUrl);
            if (tmpByte != null) {
                save(orgModelHelper, orgUin, tmpByte);
            }
        } catch (ParseException e3) {
            orgModelHelper.markFailed(prefName);
            throw e3;
        } catch (ClientProtocolException e) {
            orgModelHelper.markFailed(prefName);
            e.printStackTrace();
        } catch (IOException e) {
            orgModelHelper.markFailed(prefName);
            e.printStackTrace();
        } catch (Exception e) {
            orgModelHelper.markFailed(prefName);
            e.printStackTrace();
        }

    }


    @Override
    public void save(OrgModelHelper orgModelHelper, String orgUin, byte[] decompressedByte) throws IOException {
        Assert.assertNotNull(prefName);
        long[] licences;
        LicenseParser p = new LicenseParser();
        licences = p.parseLicence(decompressedByte);
        // The count is written before the null check, so it is saved even when parseLicence
        // returns null.
        saveLicenceNumToPref(orgUin, p);
        if(null != licences) {
            // Locking on the class object keeps the drop and bulk insert of one save from
            // interleaving with those of another instance in the same process.
            synchronized(LicenceRetriever.class) {
                try {
                    orgModelHelper.dropOrganization(orgUin);
                    orgModelHelper.BulkInsertLicence(licences, orgUin);
                } catch (Exception e) {
                    orgModelHelper.markFailed(prefName, "model operate error");
                }
            }
            orgModelHelper.markSuccess(prefName);
        }else {
            orgModelHelper.markFailed(prefName, "parse error");
        }
    }

    private void saveLicenceNumToPref(String orgUin, LicenseParser p) {
        @SuppressWarnings("deprecation")
        Context context = BaseApplicationImpl.getContext();
        // The preference file is named by the organization uin, and commit writes it
        // synchronously.
        SharedPreferences sp = context.getSharedPreferences(orgUin,Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putLong("licence_num",p.getLicenceNum());
        e.commit();

    }

}
