package cn.syterix.bobotv.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public class CipherUtils
{

	/**
	 * Both input and key are turned to bytes as UTF-8. A null argument throws before any
	 * encryption.
	 */
	public static String encryptText(String input, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException
	{

		return CryptoUtils.encode(CryptoUtils.encrypt(input.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8)));
	}

}
