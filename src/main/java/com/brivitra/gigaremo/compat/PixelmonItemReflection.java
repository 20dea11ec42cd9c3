/*
 * Looks up items and builds poke ball stacks from another mod's classes by reflection on class and
 * method names. init scans the static fields of ItemRegistration and caches each DeferredHolder
 * that resolves to an Item, keyed by its lowercased field name. getItem, getItemStack and
 * getAllItemIds call init on demand and then read that cache. Poke ball creation uses a separately
 * resolved pair of methods: a registry lookup by name and a two-argument factory on PokeBallItem.
 * Failures are logged and returned as empty results instead of being thrown.
 */
package com.brivitra.gigaremo.compat;

import com.brivitra.gigaremo.Gigaremo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class PixelmonItemReflection {

    /**
     * Stays null until init succeeds; a field named ABC_DEF is stored under the key abc_def.
     */
    private static Map<String, Item> ITEM_MAP;

    private static boolean pokeBallInit = false;
    private static Method getPokeBallMethod = null; // PokeBallRegistry#getPokeBall(String)
    private static Method pokeBallItemOfMethod = null; // PokeBallItem.of(PokeBall, int)

    private PixelmonItemReflection() {}

    // ----------------------------------------
    // Pixelmon ItemRegistration reflection
    // ----------------------------------------

    public static boolean init() {
        // A successful scan is kept for good; a failed one leaves the map null, so getItem and
        // getAllItemIds retry the scan on each later call.
        if (ITEM_MAP != null) return true;

        try {
            Class<?> regClass = Class.forName("com.pixelmonmod.pixelmon.init.registry.ItemRegistration");
            Map<String, Item> out = new HashMap<>();

            for (Field f : regClass.getDeclaredFields()) {
                f.setAccessible(true);

                Object raw;
                try {
                    // Passing null reads a static field; a field whose read throws, such as an
                    // instance field, is skipped instead of ending the scan.
                    raw = f.get(null);
                } catch (Throwable ignored) {
                    continue;
                }

                if (!(raw instanceof DeferredHolder<?, ?> holder)) continue;

                // If resolving a holder throws, the outer catch logs it and init returns false
                // with nothing cached.
                Object obj = holder.get();
                if (!(obj instanceof Item item)) continue;

                out.put(f.getName().toLowerCase(Locale.ROOT), item);
            }

            ITEM_MAP = out;
            return true;
        } catch (Throwable t) {
            Gigaremo.LOGGER.error("[Gigaremo Item List] Failed to initialize Pixelmon item reflection", t);
            return false;
        }
    }

    private static boolean initPokeBallSupport() {
        // Only attempt the lookup once; later calls report whether it succeeded
        if (pokeBallInit) return getPokeBallMethod != null && pokeBallItemOfMethod != null;
        // Set before the lookup so a failed lookup is not retried; later calls only report whether
        // both methods were found.
        pokeBallInit = true;

        try {
            // PokeBallRegistry#getPokeBall(String)
            Class<?> pokeRegistryClass = Class.forName("com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBallRegistry");
            getPokeBallMethod = pokeRegistryClass.getMethod("getPokeBall", String.class);

            // PokeBallItem.of(PokeBall, int)
            Class<?> pokeBallItemClass = Class.forName("com.pixelmonmod.pixelmon.items.PokeBallItem");

            // Takes the first public method named of with two parameters; the parameter types
            // themselves are not checked.
            for (Method m : pokeBallItemClass.getMethods()) {
                if (!m.getName().equals("of")) continue;
                if (m.getParameterCount() != 2) continue;

                // Should be (PokeBall, int).
                pokeBallItemOfMethod = m;
                break;
            }

            if (pokeBallItemOfMethod == null) {
                Gigaremo.LOGGER.error("[Gigaremo Item List] Failed to find PokeBallItem.of(PokeBall, int).");
                return false;
            }

            return true;
        } catch (Throwable t) {
            Gigaremo.LOGGER.error("[Gigaremo Item List] Failed to initialize Pixelmon PokeBall reflection", t);
            return false;
        }
    }

    // ----------------------------------------
    // Item access
    // ----------------------------------------

    public static Optional<Item> getItem(String id) {
        if (ITEM_MAP == null) init();
        if (ITEM_MAP == null) return Optional.empty();

        // Matching ignores case because the stored keys and the query are both lowercased with
        // Locale.ROOT.
        return Optional.ofNullable(ITEM_MAP.get(id.toLowerCase(Locale.ROOT)));
    }

    public static Optional<ItemStack> getItemStack(String id, int count) {
        return getItem(id).map(i -> new ItemStack(i, count));
    }

    public static Set<String> getAllItemIds() {
        if (ITEM_MAP == null) init();
        // Returns the cache's key set view, or an empty immutable set when init failed.
        return ITEM_MAP != null ? ITEM_MAP.keySet() : Set.of();
    }

    // ----------------------------------------
    // Poke Ball creation (Pixelmon internal)
    // ----------------------------------------

    /**
     * Creates a Pixelmon poke ball ItemStack by poke ball name.
     *
     * The registry lookup result is unwrapped via getValueUnsafe(), and the
     * stack is created through PokeBallItem.of(PokeBall, count).
     * Returns ItemStack.EMPTY if the ball is unknown or creation fails.
     */
    public static ItemStack createPokeBall(String ballName, int count) {
        if (!initPokeBallSupport()) return ItemStack.EMPTY;

        try {
            // If the lookup returns null, the getClass call below throws, and the catch logs it
            // and returns EMPTY.
            Object regValue = getPokeBallMethod.invoke(null, ballName);

            // Unwrap the registry value to the poke ball instance.
            Method getUnsafe = regValue.getClass().getMethod("getValueUnsafe");
            Object pokeBallInstance = getUnsafe.invoke(regValue);

            if (pokeBallInstance == null) {
                Gigaremo.LOGGER.warn("[Gigaremo Item List] Unknown poke ball '{}'", ballName);
                return ItemStack.EMPTY;
            }

            Object result = pokeBallItemOfMethod.invoke(null, pokeBallInstance, count);

            // A result that is not an ItemStack falls through to the EMPTY return below.
            if (result instanceof ItemStack stack) return stack;
        } catch (Throwable t) {
            Gigaremo.LOGGER.error("[Gigaremo Item List] Failed creating poke ball '{}'", ballName, t);
        }

        return ItemStack.EMPTY;
    }

    public static Optional<ItemStack> createPokeBallOptional(String ballName, int count) {
        ItemStack s = createPokeBall(ballName, count);
        // ItemStack.isEmpty is also true for a stack whose count is 0 or less, so such a stack
        // becomes Optional.empty as well.
        return s.isEmpty() ? Optional.<ItemStack>empty() : Optional.of(s);
    }
}
