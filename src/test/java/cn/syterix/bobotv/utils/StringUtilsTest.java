/*
 * Holds the mobile-number checks to one rule: eleven digits, starting with 1 and a second digit
 * from 3 to 9.
 */
package cn.syterix.bobotv.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void mobileIsElevenDigitsStartingWith13To19() {
        assertTrue(StringUtils.isMobile("13812345678"));
        assertTrue(StringUtils.isValidMobile("19912345678"));
        // The rejected inputs are a second digit of 2, ten digits, twelve digits, a letter, and
        // null, which returns false rather than throwing.
        assertFalse(StringUtils.isMobile("12812345678"));
        assertFalse(StringUtils.isMobile("1381234567"));
        assertFalse(StringUtils.isMobileNumber("138123456789"));
        assertFalse(StringUtils.isMobile("1381234567a"));
        assertFalse(StringUtils.isMobile(null));
    }
}
