/*
 * Wraps Gson to turn objects into JSON and to read JSON from files and streams into a given class.
 * It also sorts text into object, array or neither by its first character. readJsonFile hands a
 * file stream to readStreamAsString, which reads all bytes through readStreamBytes and decodes
 * them with the platform default charset before Gson maps them. Read errors are printed and become
 * null rather than being thrown. Each call builds a new Gson.
 */
package cn.syterix.bobotv.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * gson工具类，核心类是{@link Gson}，
 * 实现对象转json字符串（序列化，toJson），
 * json字符串转对象（反序列化，fromJson）
 * 
 */
public class JsonUtils
{

	/**
	 * 获取json字符串
	 * 
	 * @param srcObject
	 * @return
	 */
	public static String toJson(Object srcObject)
	{
		return new Gson().toJson(srcObject);
	}

	/**
	 * @描述 只有被 @Expose 注释的属性才被序列化
	 */
	public static String toJsonExposedOnly(Object obj)
	{
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.toJson(obj);
	}

	/**
	 * 获取jsonObject对象
	 * 
	 * @param file
	 * @return
	 */
	public static <T> T readJsonFile(File file, Class<T> cls)
	{
		FileInputStream inputStream = null;
		try
		{
			inputStream = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return new Gson().fromJson(readStreamAsString(inputStream), cls);
	}

	/**
	 * 获取json文件字符串
	 * 
	 * @param is
	 * @return
	 */
	public static String readStreamAsString(InputStream is)
	{
		String json = null;
		try
		{
			// If readStreamBytes returned null, the String constructor throws here and the catch
			// leaves json null.
			json = new String(readStreamBytes(is));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}

	public static byte[] readStreamBytes(InputStream is)
	{

		byte[] data = null;
		try
		{
			BufferedInputStream bis = new BufferedInputStream(is);

			// The whole stream is buffered in memory in 8 KB reads and then closed, so the caller
			// cannot reuse it. An IOException yields null.
			byte[] buffer = new byte[8192];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int len;

			while ((len = bis.read(buffer)) != -1)
			{
				bos.write(buffer, 0, len);
			}
			bos.flush();
			bis.close();
			is.close();
			data = bos.toByteArray();
			bos.close();

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return data;
	}


    public static enum JsonType {

        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR;
    }

    /**
     * Only the first character is checked. Leading whitespace or a bare value gives
     * JSON_TYPE_ERROR, while "{oops" still counts as an object.
     */
    public static JsonType parseJsonType(String json) {

        if (TextUtils.isEmpty(json)) return JsonType.JSON_TYPE_ERROR;

        // Taking one character is safe because empty and null text returned above.
        char firstChar = json.substring(0, 1).toCharArray()[0];
        if (firstChar == '{') {

            return JsonType.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JsonType.JSON_TYPE_ARRAY;
        } else {
            return JsonType.JSON_TYPE_ERROR;
        }
    }
}
