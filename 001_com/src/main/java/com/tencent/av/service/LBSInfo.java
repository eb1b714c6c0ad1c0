/*
 * Carries a location result to IQQServiceLocationCallback.onLocationResult; its constructor sets
 * the argument order: eight strings, then latitude, longitude and altitude, then the nearby place
 * names.
 */
package com.tencent.av.service;

/**
 * Where the device is, as the location service reports it: eight texts (from the country down to
 * the street), three coordinates and the names of the places around. Here it is only handed to
 * LBSObserver's callback; nothing in the client reads a location back, so it keeps none.
 */
public class LBSInfo
{
    public LBSInfo(String country, String province, String city, String district, String town, String road,
            String premises, String address, double latitude, double longitude, double altitude, String[] places)
    {
    }
}
