// Stand-in for the management console's password hashing helper.
package com.bradetec.ma.gui.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordHash
{
    /**
     * The SHA-1 digest of the password in hexadecimal (as stored in a user's PASSWORD attribute).
     */
    public static String doSHA(String password)
    {
        try
        {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < d.length; i++)
                sb.append(String.format("%02x", d[i] & 0xff));
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
