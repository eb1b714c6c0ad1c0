/*
 * Holds the pushed bytes as given; the constructor neither copies nor checks them, so null is kept
 * as null.
 */
package OnlinePushPack;

/**
 * One message the back end pushes on the account's channel: for the enterprise server's pushes,
 * vMsg holds the system message (CS header and TLVs) that BmqqBusinessHandler.handleSysMsg reads.
 */
public class MsgInfo
{
    public byte[] vMsg;

    public MsgInfo(byte[] vMsg)
    {
        this.vMsg = vMsg;
    }
}
