package com.tencent.hrtx.service.organization.util;

import com.tencent.hrtx.service.organization.OrgModelHelper;

import java.io.IOException;

/**
 * Downloads one of the organisation's files (licences, departments or members) and stores what
 * it holds through the helper, which also keeps the state of the download.
 */
public interface IRetrever {

    /**
     * @param uin the signed-in account
     * @param key the account's key, sent with the request
     * @param corpUin the account's company
     */
    void retrieve(String uin, String key, String corpUin, OrgModelHelper helper);

    /**
     * Stores the downloaded file of the account.
     */
    void save(OrgModelHelper helper, String uin, byte[] data) throws IOException;
}
