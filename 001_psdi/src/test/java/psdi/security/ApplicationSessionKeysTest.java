/*
 * Checks that a signature from AccessTokenProviderBean holds only for the data it signed and not
 * for a null signature. Asking for the default keys with a plain Object as caller throws
 * IllegalAccessException.
 */
package psdi.security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import psdi.security.ejb.AccessTokenProviderBean;

class ApplicationSessionKeysTest
{
    @Test
    void onlyTheTokenProviderSignsAndSignaturesMatchTheirData() throws Exception
    {
        byte[] signature = new AccessTokenProviderBean().signSessionData("abc");
        assertTrue(ApplicationSessionKeys.isValidSessionData(signature, "abc"));
        assertFalse(ApplicationSessionKeys.isValidSessionData(signature, "abd"));
        assertFalse(ApplicationSessionKeys.isValidSessionData(null, "abc"));
        assertThrows(IllegalAccessException.class, () -> ApplicationSessionKeys.getDefaultApplicationSessionKeys(new Object()));
    }
}
