/*
 * Never sends anything to the back end: requestLbsData notifies the LBSObservers at once with
 * failure and no data, and onReceive ignores every reply.
 */
package com.tencent.mobileqq.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Stand-in for the handler of the people near the device ("lbs"): it needs the device's location,
 * which the client does not have here, so a request for the people nearby is answered at once as
 * failed (LBSObserver type 2, onGetNeighbors), and no location is kept to clear.
 */
public class LBSHandler extends BusinessHandler
{
    /** The observers' type of the people nearby. */
    public static final int TYPE_NEIGHBORS = 2;

    public LBSHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return LBSObserver.class;
    }

    /**
     * The people near the device, a page of count of them.
     */
    public void requestLbsData(int count, int page)
    {
        // count and page are not read; every call gives the same failed answer with null data.
        notifyUI(TYPE_NEIGHBORS, false, null);
    }

    /**
     * Forgets the account's location, so people nearby no longer find it.
     */
    public void clearLocation()
    {
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
    }
}
