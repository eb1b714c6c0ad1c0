/*
 * A plain mutable holder with no encoding of its own. The two digest arrays start null while the
 * strings start empty, so check the digests for null before use.
 */
package QQService;

/**
 * One file of a data line transfer as the transfer keeps it: its type (DataLineHandler.EFILETYPE
 * ordinal), the peer, name, session id (strUuid), size, digests, the server's path type (cType),
 * the HTTP address it goes through (strUrl) and that server's ip and port.
 */
public final class TransFileInfo
{
    public byte cFileType;
    public long lUIN;
    public String strFileName = "";
    public String strUuid = "";
    public long uFileSize;
    public byte[] vTriMd5;
    public byte[] vPartMd5;
    public byte cType;
    public String strUrl = "";
    public long uIP;
    public short shPort;
}
