package examples;

import psdi.security.ApplicationSessionKeys;
import psdi.security.ejb.AccessTokenProviderBean;

/**
 * Signs the first argument with the application session keys through the access token provider, then
 * checks the signature against the first and the second argument, and asks for the keys with another key.
 * Run: SessionKeys "&lt;data&gt;" "&lt;other data&gt;"
 */
public class SessionKeys
{
    public static void main(String[] args) throws Exception
    {
        byte[] signature = new AccessTokenProviderBean().signSessionData(args[0]);
        System.out.println("signature of \"" + args[0] + "\": " + signature.length + " bytes");
        System.out.println("valid for \"" + args[0] + "\": " + ApplicationSessionKeys.isValidSessionData(signature, args[0]));
        System.out.println("valid for \"" + args[1] + "\": " + ApplicationSessionKeys.isValidSessionData(signature, args[1]));
        try
        {
            ApplicationSessionKeys.getDefaultApplicationSessionKeys(args[1]);
            System.out.println("keys given for another key");
        }
        catch (IllegalAccessException e)
        {
            System.out.println("another key refused: " + e.getMessage());
        }
    }
}
