/*
 * A plain record of one member's fields; Nick defaults to empty, not null.
 */
package friendlist;

/**
 * A troop member as the friend-list service describes it.
 */
public class stTroopMemberInfo
{
    public long MemberUin;
    public short FaceId;
    public byte Age;
    public byte Gender;
    public String Nick = "";
    public byte Status;
}
