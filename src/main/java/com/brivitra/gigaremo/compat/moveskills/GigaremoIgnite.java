/*
 * Builds the "ignite" move skill by constructing Pixelmon's MoveSkill reflectively and attaching a
 * behaviour for the BLOCK and MISC_ENTITY targets. The behaviour resolves a position from the
 * target and requires the user to be in a ServerLevel and owned by a ServerPlayer. When the block
 * at that position is GIGAREMOGREEN_EBLOCK, it calls Gigaremogreen_EBlock.onMoveSkillHit and
 * returns 0; every other path returns -1. create returns null when MoveSkill is absent or
 * construction throws.
 */
package com.brivitra.gigaremo.compat.moveskills;

import com.brivitra.gigaremo.compat.PixelmonReflectionHelper;

import java.lang.reflect.Method;

/**
 * Move skill that triggers the Gigaremo Green E-block hit handling when that block is targeted.
 * Built via reflection (returns null if Pixelmon is absent).
 */
public final class GigaremoIgnite {
    private GigaremoIgnite() {}

    public static Object create() {
        try {
            Class<?> moveSkillClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill");
            if (moveSkillClass == null) return null;

            Object moveSkill = moveSkillClass.getConstructor(String.class).newInstance("ignite");

            // The parameter type is loaded by its JVM array name, the binary form of TargetType[],
            // so no compile-time reference is needed. If safeMethod returns null, safeInvoke later
            // skips the call and the skill is returned without a behaviour.
            Method behaviour = PixelmonReflectionHelper.safeMethod(moveSkillClass, "behaviour", java.util.function.BiFunction.class, Class.forName("[Lcom.pixelmonmod.pixelmon.api.moveskills.MoveSkill$TargetType;"));

            java.util.function.BiFunction<Object, Object, Integer> fn = (pixelmon, data) -> {
                try {
                    net.minecraft.core.BlockPos pos = null;
                    // A Tuple target contributes its first element if that is a BlockPos, and a
                    // LivingEntity target contributes its block position. Anything else, including
                    // null, leaves pos null and returns -1.
                    if (data != null) {
                        Class<?> tupleClass = PixelmonReflectionHelper.safeClass("net.minecraft.util.Tuple");
                        if (tupleClass != null && tupleClass.isInstance(data)) {
                            Method getA = PixelmonReflectionHelper.safeMethod(tupleClass, "getA");
                            Object a = PixelmonReflectionHelper.safeInvoke(data, getA);
                            if (a instanceof net.minecraft.core.BlockPos bp) pos = bp;
                        } else if (data instanceof net.minecraft.world.entity.LivingEntity le) {
                            pos = le.blockPosition();
                        }
                    }

                    if (pos == null) return -1;

                    // get level and owner via reflection
                    Method getLevel = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "level");
                    // level() and getOwner() are resolved on the user's runtime class at every
                    // call. The hit proceeds only when they yield a ServerLevel and a
                    // ServerPlayer.
                    Object lvl = PixelmonReflectionHelper.safeInvoke(pixelmon, getLevel);
                    if (!(lvl instanceof net.minecraft.server.level.ServerLevel world)) return -1;

                    Method getOwner = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "getOwner");
                    Object owner = PixelmonReflectionHelper.safeInvoke(pixelmon, getOwner);
                    if (!(owner instanceof net.minecraft.server.level.ServerPlayer player)) return -1;

                    // 0 is returned only after onMoveSkillHit has run, which sets this path apart
                    // from every -1 result.
                    if (world.getBlockState(pos).getBlock() == com.brivitra.gigaremo.block.ModBlocks.GIGAREMOGREEN_EBLOCK.get()) {
                        com.brivitra.gigaremo.block.custom.Gigaremogreen_EBlock.onMoveSkillHit(world, pos, player);
                        return 0;
                    }
                    return -1;
                } catch (Throwable t) {
                    com.brivitra.gigaremo.Gigaremo.LOGGER.debug("Error during GigaremoIgnite behaviour", t);
                    return -1;
                }
            };

            // Build TargetType array: MoveSkill.TargetType.BLOCK and MoveSkill.TargetType.MISC_ENTITY
            Class<?> targetType = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill$TargetType");
            // Without the TargetType class the skill is still returned, but no behaviour is
            // attached.
            if (targetType == null) return moveSkill;
            Object blockTarget = targetType.getField("BLOCK").get(null);
            Object miscTarget = targetType.getField("MISC_ENTITY").get(null);
            // The array has length 2, with BLOCK at index 0 and MISC_ENTITY at index 1, and
            // becomes the second argument to behaviour.
            Object arr = java.lang.reflect.Array.newInstance(targetType, 2);
            java.lang.reflect.Array.set(arr, 0, blockTarget);
            java.lang.reflect.Array.set(arr, 1, miscTarget);

            PixelmonReflectionHelper.safeInvoke(moveSkill, behaviour, fn, arr);

            return moveSkill;
        } catch (Throwable t) {
            com.brivitra.gigaremo.Gigaremo.LOGGER.error("Failed to create GigaremoIgnite MoveSkill", t);
            return null;
        }
    }
}
