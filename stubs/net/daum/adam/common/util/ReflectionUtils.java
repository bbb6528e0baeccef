// Stand-in for the Ad@m ad SDK: reflection helpers.
package net.daum.adam.common.util;

import java.lang.reflect.Method;

public class ReflectionUtils {
	public static Method findMethod(Class<?> cls, String name, Class<?>... types) {
		try {
			return cls.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public static Object invoke(Object target, Method method, Object... args) throws Exception {
		return method.invoke(target, args);
	}
}
