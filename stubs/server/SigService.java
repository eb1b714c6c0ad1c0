/*
 * Part of the stand-in back end (see BackEnd): the session signature of a signed-in client.
 * TransService.ReqGetSign, no parameters, answers a session key made for this request (16
 * letters and digits, which the client may put in a message's text) and a signature of the account
 * over it, each as a short length and its bytes; an unknown account is refused. The account's last
 * key is kept as its sessionkey record, for the servers that read what the client encrypts with it
 * (see PictureService).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SigService implements BackEnd.Service
{
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    /**
     * The signature of the account over a session key.
     */
    static byte[] signature(String account, byte[] key) throws IOException
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(account.getBytes(StandardCharsets.UTF_8));
            return digest.digest(key);
        } catch (NoSuchAlgorithmException e)
        {
            throw new IOException(e);
        }
    }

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
        for (int i = 0; i < key.length; i++)
        {
            key[i] = (byte) KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length()));
        }
        byte[] signature = signature(account, key);
        backEnd.state.take("sessionkey", account);
        backEnd.state.add("sessionkey", account, new String(key, StandardCharsets.US_ASCII));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(key.length);
        out.write(key);
        out.writeShort(signature.length);
        out.write(signature);
        return new BackEnd.Reply(BackEnd.SUCCESS, bytes.toByteArray());
    }
}
