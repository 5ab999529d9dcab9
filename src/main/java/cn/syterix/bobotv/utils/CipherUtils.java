package cn.syterix.bobotv.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public class CipherUtils
{

	/**
	 * Both input and key are turned to bytes with the platform default charset. A null argument
	 * throws before any encryption.
	 */
	public static String encryptText(String input, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException
	{

		return CryptoUtils.encode(CryptoUtils.encrypt(input.getBytes(), key.getBytes()));
	}

}
