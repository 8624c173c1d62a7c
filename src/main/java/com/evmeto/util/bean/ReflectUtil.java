package com.evmeto.util.bean;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ReflectUtil {

	/**
	 * 给对象的属性赋值，私有属性也可赋值
	 * @param obj 对象
	 * @param fieldName 对象所属类中声明的属性名
	 * @param value 属性值
	 * @throws NoSuchFieldException 属性不存在时
	 * @throws IllegalAccessException 属性不能赋值时
	 */
	public static void setFieldValue(Object obj, String fieldName, Object value)
			throws NoSuchFieldException, IllegalAccessException{
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones.
		Field field = obj.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(obj, value);
	}
}
