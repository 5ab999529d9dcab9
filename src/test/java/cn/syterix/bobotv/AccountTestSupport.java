package cn.syterix.bobotv;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertTrue;

import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;

/**
 * What the account, share, ad and coin tests add to VideoTestSupport: a user logged in the way the
 * messenger or operator login does it.
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Logs in with a messenger account (no mobile number) and keeps the user as the login screen does. */
    public static User loginByMessenger(String openid) {
        User[] user = {null};
        BoboApiManager.getInstance().registerUser(openid, "wechat", "", "", "", "test-device", new ResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                user[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> user[0] != null);
        DataEngine.getInstance().setUserInfo(user[0]);
        DataEngine.getInstance().setWechatLoginMode(true);
        return user[0];
    }

    /** Logs in as the app does after the operator one-key login and keeps the server's user. */
    public static User loginByOpenId(String openId, String accessToken) {
        Object[] answer = {null};
        BoboApiManager.getInstance().loginByOpenId(openId, accessToken, "", "uuid-" + openId, new ResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        await(() -> answer[0] != null);
        assertTrue("login failed: " + answer[0], answer[0] instanceof User);
        DataEngine.getInstance().setUserInfo((User) answer[0]);
        return (User) answer[0];
    }
}
