/*
 * Registers a custom interaction-result type with an externally loaded mod's registry entirely
 * through reflection, so the code loads even when that mod's classes are absent. The public entry
 * points take or build a Supplier; registerInternal then finds the type's two-argument
 * constructor, builds the type around a wrapped codec and supplier, looks up the registry, and
 * tries three registration strategies in turn, stopping at the first success. The wrapped codec
 * and suppliers turn plain result objects into dynamic proxies of the mod's InteractionResult
 * interface. The proxy handler answers a few methods itself and forwards the rest to the wrapped
 * object. Most failures are logged or swallowed and end the registration quietly instead of
 * throwing.
 */
package com.brivitra.gigaremo.util;

import com.brivitra.gigaremo.Gigaremo;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Robust reflection-based registrar for Pixelmon InteractionResultType entries.
 *
 * NOTE: The codec used for constructing the InteractionResultType is a wrapper that:
 *  - delegates decode/keys/encode to the original codec
 *  - wraps the decoded POJO into a dynamic proxy that implements com.pixelmonmod..InteractionResult
 */
public final class PixelmonReflectionRegistrar {

    /**
     * Prefix put before every message this class logs, so its lines can be picked out of a shared
     * log.
     */
    private static final String LOG = "[Gigaremo PRR]";

    /**
     * Only static helpers live here; the private constructor stops instantiation.
     */
    private PixelmonReflectionRegistrar() {}

    /** Public API: register with a constructor Supplier. */
    public static <T> void registerInteractionResult(String id, MapCodec<T> codec, Supplier<T> supplier) {
        // A null class hint means no TYPE field is written after registration, and proxies' type()
        // has no field to fall back on while the type instance is still unknown.
        registerInternal(id, codec, supplier, null);
    }

    /** Public API: register by POJO class (will create supplier using best-fit ctor). */
    public static <T> void registerInteractionResult(String id, MapCodec<T> codec, Class<? extends T> resultClass) {
        // createSupplier picks a constructor now, but the class's constructor is only invoked each
        // time the supplier runs; if no constructor fits, every get() throws.
        Supplier<T> supplier = createSupplier(id, codec, resultClass);
        // Passing resultClass as the hint lets its static TYPE field receive the registered
        // instance.
        registerInternal(id, codec, supplier, resultClass);
    }

    /* ----------------- Internal implementation ----------------- */

    private static <T> void registerInternal(String id, MapCodec<T> codec, Supplier<T> supplier, Class<?> resultClassHint) {
        // Only ClassNotFoundException is caught here; the helpers catch their own errors and
        // signal failure with null or false, which end this method early.
        try {
            // load core Pixelmon types by name
            Class<?> interactionResultTypeClass = Class.forName("com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResultType");

            // find two-arg constructor (codec first) on InteractionResultType
            Constructor<?> ctor = findTypeConstructor(interactionResultTypeClass);
            // Null means no public constructor has two parameters with a MapCodec-compatible first
            // one; nothing is registered and nothing is logged.
            if (ctor == null) {
                return;
            }

            // --- construct the InteractionResultType, wrapping decode to return proxies implementing InteractionResult ---
            Object instance = constructTypeWithWrappedSupplier(ctor, codec, supplier, id, resultClassHint);
            if (instance == null) {
                return;
            }

            // --- get registry ---
            ResourceLocation rl = ResourceLocation.parse(id);
            Object registry = resolveRegistry(id);
            if (registry == null) {
                return;
            }

            // --- attempt registration (try several approaches) ---
            boolean registered = attemptInstanceRegister(registry, rl, instance, id);
            if (!registered) registered = attemptStaticRegister(registry, rl, instance, id);
            if (!registered) registered = attemptUnfreezePath(registry, rl, instance, id);
            if (!registered) return;

            // --- write instance into resultClass.TYPE if possible ---
            if (resultClassHint != null) {
                try {
                    // TYPE is written only after a successful registration; set(null, ...) works
                    // only for a static, writable field, and any failure is silently ignored.
                    var typeField = resultClassHint.getDeclaredField("TYPE");
                    typeField.setAccessible(true);
                    typeField.set(null, instance);
                } catch (Throwable ignored) {}
            }

        } catch (ClassNotFoundException cnf) {
            Gigaremo.LOGGER.info("{} Pixelmon not present; skipping {}", LOG, id);
        }
    }

