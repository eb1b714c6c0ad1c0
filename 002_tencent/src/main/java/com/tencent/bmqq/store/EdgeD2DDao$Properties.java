package com.tencent.bmqq.store;

import de.greenrobot.dao.Property;

/**
 * Properties of entity EdgeD2D.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class EdgeD2DDao$Properties {
    /**
     * Index order matches EDGE_D2_D columns; none of the columns is a primary key.
     */
    public final static Property pid = new Property(0, long.class, "pid", false, "PID");
    public final static Property did = new Property(1, long.class, "did", false, "DID");
    public final static Property ord = new Property(2, short.class, "ord", false, "ORD");
};
