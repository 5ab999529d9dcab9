/*
 * Signs a message with SHA1withRSA using an RSA private key given as Base64 PKCS#8 bytes, and
 * returns the signature in Base64. The message is encoded as UTF-8 first. Any failure, such as a
 * malformed key or bad Base64, is printed and returns null.
 */
package cn.syterix.bobotv.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner
{

	// 参数说明:message,原始消息;privateKey私钥,base64的字符串
	public static String signRsaSha1(String message, String privateKey)
	{
		try
		{
			PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyFactory.generatePrivate(encodedKeySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(message.getBytes("UTF-8"));
			byte[] signed = signature.sign();
			return Base64Utils.encode(signed);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
