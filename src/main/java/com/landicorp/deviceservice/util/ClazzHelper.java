/*
 * Resets an object's own instance fields to defaults by reflection. setDefaultValue reads only the
 * fields declared on the object's exact class, not its superclasses, and skips static and final
 * ones. It picks a value from each field's simple type name, then writes it through setFieldValue,
 * which opens access for the write when needed.
 */
package com.landicorp.deviceservice.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ClazzHelper {

	private ClazzHelper(){}
	
	public static void setDefaultValue(Object obj) {
		Field fields[] = obj.getClass().getDeclaredFields();
		for (Field f : fields) {
			int mod = f.getModifiers();
			if (Modifier.isFinal(mod) || Modifier.isStatic(mod))// 过滤掉静态、final类型的属性
				continue;
			// The match is on the simple name and ignores case, so Boolean, Long, Float and Double
			// also match their primitive branch. Types not listed, such as short, byte or any
			// object type other than String, are left unchanged.
			String typeName = f.getType().getSimpleName();
			if (typeName.equalsIgnoreCase("String")) {
				setFieldValue(f, obj, "");
			} else if (typeName.equalsIgnoreCase("boolean")) {
				setFieldValue(f, obj, false);
			} else if (typeName.equalsIgnoreCase("int")
					|| typeName.equalsIgnoreCase("Integer")) {
				setFieldValue(f, obj, 0);
			} else if (typeName.equalsIgnoreCase("float")) {
				setFieldValue(f, obj, 0f);
			} else if (typeName.equalsIgnoreCase("long")) {
				setFieldValue(f, obj, 0l);
			} else if (typeName.equalsIgnoreCase("double")) {
				setFieldValue(f, obj, 0.0d);
			} else if (typeName.equalsIgnoreCase("char")
					|| typeName.equalsIgnoreCase("Character")) {
				// char and Character fields are set to a space, not to the zero character.
				setFieldValue(f, obj, ' ');
			}
		}
	}

	/*
	 * 设置属性的公用方法
	 */
	public static void setFieldValue(Field f, Object obj, Object value) {
		try {
			// 设置对象的访问权限，保证对私有属性的访问
			if (f.isAccessible()) {
				f.set(obj, value);
			} else {
				f.setAccessible(true);
				f.set(obj, value);
				f.setAccessible(false);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
