/*
 * Stand-in for the maker's sign-in SDK (see WtloginHelper): the tickets of a signed-in account.
 */
package oicq.wlogin_sdk.request;

public class WUserSigInfo
{
    public String uin;
    public String nick;
    public String skey;
    public String vkey;
    public String stwxweb;
}
