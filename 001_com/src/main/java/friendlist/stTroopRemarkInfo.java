/*
 * A plain record whose two strings default to empty rather than null.
 */
package friendlist;

/**
 * A troop member's nick and the remark the account gave the member, as the friend-list service
 * describes them.
 */
public class stTroopRemarkInfo
{
    public long MemberUin;
    public String strNick = "";
    public String strRemark = "";
}
