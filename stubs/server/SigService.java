/*
 * Part of the stand-in back end (see BackEnd): the session signature of a signed-in client.
 * TransService.ReqGetSign, no parameters, answers a session key made for this request and a
 * signature of the account over it, each as a short length and its bytes; an unknown account is
 * refused.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SigService implements BackEnd.Service
{
    private final SecureRandom random = new SecureRandom();

    @Override
    public BackEnd.Reply answer(BackEnd backEnd, String command, String account, byte[] payload) throws IOException
    {
        if (!"TransService.ReqGetSign".equals(command))
        {
            return null;
        }
        if (backEnd.state.find("account", account) == null)
        {
            return new BackEnd.Reply(BackEnd.FAIL, null);
        }
        byte[] key = new byte[16];
        random.nextBytes(key);
        byte[] signature;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(account.getBytes("UTF-8"));
            signature = digest.digest(key);
        } catch (NoSuchAlgorithmException e)
        {
            throw new IOException(e);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(key.length);
        out.write(key);
        out.writeShort(signature.length);
        out.write(signature);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }
}
