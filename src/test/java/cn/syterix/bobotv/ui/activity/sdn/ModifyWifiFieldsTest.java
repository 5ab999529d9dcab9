/*
 * Checks the refusals of the Wi-Fi name and password edit screens, with no login or gateway
 * involved. Each test opens a screen with its current value in an extra and then tries bad values
 * in turn through save. save types into the field, clicks the title bar's save text, asserts the
 * screen stayed open, and returns the latest toast.
 */
package cn.syterix.bobotv.ui.activity.sdn;

import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi field rules: a name of 1 to 27 characters, a password of 8 to 49; others are refused on the spot. */
@RunWith(RobolectricTestRunner.class)
public class ModifyWifiFieldsTest extends AppTestBase {

    private static String chars(int n) {
        // A new char array holds only zero chars, and each one is replaced; chars(3) gives "aaa".
        return new String(new char[n]).replace('\0', 'a');
    }

    /** Saves value on the screen and returns the toast; a refused value leaves the screen open. */
    private static String save(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
        viewWithText(screen.findViewById(R.id.title_bar), "保存").performClick();
        // A refusal must not finish the screen, because the same screen is reused for the next
        // value.
        assertFalse(screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        // The extra carries the field's current value, under the key each screen reads.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void refusesAnEmptyNameAndOneOf28Characters() {
        ModifyWifiNameActivity screen = open(ModifyWifiNameActivity.class, "wifiName", "Home");
        assertEquals("WiFi名称不能为空", save(screen, R.id.edt_wifi_name, ""));
        // A name of 28 characters is refused.
        assertEquals("WiFi名称有效值是1-28个字符", save(screen, R.id.edt_wifi_name, chars(28)));
    }

    @Test
    public void refusesAPasswordShorterThan8OrOf50Characters() {
        ModifyWifiPwdActivity screen = open(ModifyWifiPwdActivity.class, "wifiPwd", "old-password");
        assertEquals("WiFi密码不能为空", save(screen, R.id.edt_wifi_pwd, ""));
        // Lengths of 7 and 50 lie just outside the accepted password range, and both get the same
        // toast.
        assertEquals("WiFi名密码有效范围是8-50个字符", save(screen, R.id.edt_wifi_pwd, chars(7)));
        assertEquals("WiFi名密码有效范围是8-50个字符", save(screen, R.id.edt_wifi_pwd, chars(50)));
    }
}
