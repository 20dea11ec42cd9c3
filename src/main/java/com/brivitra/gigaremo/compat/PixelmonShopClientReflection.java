/*
 * Exposes Pixelmon's per-item shop stack limit to client code through reflection. The static
 * initializer resolves PixelmonConfigProxy.getNPCs and calls it once to find
 * getShopMaxStackSize(ItemStack) on the runtime class of the returned object. That Method is then
 * cached for the class's lifetime. If a lookup fails, or getNPCs returns null during
 * initialization, the cached method stays null and every query answers empty.
 */
package com.brivitra.gigaremo.compat;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/**
 * Client-side shop reflection helpers delegated to the Pixelmon API.
 */
public final class PixelmonShopClientReflection {
    private static final Class<?> CONFIG_PROXY_CLASS = PixelmonReflectionHelper
        .safeClass("com.pixelmonmod.pixelmon.api.config.PixelmonConfigProxy");
    private static final Method GET_NPCS_METHOD = PixelmonReflectionHelper.safeMethod(CONFIG_PROXY_CLASS,
        "getNPCs");
    private static final Method GET_SHOP_MAX_STACK_METHOD;

    static {
        Method shopMax = null;
        try {
            if (CONFIG_PROXY_CLASS != null && GET_NPCS_METHOD != null) {
                Object npcs = PixelmonReflectionHelper.safeInvokeStatic(CONFIG_PROXY_CLASS, GET_NPCS_METHOD);
                if (npcs != null) {
                    shopMax = PixelmonReflectionHelper.safeMethod(npcs.getClass(), "getShopMaxStackSize", ItemStack.class);
                }
            }
        } catch (Throwable ignored) {
        }
        GET_SHOP_MAX_STACK_METHOD = shopMax;
    }

    private PixelmonShopClientReflection() {
    }

    /**
     * Retrieve the Pixelmon shop max stack size for the given {@link ItemStack}. If the API is unavailable an empty
     * optional is returned.
     */
    public static Optional<Integer> getShopMaxStackSize(ItemStack stack) {
        try {
            if (GET_SHOP_MAX_STACK_METHOD == null || stack == null) {
                return Optional.empty();
            }

            // The NPC config is fetched again on each call, so the cached method runs against
            // whatever instance getNPCs currently returns. A non-Number result, including null,
            // falls through to an empty optional.
            Object result = GET_SHOP_MAX_STACK_METHOD.invoke(
                PixelmonReflectionHelper.safeInvokeStatic(CONFIG_PROXY_CLASS, GET_NPCS_METHOD),
                stack);
            if (result instanceof Number n) {
                return Optional.of(n.intValue());
            }
        } catch (Throwable ignored) {
        }
        return Optional.empty();
    }
}
