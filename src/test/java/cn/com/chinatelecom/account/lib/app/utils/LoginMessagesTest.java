package cn.com.chinatelecom.account.lib.app.utils;

import static org.junit.Assert.assertEquals;

import cn.syterix.bobotv.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Result codes of the login to the messages the caller's onFail receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginMessagesTest extends AppTestBase {

    @Test
    public void resultCodesMapToMessages() {
        assertEquals("登录成功", LoginMessages.getResultMessage(0));
        assertEquals("退出登录，关闭webview", LoginMessages.getResultMessage(-7002));
        assertEquals("登录认证失败", LoginMessages.getResultMessage(-7005));
        assertEquals("网络错误（无可用网络连接）", LoginMessages.getResultMessage(-8100));
        assertEquals("取号可信域校验失败", LoginMessages.getResultMessage(-730001));
        assertEquals("本地资源文件校验不通过", LoginMessages.getResultMessage(-7999001));
        assertEquals("未知原因", LoginMessages.getResultMessage(12345));
        // a description given by the service wins over the table
        assertEquals("号码已停机", LoginMessages.resolveResultMessage(-8102, "号码已停机"));
    }
}