    /**
     * Takes the first public constructor with exactly two parameters whose first accepts a
     * MapCodec; the second parameter's type is checked later. For example (MapCodec, Supplier)
     * matches, while (Supplier, MapCodec) does not.
     */
    private static Constructor<?> findTypeConstructor(Class<?> typeClass) {
        for (Constructor<?> ctor : typeClass.getConstructors()) {
            Class<?>[] p = ctor.getParameterTypes();
            if (p.length == 2 && MapCodec.class.isAssignableFrom(p[0])) {
                ctor.setAccessible(true);
                return ctor;
            }
        }
        return null;
    }

    /**
     * Constructs the InteractionResultType instance.
     * - Wraps original codec so decode returns proxies implementing InteractionResult (delegating to real POJO).
     */
    private static <T> Object constructTypeWithWrappedSupplier(
            Constructor<?> ctor,
            MapCodec<T> codec,
            Supplier<T> originalSupplier,
            String id,
            Class<?> resultClassHint
    ) {
        try {
            // If this interface cannot be loaded, the outer ClassNotFoundException handler logs
            // and returns null.
            Class<?> interactionResultInterface = Class.forName("com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResult");

            // Capture the original typed codec for delegation
            final MapCodec<T> originalTyped = codec;
            // placeholder for instance reference (set after construction)
            final AtomicReference<Object> constructedTypeRef = new AtomicReference<>(null);

            // Wrapper codec that turns decoded POJOs into proxies implementing InteractionResult.
            MapCodec<T> wrapperCodec = new MapCodec<>() {
                @Override
                public <D> Stream<D> keys(DynamicOps<D> ops) {
                    // Keys are delegated unchanged so the wrapper reads and writes the same fields
                    // as the original codec.
                    return originalTyped.keys(ops);
                }

                @Override
                public <D> DataResult<T> decode(DynamicOps<D> ops, MapLike<D> input) {
                    // map only runs on a successful decode; error results pass through untouched.
                    // Each success yields a fresh proxy whose codec() returns this wrapper, not
                    // the original codec.
                    DataResult<T> base = originalTyped.decode(ops, input);
                    return base.map(pojo -> {
                        try {
                            Object typeInstance = constructedTypeRef.get();
                            InvocationHandler handler = createInteractionResultHandler(pojo, this, typeInstance, resultClassHint);
                            Object proxy = Proxy.newProxyInstance(
                                    interactionResultInterface.getClassLoader(),
                                    new Class<?>[] { interactionResultInterface },
                                    handler
                            );
                            Gigaremo.LOGGER.info("{} Wrapped decoded POJO into InteractionResult proxy for {}", LOG, id);
                            // The proxy implements InteractionResult, not T; the cast is unchecked
                            // and passes because of erasure, so a caller that casts the result to
                            // the concrete POJO class would get a ClassCastException.
                            return (T) proxy;
                        } catch (Throwable t) {
                            // If proxy creation fails, the caller receives the plain decoded
                            // object instead.
                            Gigaremo.LOGGER.error("{} Failed to create proxy for decoded POJO of {}: {}", LOG, id, t.toString());
                            // Fallback: return the unwrapped POJO
                            return pojo;
                        }
                    });
                }

                @Override
                public <D> RecordBuilder<D> encode(T input, DynamicOps<D> ops, RecordBuilder<D> prefix) {
                    // Accept either POJO or our proxy: if proxy, unwrap back to POJO for original codec
                    Object pojoToEncode = ProxyUnwrapper.unwrapIfOurProxy(input);
                    // Delegate to the original typed codec (expects POJO type)
                    @SuppressWarnings("unchecked")
                    T cast = (T) pojoToEncode;
                    return originalTyped.encode(cast, ops, prefix);
                }

                @Override
                public String toString() {
                    // The suffix marks the wrapper in logs and debug output.
                    return originalTyped.toString() + "[wrapped-to-proxy-minimal]";
                }
            };

            // deferred supplier placeholder (we fill it after construction)
            AtomicReference<Supplier<?>> deferredSupplierRef = new AtomicReference<>(null);
            // Before the switch, each call builds a proxy with a null type instance; after it,
            // calls go to finalProxySupplier, whose proxies know the registered type.
            Supplier<?> delegatingSupplier = () -> {
                Supplier<?> s = deferredSupplierRef.get();
                // The holder is empty only while the constructor is still running, for example if
                // it calls the supplier immediately.
                if (s == null) {
                    // fallback path - return instance wrapped proxy of POJO if possible
                    try {
                        T pojoFallback = originalSupplier.get();
                        if (pojoFallback == null) return null;
                        InvocationHandler h = createInteractionResultHandler(pojoFallback, wrapperCodec, null, resultClassHint);
                        Object p = Proxy.newProxyInstance(interactionResultInterface.getClassLoader(), new Class<?>[] { interactionResultInterface }, h);
                        return p;
                    } catch (Throwable t) {
                        return null;
                    }
                }
                return s.get();
            };

            // construct the Pixelmon InteractionResultType instance with (wrapperCodec, delegatingSupplier or default proxy)
            Object instance;
            // The second parameter's type chooses the argument: a Supplier gets the delegating
            // supplier, while any other type gets one ready-made proxy instance.
            Class<?> secondParam = ctor.getParameterTypes()[1];
            if (Supplier.class.isAssignableFrom(secondParam)) {
                try {
                    // Reflection errors are caught here; an exception thrown by the constructor
                    // itself arrives wrapped in InvocationTargetException.
                    instance = ctor.newInstance(wrapperCodec, delegatingSupplier);
                } catch (InvocationTargetException | IllegalAccessException | InstantiationException | IllegalArgumentException e) {
                    Gigaremo.LOGGER.error("{} Cannot construct InteractionResultType {} with Supplier: {}", LOG, id, e.toString());
                    return null;
                }
            } else {
                // create a default proxy instance now around the supplier's POJO (may be null)
                T defaultPojo = null;
                // A failing supplier leaves defaultPojo null; the proxy is still built, and its
                // handler then answers codec, type, canExecute, fill and inputTypes itself and
                // returns null for handle.
                try { defaultPojo = originalSupplier.get(); } catch (Throwable ignored) {}
                InvocationHandler defaultHandler = createInteractionResultHandler(defaultPojo, wrapperCodec, null, resultClassHint);
                Object defaultProxy = Proxy.newProxyInstance(
                        interactionResultInterface.getClassLoader(),
                        new Class<?>[] { interactionResultInterface },
                        defaultHandler
                );
                try {
                    instance = ctor.newInstance(wrapperCodec, defaultProxy);
                } catch (InvocationTargetException | IllegalAccessException | InstantiationException | IllegalArgumentException t) {
                    Gigaremo.LOGGER.error("{} Cannot construct InteractionResultType {} with default proxy instance: {}", LOG, id, t.toString());
                    return null;
                }
            }

            // set the constructedTypeRef so the wrapper decode creates proxies referencing the instance
            constructedTypeRef.set(instance);

            // final deferred supplier -> returns a proxied InteractionResult wrapping the POJO
            Supplier<?> finalProxySupplier = () -> {
                // Each call makes a new POJO and a new proxy; type() on that proxy returns the
                // constructed instance captured here.
                try {
                    T pojo = originalSupplier.get();
                    if (pojo == null) return null;
                    InvocationHandler handler = createInteractionResultHandler(pojo, wrapperCodec, instance, resultClassHint);
                    Object proxy = Proxy.newProxyInstance(interactionResultInterface.getClassLoader(), new Class<?>[] { interactionResultInterface }, handler);
                    Gigaremo.LOGGER.info("{} Created proxy InteractionResult for {}", LOG, id);
                    return proxy;
                } catch (Throwable t) {
                    Gigaremo.LOGGER.error("{} Error creating proxy instance for {}: {}", LOG, id, t.toString());
                    return null;
                }
            };
            // This must follow construction, since finalProxySupplier captures the finished
            // instance; from now on delegatingSupplier forwards to it.
            deferredSupplierRef.set(finalProxySupplier);

            return instance;
        } catch (ClassNotFoundException cnf) {
            Gigaremo.LOGGER.info("{} Pixelmon InteractionResult interface missing; aborting registration construct for {}", LOG, id);
            return null;
        } catch (Throwable t) {
            // Any other error, including one thrown by a supplier during construction, is logged
            // and turned into null.
            Gigaremo.LOGGER.error("{} Error constructing InteractionResultType for {}: {}", LOG, id, t.toString());
            return null;
        }
    }

