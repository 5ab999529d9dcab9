/*
 * Reads the cached user from DataEngine to answer login state and user fields, and sends the user
 * to LoginActivity when a login is needed. isLoggedIn needs a user, its object and a non-empty
 * token. getUserObject returns a new empty ObjectBean when no user is cached.
 */
package cn.syterix.bobotv.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.model.user.User.ObjectBean;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;

public class UserUtils {
	public static boolean loggedIn;
	/**
	 * Empty or null input becomes "0" so equals cannot throw; the result is true only for "2".
	 */
	public static boolean isTypeTwo(String faceLoginType) {
		if (StringUtils.isEmpty(faceLoginType)) {
			faceLoginType = "0";
		}
		return  faceLoginType.equals("2") ;

	}

	public static User.ObjectBean getUserObject() {
		User user = DataEngine.getInstance().getUser();
		if(user!=null){
			return user.object;
		}
		User.ObjectBean objectBean = new ObjectBean();
		return objectBean;
	}
	
	/**
	 * Returns "" when not logged in; otherwise the nickname, falling back to the username when the
	 * nickname is empty.
	 */
	public static  String getNickname() {
		String nickname = "";
		if (!isLoggedIn())
			return nickname;
		ObjectBean obj = getUserObject();
		if (obj != null) {
			nickname = obj.nickname;
			if (TextUtils.isEmpty(nickname)) {
				nickname =obj.username;
			}
		}
		return nickname;
	}

	public static String getUserId() {
		if (getUserObject() != null)
			return getUserObject().id;
		return IdentityManager.generateUuid(ShareDialogUtils.getAppContext());
	}

	public static  String getUsername() {
		String username = "";
		if (!isLoggedIn())
			return username;
		User.ObjectBean obj = getUserObject();
		if (obj != null) {
			username = obj.username;
			if (TextUtils.isEmpty(username)) {
				username =obj.nickname;
			}
		}
		return username;
	}

	public static  String getHeadPic() {
		String headPic = "";
		ObjectBean obj = getUserObject();
		if (getUserObject() != null)
			headPic = obj.headpic;
		return headPic;
	}

	public static  boolean isLoggedIn() {
		// All three conditions read DataEngine's user again, so each check sees the current cached
		// user.
		return DataEngine.getInstance().getUser()!=null&&DataEngine.getInstance().getUser().object!=null&&!StringUtils.isEmpty(DataEngine.getInstance().getUser().object.token);
	}

	public static  String getLoginName() {
		String loginName = "";
		ObjectBean obj = getUserObject();
		if (getUserObject() != null) {
			loginName = obj.username;
			// A username starting with "1" is kept, any other non-null username is replaced by
			// mobie, and a null username stays null.
			if (loginName != null && !loginName.startsWith("1")) {
				loginName = obj.mobie;
			}
		}
		return loginName;
	}

	/**
	 * Encrypts the login name, encodes it as Base64, and returns "" if any exception is thrown.
	 */
	public static  String getEncryptedLoginName() {
		try {
			byte[] result = AesUtils.encrypt(getLoginName(), "AES_KEY_PLACEHOLDER");
			String s=Base64Utils.encode(result);
			System.out.println("加密后的密文:" + s);
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isTypeOne(String faceLoginType) {
		if (StringUtils.isEmpty(faceLoginType)) {			
			faceLoginType = "0";
		}
		return  faceLoginType.equals("1");
	}

	/**
	 * A true result means the caller may go on; false means LoginActivity was launched instead.
	 */
	public static boolean requireLogin(final Activity activity) {
		if (isLoggedIn()){
			return true;
		}else{
			LoginActivity.launch(activity);
			return false;
		}
	}
	public static boolean requireLoginWithCallback(Activity activity,final LoginManager.LoginListener listener) {
		if (isLoggedIn()){
			// When already logged in, the listener runs synchronously before true is returned;
			// otherwise it is handed to LoginActivity.
			listener.onLoginSuccess();
			return true;
		}else{
			LoginActivity.launchWithCallback(activity,listener);
			return false;
		}
	}

}
