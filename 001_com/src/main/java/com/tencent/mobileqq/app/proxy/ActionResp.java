package com.tencent.mobileqq.app.proxy;

/**
 * The result of an action on a troop that friend list observers hear.
 */
public class ActionResp
{
}
