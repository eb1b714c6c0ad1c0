/*
 * Downloads and stores an organization's department list. retrieve marks the status preference as
 * downloading, fetches the file through HttpDownloader and hands the bytes to save. It marks the
 * status failed on a null result or any exception. save parses the bytes into Organization
 * records, indexes them by id in orgMap, lets the root organization count members over that map,
 * and bulk-inserts the list. save reads prefName, which retrieve sets first.
 */
package com.tencent.hrtx.service.organization;

import com.tencent.hrtx.data.Organization;
import com.tencent.hrtx.proto.DeptInfoParser;
import com.tencent.hrtx.service.organization.util.IRetrever;
import com.tencent.qphone.base.util.QLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class DepListRetriever implements IRetrever {

    private static final String TAG = "DepListRetriever";
    public static final long ROOT_ORG_UIN = 1L;
    private String prefName = "";
    private Map<Long, Organization> orgMap = new HashMap<Long, Organization>();

    @Override
    public void retrieve(String orgUin, String url_param, String ver, OrgModelHelper orgModelHelper) {
        prefName = OrgModelHelper.getOrgDBStatusPrefName(orgUin);
        orgModelHelper.markDownloading(prefName);
        String targetUrl = OrganizationUrlBuilder.buildDownloadFileUrl(orgUin, ver, url_param, OrganizationUrlBuilder.FILETYPE.FILETYPE_ORGINFO);
        try {
            // A null download marks the state as failed.
            byte[] tmpByte = HttpDownloader.downloadFile(orgUin,url_param, targetUrl);
            if (tmpByte != null) {
                save(orgModelHelper, orgUin, tmpByte);
            } else {
                orgModelHelper.markFailed(prefName);
            }
        } catch(ParseException e3) {
            orgModelHelper.markFailed(prefName);
            throw e3;
        }   catch (ClientProtocolException e) {
            orgModelHelper.markFailed(prefName);
            e.printStackTrace();
        } catch (IOException e) {
            orgModelHelper.markFailed(prefName);
            e.printStackTrace();
        }  catch (Exception e) {
            orgModelHelper.markFailed(prefName);
            e.printStackTrace();
        }
    }
    
    /**
     * Returns on a null or empty map. Otherwise counting starts at the entry keyed ROOT_ORG_UIN
     * (1), which receives the whole map.
     */
    public static void caculteUserCount(Map<Long, Organization> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        map.get(ROOT_ORG_UIN)
                .countMembers(map);
    }

    @Override
    public void save(OrgModelHelper orgModelHelper, String orgUin, byte[] decompressedByte) throws IOException {
        Assert.assertNotNull(prefName);
        List<Organization> orgList;
        DeptInfoParser p = new DeptInfoParser();
        p.decodeAndParse(decompressedByte);
        QLog.d(TAG, "dept byte"+decompressedByte);
        orgList = p.getOrganizations();

        // orgMap is a field that is never cleared, so entries accumulate across calls and a
        // repeated org id keeps the latest record.
        for(Organization item : orgList) {
            orgMap.put(item.getOrgId(), item);
        }
        caculteUserCount(orgMap);
        // Emptiness is judged on the freshly parsed list, not on the accumulated orgMap.
        if(orgList.size() > 0) {
            orgModelHelper.BulkInsertOrganizationList(orgList, orgUin);
        } else {
            orgModelHelper.markFailed(prefName, "parse error");
        }
    }

}