    /**
     * Create an InvocationHandler that implements:
     *  - codec() -> returns the provided codecObject
     *  - type() -> returns constructed InteractionResultType instance (or null)
     *  - handle(Object) -> forwarded to pojo.handle(context) if possible, otherwise null
     *  - canExecute -> true
     *  - fill -> returns proxy (builder style)
     *  - inputTypes -> empty list
     *  - default fallbacks for toString/hashCode/equals
     */
    private static InvocationHandler createInteractionResultHandler(Object pojo, Object codecObject, Object typeInstance, Class<?> resultClassHint) {
        final Object pojoFinal = pojo;
        final Object codecObjFinal = codecObject;
        final Object typeInstanceFinal = typeInstance;

        // Dispatch is by method name, sometimes with an argument count, and order matters: names
        // answered here come before forwarding, so a POJO method named canExecute, fill or
        // inputTypes is never reached through the proxy.
        return (proxy, method, args) -> {
            try {
                String name = method.getName();
                // codec()
                if ("codec".equals(name) && (args == null || args.length == 0)) {
                    // The codec object is the wrapper codec, so encoding through it tries to
                    // unwrap the proxy back to the POJO first.
                    return codecObjFinal;
                }
                // type()
                if ("type".equals(name) && (args == null || args.length == 0)) {
                    // Lookup order for type(): the captured instance, then the hint class's static
                    // TYPE field, then null.
                    if (typeInstanceFinal != null) return typeInstanceFinal;
                    // try read TYPE from resultClassHint (if provided)
                    if (resultClassHint != null) {
                        try {
                            var f = resultClassHint.getDeclaredField("TYPE");
                            f.setAccessible(true);
                            return f.get(null);
                        } catch (Throwable ignored) {}
                    }
                    return null;
                }
                // handle(Object) -> forward to pojo.handle(context) if it exists
                if ("handle".equals(name) && args != null && args.length == 1) {
                    if (pojoFinal != null) {
                        try {
                            // find a method named "handle" in pojo with one parameter
                            Method m;
                            try {
                                // getDeclaredMethod finds only a handle(Object) declared on the
                                // POJO's own class; otherwise the public methods, inherited ones
                                // included, are scanned and the first one-parameter handle is
                                // taken.
                                m = pojoFinal.getClass().getDeclaredMethod("handle", Object.class);
                            } catch (NoSuchMethodException ignored) {
                                // try public method lookup
                                m = null;
                                for (Method mm : pojoFinal.getClass().getMethods()) {
                                    if (mm.getName().equals("handle") && mm.getParameterCount() == 1) { m = mm; break; }
                                }
                                if (m == null) throw new NoSuchMethodException("handle(Object) not found on POJO");
                            }
                            m.setAccessible(true);
                            // If the argument does not fit the found method's parameter type,
                            // invoke throws IllegalArgumentException, which the outer catch turns
                            // into null.
                            return m.invoke(pojoFinal, args[0]);
                        } catch (InvocationTargetException e) {
                            // propagate cause
                            throw e.getTargetException();
                        } catch (NoSuchMethodException ignored) {
                            return null;
                        }
                    }
                    return null;
                }
                // canExecute -> default true
                if ("canExecute".equals(name)) return true;
                // fill -> return proxy (builder behaviour)
                if ("fill".equals(name)) return proxy;
                // inputTypes -> empty list
                if ("inputTypes".equals(name)) return List.of();

                // Delegate other methods to POJO where reasonable (equals is answered below):
                if (pojoFinal != null && !"equals".equals(name)) {
                    try {
                        // Forwarding needs a public POJO method with the same name and parameter
                        // types. Object's toString and hashCode are public, so with a non-null
                        // POJO they are forwarded here and the defaults below apply only when the
                        // POJO is null.
                        Method target = pojoFinal.getClass().getMethod(name, method.getParameterTypes());
                        target.setAccessible(true);
                        return target.invoke(pojoFinal, args);
                    } catch (NoSuchMethodException ignored) {
                        // fallthrough
                    }
                }

                // Defaults for common Object methods
                if ("toString".equals(name)) return pojoFinal != null ? pojoFinal.toString() : proxy.getClass().getName();
                // With no POJO, identity hashing keeps each proxy distinct.
                if ("hashCode".equals(name)) return pojoFinal != null ? pojoFinal.hashCode() : System.identityHashCode(proxy);
                if ("equals".equals(name) && args != null && args.length == 1) {
                    // A proxy equals itself, or anything the POJO considers equal to it.
                    return proxy == args[0] || (pojoFinal != null && pojoFinal.equals(args[0]));
                }

                // Final fallback: return null
                return null;
            } catch (Throwable ignored) {
                // Everything is caught, including the exception rethrown from the POJO's handle,
                // so any failing call on the proxy returns null.
                return null;
            }
        };
    }

