/*
 * Checks that MD5Utils.getMD5Str returns the lowercase hex MD5 digest, for "abc" and for the empty
 * string.
 */
package presenter.wxpay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilsTest {

    @Test
    public void givesLowerCaseHexDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5Str("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getMD5Str(""));
    }
}
