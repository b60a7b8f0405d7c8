/*
 * Checks how PayResult splits a string of name={value} parts joined by semicolons. Values keep
 * their inner quotes and ampersands, and an absent part, or an empty string, gives null.
 */
package alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultTest {

    @Test
    public void splitsTheSdkStringIntoItsParts() {
        PayResult r = new PayResult("resultStatus={9000};memo={ok};result={partner=\"2088\"&success=\"true\"}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("ok", r.getMemo());
        assertEquals("partner=\"2088\"&success=\"true\"", r.getResult());
    }

    @Test
    public void aMissingPartIsNull() {
        PayResult r = new PayResult("resultStatus={6001};memo={cancelled}");
        assertEquals("6001", r.getResultStatus());
        assertNull(r.getResult());
        assertNull(new PayResult("").getResultStatus());
    }
}