    /**
     * Calls the static getInteractionResultTypes getter with a null receiver; a null result counts
     * as failure. The id is used only in log messages.
     */
    private static Object resolveRegistry(String id) {
        try {
            Class<?> pr = Class.forName("com.pixelmonmod.pixelmon.init.registry.PixelmonRegistry");
            Method getter = pr.getMethod("getInteractionResultTypes");
            Object reg = getter.invoke(null);
            if (reg == null) {
                Gigaremo.LOGGER.error("{} Registry returned null for {}", LOG, id);
                return null;
            }
            Gigaremo.LOGGER.info("{} Found Pixelmon InteractionResultType registry", LOG);
            return reg;
        } catch (NoSuchMethodException e) {
            Gigaremo.LOGGER.error("{} PixelmonRegistry.getInteractionResultTypes missing\u2014Pixelmon mismatch?", LOG);
            return null;
        } catch (ClassNotFoundException cnf) {
            Gigaremo.LOGGER.info("{} Pixelmon not present while resolving registry; skipping {}", LOG, id);
            return null;
        } catch (Throwable t) {
            Gigaremo.LOGGER.error("{} Error getting registry: {}", LOG, t.toString());
            return null;
        }
    }

    /**
     * Uses the first public register method with two parameters whose first is exactly
     * ResourceLocation; the second parameter is not checked, and a failing call returns false
     * without trying other overloads.
     */
    private static boolean attemptInstanceRegister(Object registry, ResourceLocation rl, Object instance, String id) {
        try {
            for (Method m : registry.getClass().getMethods()) {
                if (m.getName().equals("register")) {
                    Class<?>[] p = m.getParameterTypes();
                    if (p.length == 2 && p[0] == ResourceLocation.class) {
                        m.setAccessible(true);
                        m.invoke(registry, rl, instance);
                        return true;
                    }
                }
            }
            Gigaremo.LOGGER.info("{} instance.register not present for {}", LOG, id);
        } catch (InvocationTargetException ite) {
            Gigaremo.LOGGER.warn("{} instance.register failed for {}: {}", LOG, id, ite.getTargetException());
        } catch (Throwable t) {
            Gigaremo.LOGGER.warn("{} instance.register threw for {}: {}", LOG, id, t);
        }
        return false;
    }

