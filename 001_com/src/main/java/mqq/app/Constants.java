/*
 * Holds enums shared by the runtime code: why an account was signed out, and the keys of
 * per-account properties.
 */
package mqq.app;

public interface Constants
{
    /**
     * Why an account's runtime was signed out.
     */
    public enum LogoutReason
    {
        user, forceLogout
    }

    /**
     * Keys of the application's per-account properties; the account follows the key's name.
     */
    public enum PropertiesKey
    {
        nickName
    }
}
