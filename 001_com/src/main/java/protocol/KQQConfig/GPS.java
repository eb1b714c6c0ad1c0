package protocol.KQQConfig;

/**
 * Where the device is, sent with a config request; the client sends an empty one.
 */
public final class GPS
{
}
