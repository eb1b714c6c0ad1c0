/*
 * Only strPkgName and uiCurVer go into ServerConfigManager.getPluginConfig's bytes, the name
 * first, then the version.
 */
package protocol.KQQConfig;

/**
 * One plugin a config request asks about: its package name and the version the client has, so
 * the back end sends it only when it holds a newer one.
 */
public final class GetResourceReqInfoV2
{
    public byte cState;
    public short sLanType;
    public short sResSubType;
    public String strPkgName;
    public long uiCurVer;
}
