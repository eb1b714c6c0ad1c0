/*
 * A plain holder: msg and action start empty rather than null, and shareAppID starts at zero.
 */
package ActionMsg;

/**
 * The body of an action message (a message shared from another app): the text shown, the action
 * that opens it in that app, and the app's share id.
 */
public class MsgBody
{
    public String msg = "";
    public String action = "";
    public int shareAppID;
}
