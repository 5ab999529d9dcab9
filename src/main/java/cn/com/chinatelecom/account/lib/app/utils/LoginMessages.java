/*
 * Turns numeric login result codes into Chinese user-facing messages and packs a code and message
 * into a small JSON string for callbacks. resolveResultMessage holds the code table.
 * getResultMessage passes it an empty description so the table text is used.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调相关数据转换
 */
 
public class LoginMessages {

	public static final byte[] rawBytes = { 111, 100, 105, 120, 115, 122, 126,
			42, 111, 114, 105, 111, 122, 126, 99, 101, 100 };

	/**
	 * 生成包含result和msg的json数据
	 */
	public static String toResultJson(final int result, final String msg) {

		// If put throws, the partly filled object is still serialized. A null msg leaves the msg
		// key out of the result, because JSONObject removes a mapping when it is given a null
		// value.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", result);
			jsonObject.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * 返回提示信息
	 */
	public static String getResultMessage(final int result) {

		return resolveResultMessage(result, "");
	}

	/**
	 * A non-empty desc always replaces the table text, and codes missing from the table fall back
	 * to the unknown-reason message. Example: resolveResultMessage(-8000, "") returns the
	 * server-connection message, while resolveResultMessage(-8000, "timeout") returns "timeout".
	 */
	public static String resolveResultMessage(int result, String desc) {

		String message = "未知原因";
		switch (result) {

			case -8994015:
				message = "其他登录方式(null)";
				break;
			case -8994014:
				message = "用户点击了其他登录方式";
				break;
			case -899405:
				message = "网关认证失败";
				break;
			case -730001:
				message = "取号可信域校验失败";
				break;
			case -720003:
				message = "内部预判断打断";
				break;
			case -710002:
				message = "token失效的账号的openid与免密认证的不一致";
				break;
			case -710001:
				message = "登录失败";
				break;
			case -7999001:
				message = "本地资源文件校验不通过";
				break;
			case -7998:
				message = "请求参数错误";
				break;
			case -7997:
				message = "应用不存在";
				break;
			case -7996:
				message = "IMSI判断运营商类型失败";
				break;
			case -7995:
				message = "IMSI获取失败";
				break;
			case -7994:
				message = "发送短信失败";
				break;
			case -7999:
				message = "其他错误";
				break;
			case -8000:
				message = "服务器连接失败，请重试";
				break;
			case -8100:
				message = "网络错误（无可用网络连接）";
				break;
			case -8101:
				message = "获取失败(切换失败)";
				break;
			case -8102:
				message = "获取失败";
				break;
			case -5000:
				message = "由平台定义内容，客户端直接在当前Toast输出";
				break;
			case -5001:
				message = "用户关闭我的页面";
				break;
			case -7001:
				message = "用户注销退出天翼账号";
				break;
			case -7002:
				message = "退出登录，关闭webview";
				break;
			case -7003:
				message = "其他需登录而未登录";
				break;
			case -7004:
				message = "accessToken为空";
				break;
			case -7005:
				message = "登录认证失败";
				break;

			// Zero is the success code here. The positive codes report events such as a
			// third-party login choice, changed user info or an expired token after a password
			// change.
			case 0:
				message = "登录成功";
				break;
			case 7000:
				message = "返回登录后的用户信息";
				break;
			case 7001:
				message = "您将使用微信授权登录";
				break;
			case 7002:
				message = "您将使用QQ授权登录";
				break;
			case 7003:
				message = "您将使用微博授权登录";
				break;
			case 7004:
				message = "用户信息已修改";
				break;
			case 7005:
				message = "用户修改密码，原accessToken已失效，请重新登录";
				break;
			case 7006:
				message = "WIFI网络状态";
				break;
			case 7007:
				message = "用户选择了其他的自定义登录";
				break;
			case 7010:
				message = "您将使用翼健康授权登录";
				break;
		}

		// TextUtils.isEmpty treats null and "" alike, so a null desc also falls back to the table
		// message.
		if (TextUtils.isEmpty(desc)) {
			return message;
		}

		return desc;
	}

}
