/*
 * Stand-in for the maker's sign-in SDK (see oicq.wlogin_sdk.request.WtloginHelper): the base of
 * its tag records; cn (in the tree) sets the tag g.
 */
package oicq.wlogin_sdk.b;

public class a
{
    protected int g;
}
