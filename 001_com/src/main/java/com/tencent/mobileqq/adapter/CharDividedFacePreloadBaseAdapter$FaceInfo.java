package com.tencent.mobileqq.adapter;

/**
 * The face a row of a CharDividedFacePreloadBaseAdapter shows: its account's uin.
 */
public class CharDividedFacePreloadBaseAdapter$FaceInfo
{
    public String uin;

    public CharDividedFacePreloadBaseAdapter$FaceInfo(CharDividedFacePreloadBaseAdapter adapter)
    {
    }
}
