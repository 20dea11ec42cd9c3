/*
 * Builds a Pixelmon "rock_smash" move skill by reflection whose only effect is to notify the mod's
 * yellow block when that block is targeted. create constructs the skill, attaches a behaviour for
 * block and misc-entity targets, and returns it; it returns null when MoveSkill is missing or
 * setup throws. No name, cooldown, range or sprite is set here. The behaviour resolves a target
 * position, the server level and a player owner, calls the yellow block's hit handler and returns
 * 0, or returns -1 in every other case.
 */
package com.brivitra.gigaremo.compat.moveskills;

import com.brivitra.gigaremo.Gigaremo;
import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.custom.Gigaremoyellow_EBlock;
import com.brivitra.gigaremo.compat.PixelmonReflectionHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class GigaremoRockSmash {
    private GigaremoRockSmash() {}

    public static Object create() {
        try {
            Class<?> moveSkillClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill");
            if (moveSkillClass == null) return null;

            // Unlike the lightning skill, nothing is configured on this skill besides its
            // behaviour.
            Object moveSkill = moveSkillClass.getConstructor(String.class).newInstance("rock_smash");

            Method behaviour = PixelmonReflectionHelper.safeMethod(moveSkillClass, "behaviour", BiFunction.class, Class.forName("[Lcom.pixelmonmod.pixelmon.api.moveskills.MoveSkill$TargetType;"));

            // A Tuple yields a target only when its first element is a BlockPos, and a bare
            // BlockPos passed as data is not accepted, so both leave pos null.
            BiFunction<Object, Object, Integer> fn = (pixelmon, data) -> {
                try {
                    BlockPos pos = null;
                    if (data != null) {
                        Class<?> tupleClass = PixelmonReflectionHelper.safeClass("net.minecraft.util.Tuple");
                        if (tupleClass != null && tupleClass.isInstance(data)) {
                            Method getA = PixelmonReflectionHelper.safeMethod(tupleClass, "getA");
                            Object a = PixelmonReflectionHelper.safeInvoke(data, getA);
                            if (a instanceof BlockPos bp) pos = bp;
                        } else if (data instanceof LivingEntity le) {
                            pos = le.blockPosition();
                        }
                    }
                    if (pos == null) return -1;
                    // The level is fetched with "level", as in the lightning skill; the name must
                    // match whatever the pixelmon class exposes.
                    Method getLevel = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "level");
                    Object lvl = PixelmonReflectionHelper.safeInvoke(pixelmon, getLevel);
                    if (!(lvl instanceof ServerLevel world)) return -1;
                    Method getOwner = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "getOwner");
                    Object owner = PixelmonReflectionHelper.safeInvoke(pixelmon, getOwner);
                    // A ServerPlayer owner is required because the yellow block's handler receives
                    // it, so a Pokémon without a player owner gets -1.
                    if (!(owner instanceof ServerPlayer player)) return -1;

                    if (world.getBlockState(pos).getBlock() == ModBlocks.GIGAREMOYELLOW_EBLOCK.get()) {
                        Gigaremoyellow_EBlock.onMoveSkillHit(world, pos, player);
                        // A successful hit returns 0 as the cooldown, while targeting any other
                        // block does nothing and returns -1.
                        return 0;
                    }
                    return -1;
                } catch (Throwable t) {
                    Gigaremo.LOGGER.debug("Error during GigaremoRockSmash behaviour", t);
                    return -1;
                }
            };

            Class<?> targetType = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill$TargetType");
            // Without the TargetType class, the skill is returned with no behaviour attached.
            if (targetType == null) return moveSkill;
            // getField reads the public enum constants directly. A missing constant throws, the
            // exception is caught below, and create returns null.
            Object blockTarget = targetType.getField("BLOCK").get(null);
            Object miscTarget = targetType.getField("MISC_ENTITY").get(null);
            Object arr = Array.newInstance(targetType, 2);
            Array.set(arr, 0, blockTarget);
            Array.set(arr, 1, miscTarget);
            PixelmonReflectionHelper.safeInvoke(moveSkill, behaviour, fn, arr);

            return moveSkill;
        } catch (Throwable t) {
            Gigaremo.LOGGER.error("Failed to create GigaremoRockSmash MoveSkill", t);
            return null;
        }
    }
}
