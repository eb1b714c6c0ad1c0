/*
 * A plain holder of public fields with no logic; the two lists are untyped, so their element types
 * are set by whoever fills them.
 */
package protocol.KQQConfig;

import java.util.ArrayList;

/**
 * Who asks for a config: the request type, the device's position, cells and wifi addresses and
 * the credentials of the config service.
 */
public final class ReqUserInfo
{
    public byte cType;
    public GPS stGps;
    public String strAuthName;
    public String strAuthPassword;
    public ArrayList vCells;
    public ArrayList vMacs;
}
