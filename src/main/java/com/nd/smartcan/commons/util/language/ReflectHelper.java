package com.nd.smartcan.commons.util.language;

import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Every lookup here logs a warning and returns null instead of throwing, so callers must check for
 * null.
 */
public final class ReflectHelper {
	private static final String TAG = "ReflectHelper";

	/**
	 * 根据类名获取该类的Class对象
	 * 
	 * @param className
	 *            类名
	 * @return 类名对应的Class对象
	 */
	public static Class<?> getClass(String className) {
		Class<?> mClass = null;
		try {
			mClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Logger.w(TAG, e.getMessage() + "");
		}
		return mClass;
	}

	/**
	 * 根据类名的Class对象实例化一个类
	 * 
	 * @param mClass
	 *            类的Class对象
	 * @return 类的实例
	 */
	public static Object getClassInstance(Class<?> mClass) {
		Object classInstance = null;
		try {
			// This needs an accessible no-argument constructor. Any failure, including one thrown
			// by that constructor, ends up as null.
			classInstance = mClass.newInstance();
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage() + "");
		}
		return classInstance;
	}
	
	/**
	 * 根据类名的Class对象实例化一个类
	 * 
	 * @param mClass
	 *            类的Class对象
	 * @return 类的实例
	 */
	@Deprecated()
	public static Object getClassIntance(Class<?> mClass) {
		return getClassInstance(mClass);
	}

	/**
	 * 根据类名实例化一个类
	 * 
	 * @param className
	 *            完整的类名(包括包名)
	 * @return 类的实例
	 */
	public static Object getClassInstance(String className) {
		Object classInstance = null;
		try {
			Class<?> mClass = Class.forName(className);
			classInstance = mClass.newInstance();
		} catch (InstantiationException e) {
			Logger.w(TAG, e.getMessage() + "");
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e.getMessage() + "");
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage() + "");
		}
		return classInstance;
	}

	@Deprecated()
	public static Object getClassIntance(String className) {
		return getClassInstance(className);
	}

	/**
	 * Gets the class constructor.
	 *
	 * @param className
	 *            the class name
	 * @param parameterTypes
	 *            the parameter types
	 * @return the class construct
	 */
	public static Constructor<?> getClassConstruct(String className,
			Class<?>... parameterTypes) {

		Constructor<?> constructor = null;
		try {
			Class<?> mClass = Class.forName(className);
			// getConstructor finds only public constructors whose parameter types match exactly.
			constructor = mClass.getConstructor(parameterTypes);
		} catch (ClassNotFoundException e) {
			Logger.w(TAG, e.getMessage() + "");
		} catch (NoSuchMethodException e) {
			Logger.w(TAG, e.getMessage() + "");
		}
		return constructor;
	}

	/**
	 * 根据参数类型和类获取该类中带参数类型的某一方法
	 * 
	 * @param mClass
	 *            类
	 * @param methodName
	 *            方法名
	 * @param parameterTypes
	 *            参数类型
	 * @return 方法
	 */
	public static Method getMethod(Class<?> mClass, String methodName,
			Class<?>... parameterTypes) {
		Method method = null;
		try {
			// This finds only public methods, inherited ones included. A failure here is swallowed
			// without a log, unlike the other lookups.
			method = mClass.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException | RuntimeException e) {
		}
		return method;
	}

	/**
	 * 通过方法和方法所在的类的实例反射该方法获取返回值
	 * 
	 * @param method
	 *            方法
	 * @param mObject
	 *            该方法所在的类实例
	 * @param parameters
	 *            方法的参数
	 * @return 反射结果
	 */
	public static Object invoke(Method method, Object mObject,
			Object... parameters) {
		Object result = null;
		try {
			// An exception thrown by the target arrives wrapped in InvocationTargetException and
			// yields null. A null result therefore cannot be told apart from a void or
			// null-returning method.
			result = method.invoke(mObject, parameters);
		} catch (IllegalAccessException e) {
			Logger.w(TAG, e.getMessage() + "");
		} catch (InvocationTargetException e) {
			Logger.w(TAG, e.getMessage() + "");
		} catch (RuntimeException e) {
			Logger.w(TAG, e.getMessage() + "");
		}
		return result;
	}

	/**
	 * 获得当前方法名.
	 * 
	 * @return the current method name
	 */
	public static String getCurrentMethodName() {
		// Frame 0 is this method itself, so frame 1 is the method that called it.
		return new Throwable().getStackTrace()[1].getMethodName();
	}
	
	/**
	 * 通过反射, 获得定义Class时声明的父类的泛型参数的类型. 如无法找到, 返回Object.class
	 * 
	 * @param clazz
	 *            The class to introspect
	 * @return the first generic declaration, or Object.class if cannot be
	 *         determined
	 */
	@SuppressWarnings("rawtypes")
	public static Class getSuperClassGenericType(Class clazz) {
		return getSuperClassGenericType(clazz, 0);
	}

	/**
	 * 通过反射, 获得定义Class时声明的父类的泛型参数的类型. 如无法找到, 返回Object.class. 如public
	 * UserDao extends HibernateDao<User,Long>
	 * 
	 * @param clazz
	 *            clazz The class to introspect
	 * @param index
	 *            the Index of the generic ddeclaration,start from 0.
	 * @return the index generic declaration, or Object.class if cannot be
	 *         determined
	 */
	@SuppressWarnings({ "rawtypes" })
	public static Class getSuperClassGenericType(Class clazz, int index)
			throws IndexOutOfBoundsException {

		Type genType = clazz.getGenericSuperclass();

		// A raw superclass, or Object itself, is not a ParameterizedType, so Object.class is
		// returned.
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}

		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

		if (index >= params.length || index < 0) {
			return Object.class;
		}
		// An argument that is a type variable, a wildcard or itself generic, such as List<String>,
		// is not a Class and falls back to Object.class.
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}

		return (Class) params[index];
	}
}
