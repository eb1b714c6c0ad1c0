package KQQFS;

/**
 * The verify code picture a file server asks for before it takes a file (FileMsg.verifyCode). The
 * stand-in back end asks for none, so nothing fills it and nothing reads its parts.
 */
public class VerifyCode
{
}
