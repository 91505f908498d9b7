// Stand-in for the push SDK's outside tool library: reflection helpers (class
// lookup, static field, method call by arguments or by explicit parameter types). Non-public
// members are made accessible.
package com.mob.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {

    public static Class<?> findClass(String className) throws Throwable {
        return Class.forName(className);
    }

    /** Value of a static field of cls or of a superclass. */
    public static Object getStaticField(Class<?> cls, String fieldName) throws Throwable {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(null);
            } catch (NoSuchFieldException ignore) {
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + fieldName);
    }

    /** Calls receiver's method whose parameters take args (boxed values match primitives). */
    public static Object invoke(Object receiver, String methodName, Object[] args) throws Throwable {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method.invoke(receiver, args);
                }
            }
        }
        throw new NoSuchMethodException(receiver.getClass().getName() + "." + methodName);
    }

    /** Calls receiver's method with exactly these parameter types. */
    public static Object invoke(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method.invoke(receiver, args);
            } catch (NoSuchMethodException ignore) {
            }
        }
        throw new NoSuchMethodException(receiver.getClass().getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (type.isPrimitive()) {
                if (args[i] == null || !box(type).isInstance(args[i])) {
                    return false;
                }
            } else if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