    private static boolean attemptStaticRegister(Object registry, ResourceLocation rl, Object instance, String id) {
        try {
            // getDeclaredMethods also lists non-public methods, so setAccessible is needed before
            // invoking them.
            Class<?> regClass = Class.forName("net.minecraft.core.Registry");
            for (Method m : regClass.getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getName().equals("register")) {
                    Class<?>[] p = m.getParameterTypes();
                    // Matches static register overloads with three parameters and ResourceLocation
                    // second, passing the registry first; unlike the instance path, an overload
                    // that throws is logged and the loop moves on to the next one.
                    if (p.length == 3 && p[1] == ResourceLocation.class) {
                        m.setAccessible(true);
                        try {
                            m.invoke(null, registry, rl, instance);
                            return true;
                        } catch (InvocationTargetException ite) {
                            Throwable root = ite.getTargetException();
                            Gigaremo.LOGGER.warn("{} Registry.register failed for {}: {}", LOG, id, root.toString());
                            // continue trying other overloads
                        }
                    }
                }
            }
            Gigaremo.LOGGER.info("{} No usable static Registry.register for {}", LOG, id);
        } catch (Throwable t) {
            Gigaremo.LOGGER.warn("{} static Registry.register error for {}: {}", LOG, id, t);
        }
        return false;
    }

    /**
     * unfreeze() -> register() -> freeze()
     * return true if success.
     */
    private static boolean attemptUnfreezePath(Object registry, ResourceLocation rl, Object instance, String id) {
        try {
            // find unfreeze/freeze methods
            Method unfreeze = null;
            Method freeze = null;
            Class<?> regClass = registry.getClass();
            // Only methods declared on the registry's runtime class are seen, not inherited ones;
            // if several share a name, the last one listed is kept.
            for (Method m : regClass.getDeclaredMethods()) {
                String n = m.getName();
                if ("unfreeze".equals(n)) unfreeze = m;
                if ("freeze".equals(n)) freeze = m;
            }
            if (unfreeze == null) {
                Gigaremo.LOGGER.info("{} Registry lacks unfreeze(), cannot use unfreeze path for {}", LOG, id);
                return false;
            }
            Gigaremo.LOGGER.info("{} Attempting unfreeze() \u2192 register() \u2192 freeze() for {}", LOG, id);
            unfreeze.setAccessible(true);
            // unfreeze is invoked with no arguments; if it needs parameters, invoke throws and the
            // outer catch returns false.
            unfreeze.invoke(registry);
            // attempt instance register
            if (attemptInstanceRegister(registry, rl, instance, id)) {
                if (freeze != null) { freeze.setAccessible(true); freeze.invoke(registry); }
                Gigaremo.LOGGER.info("{} Success via unfreeze-path for {}", LOG, id);
                return true;
            }
            // attempt static register as alternative
            if (attemptStaticRegister(registry, rl, instance, id)) {
                if (freeze != null) { freeze.setAccessible(true); freeze.invoke(registry); }
                Gigaremo.LOGGER.info("{} Success via unfreeze-path (static) for {}", LOG, id);
                return true;
            }
            // Refreezing also runs after a failed attempt, so the registry is not left unfrozen;
            // with no freeze method found, it stays unfrozen.
            if (freeze != null) { freeze.setAccessible(true); freeze.invoke(registry); }
            Gigaremo.LOGGER.warn("{} unfreeze-path failed to register {}", LOG, id);
            return false;
        } catch (Throwable t) {
            Gigaremo.LOGGER.error("{} unfreeze-path exception for {}: {}", LOG, id, t.toString());
            return false;
        }
    }

    /**
     * Constructors are tried in a fixed order: no-arg, ResourceLocation, MapCodec, then MapCodec
     * plus ResourceLocation; the first present one wins. A class with both () and
     * (ResourceLocation) gets the no-arg one.
     */
    private static <T> Supplier<T> createSupplier(String id, MapCodec<T> codec, Class<? extends T> cls) {
        // no-arg
        try {
            Constructor<? extends T> c0 = cls.getDeclaredConstructor();
            c0.setAccessible(true);
            return () -> {
                // Every get creates a new instance; any construction failure is rethrown as an
                // unchecked RuntimeException.
                try { return c0.newInstance(); } catch (Throwable t) { throw new RuntimeException(t); }
            };
        } catch (NoSuchMethodException ignored) {}

        // id-only
        try {
            Constructor<? extends T> c1 = cls.getDeclaredConstructor(ResourceLocation.class);
            c1.setAccessible(true);
            // The id is parsed once, when the supplier is built, and the same ResourceLocation is
            // passed to every instance; a malformed id throws here.
            ResourceLocation rl = ResourceLocation.parse(id);
            return () -> {
                try { return c1.newInstance(rl); } catch (Throwable t) { throw new RuntimeException(t); }
            };
        } catch (NoSuchMethodException ignored) {}

        // codec-only
        try {
            Constructor<? extends T> c2 = cls.getDeclaredConstructor(MapCodec.class);
            c2.setAccessible(true);
            return () -> {
                try { return c2.newInstance(codec); } catch (Throwable t) { throw new RuntimeException(t); }
            };
        } catch (NoSuchMethodException ignored) {}

        // codec + id
        try {
            Constructor<? extends T> c3 = cls.getDeclaredConstructor(MapCodec.class, ResourceLocation.class);
            c3.setAccessible(true);
            ResourceLocation rl = ResourceLocation.parse(id);
            return () -> {
                try { return c3.newInstance(codec, rl); } catch (Throwable t) { throw new RuntimeException(t); }
            };
        } catch (NoSuchMethodException ignored) {}

        // The failure is deferred to each get; in the construction path those exceptions are
        // caught and give a null POJO or a null result.
        return () -> { throw new RuntimeException("No constructor available for " + cls.getName() + " (ID: " + id + ")"); };
    }
}
