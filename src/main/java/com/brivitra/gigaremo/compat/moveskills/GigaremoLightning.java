/*
 * Builds a Pixelmon "lightning_bolt" move skill entirely through reflection and returns it as a
 * plain Object, or null when the MoveSkill class is not found or any setup step throws. create
 * sets the skill's name and description keys, a cooldown of 500, a range of 7, PP use, an overlay
 * sprite and a list of move names, then attaches a behaviour function for block and misc-entity
 * targets. At use time that function resolves a target position and the server level, subtracts
 * the Pokémon's speed stat from the skill's cooldown, and picks a strike point. With rod
 * protection on, a nearby lightning rod takes the bolt; otherwise it hits the target, first
 * notifying the mod's blue block if that block is there. It returns the reduced cooldown, or -1
 * when the target or server level is missing, the ordinary bolt cannot be created, or an error is
 * thrown.
 */
package com.brivitra.gigaremo.compat.moveskills;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.Gigaremo;
import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.custom.Gigaremoblue_EBlock;
import com.brivitra.gigaremo.compat.PixelmonReflectionHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public final class GigaremoLightning {
    private GigaremoLightning() {}

    /**
     * Each call builds a new skill instance, typed as Object because the MoveSkill class is only
     * reached reflectively.
     */
    public static Object create() {
        try {
            Class<?> moveSkillClass = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill");
            if (moveSkillClass == null) return null;

            Object moveSkill = moveSkillClass.getConstructor(String.class).newInstance("lightning_bolt");

            PixelmonReflectionHelper.safeInvoke(moveSkill, PixelmonReflectionHelper.safeMethod(moveSkillClass, "name", String.class), "pixelmon.moveskill.lightning_bolt");
            PixelmonReflectionHelper.safeInvoke(moveSkill, PixelmonReflectionHelper.safeMethod(moveSkillClass, "descriptions", String[].class), (Object) new String[]{"pixelmon.moveskill.lightning_bolt.description"});
            // The value is kept in a local so the behaviour lambda can fall back to the same 500
            // when the skill's cooldown cannot be read back.
            int defaultBaseCooldown = 500;
            PixelmonReflectionHelper.safeInvoke(moveSkill, PixelmonReflectionHelper.safeMethod(moveSkillClass, "cooldown", int.class), defaultBaseCooldown);
            PixelmonReflectionHelper.safeInvoke(moveSkill, PixelmonReflectionHelper.safeMethod(moveSkillClass, "range", int.class), 7);
            PixelmonReflectionHelper.safeInvoke(moveSkill, PixelmonReflectionHelper.safeMethod(moveSkillClass, "usePP", boolean.class), true);

            // The sprite is a ResourceLocation built reflectively through fromNamespaceAndPath,
            // pointing at a texture under the pixelmon namespace.
            Class<?> rlClass = PixelmonReflectionHelper.safeClass("net.minecraft.resources.ResourceLocation");
            Method fromNamespaceAndPath = PixelmonReflectionHelper.safeMethod(rlClass, "fromNamespaceAndPath", String.class, String.class);
            Object rl = PixelmonReflectionHelper.safeInvokeStatic(rlClass, fromNamespaceAndPath, "pixelmon", "textures/gui/overlay/externalmoves/lightning.png");
            PixelmonReflectionHelper.safeInvoke(moveSkill, PixelmonReflectionHelper.safeMethod(moveSkillClass, "sprite", rlClass), rl);

            PixelmonReflectionHelper.safeInvoke(moveSkill, PixelmonReflectionHelper.safeMethod(moveSkillClass, "addAnyMoves", String[].class), (Object) new String[]{"Thunderbolt", "Bolt Strike", "Thunder", "Spark", "Discharge", "Fusion Bolt", "Thunder Shock"});

            // behaviour: BiFunction<pixelmon, target data, cooldown> that strikes lightning at the target
            Method behaviour = PixelmonReflectionHelper.safeMethod(moveSkillClass, "behaviour", BiFunction.class, Class.forName("[Lcom.pixelmonmod.pixelmon.api.moveskills.MoveSkill$TargetType;"));

            // The lambda captures moveSkill and defaultBaseCooldown. pixelmon is the acting entity
            // and data the target, both untyped because their classes come from Pixelmon. Every
            // early exit returns -1.
            BiFunction<Object, Object, Integer> fn = (pixelmon, data) -> {
                try {
                    // resolve a target BlockPos: accept BlockPos, LivingEntity, or a Tuple whose first element is one of them
                    BlockPos pos = null;
                    if (data != null) {
                        // Tuple is looked up on every call. Only its first element is inspected,
                        // so a target held in the second element is ignored.
                        Class<?> tupleClass = PixelmonReflectionHelper.safeClass("net.minecraft.util.Tuple");
                        if (tupleClass != null && tupleClass.isInstance(data)) {
                            Method getA = PixelmonReflectionHelper.safeMethod(tupleClass, "getA");
                            Object a = PixelmonReflectionHelper.safeInvoke(data, getA);
                            if (a instanceof BlockPos bp) pos = bp;
                            else if (a instanceof LivingEntity le) pos = le.blockPosition();
                        } else if (data instanceof LivingEntity le) {
                            pos = le.blockPosition();
                        } else if (data instanceof BlockPos bp) {
                            pos = bp;
                        }
                    }
                    // Null data, or data of any other type, ends here before any world access.
                    if (pos == null) return -1;
                    // resolve the Level via reflection
                    Level level = null;
                    Method levelGetter = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "level");
                    Object lvl = PixelmonReflectionHelper.safeInvoke(pixelmon, levelGetter);
                    if (lvl instanceof Level l) level = l;

                    // Bolts are only spawned on the server, so a client Level, or a level() result
                    // that is not a Level, stops here.
                    if (!(level instanceof ServerLevel world)) return -1;

                    ServerPlayer owner = null;
                    Method ownerGetter = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "getOwner");
                    Object ownerObj = PixelmonReflectionHelper.safeInvoke(pixelmon, ownerGetter);
                    // owner stays null when the result is not a ServerPlayer. It is used only for
                    // the blue block notification, where it is passed on unchanged.
                    if (ownerObj instanceof ServerPlayer sp) owner = sp;

                    // determine cooldown and reduce it by the speed stat
                    int baseCooldown = defaultBaseCooldown;
                    // The cooldown is read back from the skill at each use, so a later change to
                    // it takes effect. A non-Number result keeps 500.
                    Method cooldownGetter = PixelmonReflectionHelper.safeMethod(moveSkill.getClass(), "cooldown");
                    Object cdObj = PixelmonReflectionHelper.safeInvoke(moveSkill, cooldownGetter);
                    if (cdObj instanceof Number n) baseCooldown = n.intValue();

                    int speedStat = 0;
                    // try to obtain pokemon and its speed stat via reflection
                    Method getPokemon = PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "getPokemon");
                    Object pokemon = PixelmonReflectionHelper.safeInvoke(pixelmon, getPokemon);
                    if (pokemon != null) {
                        Class<?> battleStatsType = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.pokemon.stats.BattleStatsType");
                        Object speedEnum = PixelmonReflectionHelper.safeFieldGet(battleStatsType, "SPEED");
                        Method getStat = PixelmonReflectionHelper.safeMethod(pokemon.getClass(), "getStat", battleStatsType);
                        Object statVal = PixelmonReflectionHelper.safeInvoke(pokemon, getStat, speedEnum);
                        if (statVal instanceof Number n2) speedStat = n2.intValue();
                    }

                    // Example: a base of 500 and a speed of 120 give 380. A speed of 600 would
                    // give -100, which max clamps to 0, so the cooldown returned here is never
                    // negative.
                    int finalCooldown = Math.max(0, baseCooldown - speedStat);

                    // if a lightning rod is nearby, strike the rod instead and return final cooldown
                    if (Config.LIGHTNING_ROD_PROTECTION.get()) {
                        // The search cube spans pos ±5 on every axis, which is 11×11×11 = 1331
                        // positions, scanned in betweenClosed's order. The first rod found wins.
                        int radius = 5;
                        BlockPos rodPos = null;
                        // search a small cube around the targeted pos for lightning rod
                        for (BlockPos check : BlockPos.betweenClosed(pos.offset(-radius, -radius, -radius), pos.offset(radius, radius, radius))) {
                            if (world.getBlockState(check).is(Blocks.LIGHTNING_ROD)) {
                                // betweenClosed reuses one mutable position across iterations, so
                                // it is copied before the loop is left.
                                rodPos = check.immutable();
                                break;
                            }
                        }
                        if (rodPos != null) {
                            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(world);
                            if (lightning != null) {
                                // Adding 0.5 centres the bolt on the block's X and Z, while Y
                                // stays at the block's base.
                                lightning.moveTo(rodPos.getX() + 0.5, rodPos.getY(), rodPos.getZ() + 0.5);
                                world.addFreshEntity(lightning);
                            }
                            // The reduced cooldown is returned even if the bolt could not be
                            // created, and the original target is not struck.
                            return finalCooldown;
                        }
                    }

                    // if target is our electric block, notify it and strike at the block position
                    if (world.getBlockState(pos).getBlock() == ModBlocks.GIGAREMOBLUE_EBLOCK.get()) {
                        // The block is notified before its bolt spawns, and owner may be null
                        // here.
                        Gigaremoblue_EBlock.onMoveSkillHit(world, pos, owner);
                        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(world);
                        if (bolt != null) {
                            bolt.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                            world.addFreshEntity(bolt);
                        }
                        return finalCooldown;
                    }

                    // otherwise just spawn ordinary lightning bolt
                    LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(world);
                    if (bolt != null) {
                        bolt.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                        world.addFreshEntity(bolt);
                        return finalCooldown;
                    }
                    // This is reached only when the ordinary bolt could not be created.
                    return -1;
                } catch (Throwable t) {
                    // Any failure during a use is logged at debug level and reported as -1 instead
                    // of propagating out of the behaviour.
                    Gigaremo.LOGGER.debug("Error during GigaremoLightning behaviour", t);
                    return -1;
                }
            };

            // behaviour takes a TargetType array as its second parameter, so BLOCK and MISC_ENTITY
            // are packed into an array created with the enum's own component type rather than an
            // Object[].
            Class<?> targetType = PixelmonReflectionHelper.safeClass("com.pixelmonmod.pixelmon.api.moveskills.MoveSkill$TargetType");
        Object blockTarget = PixelmonReflectionHelper.safeFieldGet(targetType, "BLOCK");
        Object miscTarget = PixelmonReflectionHelper.safeFieldGet(targetType, "MISC_ENTITY");
        Object arr = Array.newInstance(targetType, 2);
        Array.set(arr, 0, blockTarget);
        Array.set(arr, 1, miscTarget);
            PixelmonReflectionHelper.safeInvoke(moveSkill, behaviour, fn, arr);

            return moveSkill;
        } catch (Throwable t) {
            // Any failure during setup discards the partly configured skill and returns null.
            Gigaremo.LOGGER.error("Failed to create GigaremoLightning MoveSkill", t);
            return null;
        }
    }
}
