/*
 * Serializes objects with fastjson using one shared config and feature set built once in static
 * initializers. java.util.Date and java.sql.Date go through JSONLibDataFormatSerializer. Null
 * fields are written with type defaults instead of being left out.
 */
package cn.syterix.bobotv.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONLibDataFormatSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Date;

public class FastJsonUtils {
	
	private static final SerializeConfig serializeConfig;
	static {
		serializeConfig = new SerializeConfig();
		serializeConfig.put(Date.class, new JSONLibDataFormatSerializer());
		// 使用和json-lib兼容的日期输出格式
		serializeConfig.put(java.sql.Date.class, new JSONLibDataFormatSerializer());

	}
	
	private static final SerializerFeature[] serializerFeatures;
	static {
		serializerFeatures = new SerializerFeature[] {
				SerializerFeature.WriteMapNullValue, // 输出空值字段
				SerializerFeature.WriteNullListAsEmpty, // list字段如果为null，输出为[]，而不是null
				SerializerFeature.WriteNullNumberAsZero, // 数值字段如果为null，输出为0，而不是null
				SerializerFeature.WriteNullBooleanAsFalse, // Boolean字段如果为null，输出为false，而不是null
				SerializerFeature.WriteNullStringAsEmpty // 字符类型字段如果为null，输出为""，而不是null
		};
	}
	
	/**
	 * Example: a null Integer field comes out as 0, a null List as [], a null Boolean as false and
	 * a null String as "".
	 */
	public static String toJsonString(Object object){
		return JSON.toJSONString(object, serializeConfig, serializerFeatures);
	}

}
