/*
 * Holds one troop's fields as plain public fields; the name defaults to empty rather than null.
 */
package friendlist;

/**
 * A troop as the friend-list service describes it: its number, type, flags, owner, name and face.
 */
public class stTroopInfo
{
    public long GroupUin;
    public byte GroupType;
    public int GroupFlag;
    public long GroupOwnerUin;
    public byte GroupNameLen;
    public String strGroupName = "";
    public short GroupFace;
}
