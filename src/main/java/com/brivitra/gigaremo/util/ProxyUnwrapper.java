package com.brivitra.gigaremo.util;

import com.brivitra.gigaremo.Gigaremo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Utility to unwrap Pixelmon InteractionResult proxies created by Gigaremo's reflection registrar.
 * Reads the hidden field "arg$4" on the proxy's InvocationHandler to get the underlying POJO.
 * If it can't be found, the proxy is returned unchanged.
 */
public final class ProxyUnwrapper {
    private static final String LOG = "[Gigaremo Unwrap]";

    private ProxyUnwrapper() {}

    /**
     * If `obj` is a Java dynamic proxy created by our reflection registrar, attempt to extract
     * the underlying POJO from the InvocationHandler's arg$4 field. Returns null for null input,
     * otherwise the original object on failure.
     */
    public static Object unwrapIfOurProxy(Object obj) {
        // Null comes back as null, and non-proxies come back unchanged.
        if (obj == null) return null;
        if (!Proxy.isProxyClass(obj.getClass())) return obj;

        try {
            InvocationHandler ih = Proxy.getInvocationHandler(obj);
            Class<?> handlerClass = ih.getClass();
            // The POJO is read from the handler's field arg$4. If the handler has no such field,
            // the NoSuchFieldException path leaves the proxy as is.
            Field pojoField = handlerClass.getDeclaredField("arg$4");
            pojoField.setAccessible(true);
            Object value = pojoField.get(ih);
            if (value == null) return obj;

            // only unwrap POJOs from our package, not some arbitrary object
            Package pkg = value.getClass().getPackage();
            // A class with no package yields "", which fails the prefix check, so such a value is
            // never unwrapped.
            String pkgName = pkg == null ? "" : pkg.getName();
            // Only values whose class sits under this package prefix are returned, so proxies from
            // other sources are not unwrapped into unrelated objects.
            if (!pkgName.startsWith("com.brivitra.gigaremo.interaction.result")) {
                return obj;
            }
            Gigaremo.LOGGER.info("[Gigaremo Unwrapper] {} Unwrapped POJO via arg$4 \u2192 {}", LOG, value.getClass().getName());
            return value;
        } catch (NoSuchFieldException nsf) {
            Gigaremo.LOGGER.warn("[Gigaremo Unwrapper] {} Handler missing field arg$4 \u2014 cannot unwrap, leaving proxy", LOG);
            return obj;
        } catch (Throwable t) {
            // Every other failure also returns the proxy unchanged. Callers always get a non-null
            // value for non-null input.
            Gigaremo.LOGGER.warn("[Gigaremo Unwrapper] {} Failed to unwrap proxy: {}", LOG, t.toString());
            return obj;
        }
    }
}
