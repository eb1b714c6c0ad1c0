/*
 * Keeps both values exactly as given, with no range check; the getters return the public fields,
 * so direct access and getters always agree.
 */
package GroupPic;

/**
 * A picture server the back end names for an upload: its IPv4 address (first part in the high
 * byte) and port.
 */
public class HostInfo
{
    public int uIP;
    public int shPort;

    public HostInfo(int uIP, int shPort)
    {
        this.uIP = uIP;
        this.shPort = shPort;
    }

    public int getUIP()
    {
        return uIP;
    }

    public int getShPort()
    {
        return shPort;
    }
}
