/*
 * Static reflection helpers let the mod reach Pixelmon classes without a compile-time dependency.
 * The lookup helpers (safeClass, safeMethod, safeField) turn a name into a Class, Method or Field,
 * and the access helpers (safeGet, safeInvoke, safeNew and the others) consume those handles. Most
 * helpers accept a null handle and answer null, so a chain of lookups and calls ends in null
 * instead of throwing when Pixelmon or a member is absent. A plainly missing class or member is
 * returned as null without logging, while other failures are logged at info level. Every member is
 * static and no state is kept between calls.
 */
package com.brivitra.gigaremo.compat;

import com.brivitra.gigaremo.Gigaremo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Utilitaire centralisé de réflexion pour liaison optionnelle avec Pixelmon.
 * Fournit des helpers sûrs (retournent null en cas d'échec).
 */
public final class PixelmonReflectionHelper {
    private PixelmonReflectionHelper() {}

    /**
     * Class.forName also runs the class's static initializer. A ClassNotFoundException returns
     * null without logging, while any other error, such as a linkage failure, is logged before
     * returning null.
     */
    public static Class<?> safeClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection error loading class: " + name, t);
            return null;
        }
    }

    /**
     * Tries getDeclaredMethod first, which sees private methods but only those on clazz itself,
     * then getMethod, which sees public methods inherited from supertypes. Errors in the fallback
     * are swallowed, whereas an unexpected error in the first attempt, including a failed
     * setAccessible, is logged. params must equal the declared parameter types exactly.
     */
    public static Method safeMethod(Class<?> clazz, String name, Class<?>... params) {
        if (clazz == null) return null;
        try {
            Method m = clazz.getDeclaredMethod(name, params);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            try {
                Method m = clazz.getMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (Throwable ignored) {
                return null;
            }
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection error finding method " + name + " on " + clazz.getName(), t);
            return null;
        }
    }

    /**
     * Uses the same two-step lookup as safeMethod, applied to fields: a field declared on clazz
     * first, then a public field from any supertype.
     */
    public static Field safeField(Class<?> clazz, String name) {
        if (clazz == null) return null;
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            try {
                Field f = clazz.getField(name);
                f.setAccessible(true);
                return f;
            } catch (Throwable ignored) {
                return null;
            }
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection error finding field " + name + " on " + clazz.getName(), t);
            return null;
        }
    }

    /**
     * Pass null as instance for a static field. A null Field returns null without logging, so a
     * failed safeField lookup simply passes through.
     */
    public static Object safeGet(Field f, Object instance) {
        if (f == null) return null;
        try {
            return f.get(instance);
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection get failed on field " + f.getName(), t);
            return null;
        }
    }

    /**
     * Walks the whole superclass chain with getDeclaredField, so a private field declared in an
     * ancestor is still found. For example, a field declared only in the parent fails on the
     * target's own class and is then found on the first loop pass. A failure other than
     * NoSuchFieldException during the walk abandons it, and the final log line carries only the
     * names, not the exception.
     */
    public static Object safeGetField(Object target, String fieldName) {
        if (target == null || fieldName == null) return null;
        try {
            Class<?> cls = target.getClass();
            Field f = cls.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(target);
        } catch (Throwable t) {
            try {
                Class<?> superCls = target.getClass().getSuperclass();
                while (superCls != null) {
                    try {
                        Field f2 = superCls.getDeclaredField(fieldName);
                        f2.setAccessible(true);
                        return f2.get(target);
                    } catch (NoSuchFieldException ignored) {}
                    superCls = superCls.getSuperclass();
                }
            } catch (Throwable ignored) {}
            Gigaremo.LOGGER.info("[Gigaremo] Could not read field '{}' from {}", fieldName, target.getClass().getName());
            return null;
        }
    }

    /**
     * A null result means the method returned null, the method was void, or the call failed;
     * callers cannot tell these cases apart.
     */
    public static Object safeInvoke(Object target, Method m, Object... args) {
        if (target == null || m == null) return null;
        try {
            return m.invoke(target, args);
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection invoke failed on " + m.getName(), t);
            return null;
        }
    }

    /**
     * clazz serves only for the null check and the log message. The method is invoked with a null
     * receiver, so it must be static.
     */
    public static Object safeInvokeStatic(Class<?> clazz, Method m, Object... args) {
        if (clazz == null || m == null) return null;
        try {
            return m.invoke(null, args);
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection static invoke failed on " + clazz.getName() + "." + m.getName(), t);
            return null;
        }
    }

    /**
     * With no arguments, a no-argument constructor is required. Otherwise the declared
     * constructors are scanned in reflection order, and the first one is used whose parameter
     * count matches and whose parameter types each accept the runtime class of the corresponding
     * argument. A null argument matches any parameter.
     */
    public static Object safeNew(Class<?> clazz, Object... args) {
        if (clazz == null) return null;
        try {
            if (args == null || args.length == 0) {
                Constructor<?> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                return ctor.newInstance();
            }
            for (Constructor<?> ctor : clazz.getDeclaredConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                if (params.length != args.length) continue;
                boolean match = true;
                for (int i = 0; i < params.length; i++) {
                    if (args[i] != null && !params[i].isAssignableFrom(args[i].getClass())) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    ctor.setAccessible(true);
                    return ctor.newInstance(args);
                }
            }
            if (args.length == 1 && args[0] instanceof String) {
                Constructor<?> ctor = clazz.getConstructor(String.class);
                return ctor.newInstance(args);
            }
            return null;
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection error creating new instance of " + clazz.getName(), t);
            return null;
        }
    }

    /**
     * Reads a static field by name by combining the safeField lookup with a get on a null
     * receiver; a missing field returns null without logging.
     */
    public static Object safeFieldGet(Class<?> clazz, String name) {
        Field f = safeField(clazz, name);
        if (f == null) return null;
        try {
            return f.get(null);
        } catch (Throwable t) {
            Gigaremo.LOGGER.info("[Gigaremo] Reflection static get failed for " + clazz.getName() + "." + name, t);
            return null;
        }
    }

    // -------- Utilitaires spécifiques / génériques ----------

    public static Method findAddListenerMethod(Class<?> busClass) {
        // Returns the first public method, inherited ones included, that is named addListener or
        // register and takes exactly one Object parameter. When both exist, which one wins depends
        // on the order getMethods reports, and that order is unspecified.
        for (Method m : busClass.getMethods()) {
            if (m.getName().equals("addListener") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Object.class) {
                return m;
            }
            if (m.getName().equals("register") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Object.class) {
                return m;
            }
        }
        return null;
    }

    /**
     * Unlike safeInvoke, the result is discarded and every throwable is swallowed without logging;
     * a null target is allowed for static methods.
     */
    public static void invokeSafe(Method m, Object target, Object... args) {
        try {
            if (m != null) m.invoke(target, args);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Because this probe goes through safeClass, a successful check also initializes that class.
     */
    public static boolean isPixelmonPresent() {
        return safeClass("com.pixelmonmod.pixelmon.Pixelmon") != null;
    }
}
