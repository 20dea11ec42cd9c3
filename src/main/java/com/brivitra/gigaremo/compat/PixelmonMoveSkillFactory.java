package com.brivitra.gigaremo.compat;

import com.brivitra.gigaremo.Gigaremo;

import java.lang.reflect.Method;
import java.util.function.Consumer;

/**
 * Helper that constructs a Pixelmon {@code MoveSkill} via reflection.
 * Callers may supply a configurator lambda to attach any desired event listeners.
 */
public final class PixelmonMoveSkillFactory {
    private static final String MOVE_SKILL_CLASS = "com.pixelmonmod.pixelmon.api.moveskills.MoveSkill";

    private PixelmonMoveSkillFactory() {}

    /**
     * Creates a MoveSkill instance with the supplied identifier and no configurator.
     *
     * @param id unique move skill id
     * @return newly created MoveSkill instance or null if unavailable
     */
    public static Object create(String id) {
        return create(id, null);
    }

    /**
     * Creates a MoveSkill with the supplied identifier and optional configurator consumer.
     * If Pixelmon is not present, returns null.
     *
     * @param id unique move skill id
     * @param configurator logic to apply to the skill (can be null)
     * @return newly created MoveSkill instance or null if unavailable
     */
    public static Object create(String id, Consumer<Object> configurator) {
        Class<?> moveSkillClass = PixelmonReflectionHelper.safeClass(MOVE_SKILL_CLASS);
        if (moveSkillClass == null) return null;
        // The id is passed as the single constructor argument.
        Object moveSkill = PixelmonReflectionHelper.safeNew(moveSkillClass, id);
        if (moveSkill == null) {
            Gigaremo.LOGGER.warn("[Gigaremo MSF] Failed to instantiate MoveSkill '{}'", id);
            return null;
        }
        if (configurator != null) {
            try {
                configurator.accept(moveSkill);
            } catch (Throwable cfgEx) {
                // A skill whose configurator failed is thrown away, so a half-configured skill is
                // never returned or registered.
                Gigaremo.LOGGER.warn("[Gigaremo MSF] Configuration failed for MoveSkill '{}'", id, cfgEx);
                return null;
            }
        }
        return moveSkill;
    }

    /**
     * Utility invoking a zero-arg method on the given instance.
     */
    public static Object invokeNoArgMethod(Object instance, String methodName) {
        // Returns null when the instance is null, before any reflection is attempted.
        if (instance == null) return null;
        Method m = PixelmonReflectionHelper.safeMethod(instance.getClass(), methodName);
        return PixelmonReflectionHelper.safeInvoke(instance, m);
    }
}
