/*
 * Builds the "flood" move skill. A configurer passed to PixelmonMoveSkillFactory.create
 * reflectively sets the skill's name, descriptions, sprite, cooldown, PP use, range and the move
 * names given to addAnyMoves. The core is a block-target behaviour: in a dimension whose path
 * contains "nether" it turns a lava source into obsidian, and elsewhere it fills a cauldron,
 * waterlogs a block or places water beside the hit face. The behaviour returns 800 when it changed
 * a block and -1 on every other path.
 */
package com.brivitra.gigaremo.compat.moveskills;

import com.brivitra.gigaremo.compat.PixelmonMoveSkillFactory;
import com.brivitra.gigaremo.compat.PixelmonReflectionHelper;

public class GigaremoFlood {

    /**
     * Builds the Flood move skill implementation and returns the MoveSkill instance.
     * Uses reflection to avoid compile-time dependency on Pixelmon API classes.
     */
    public static Object create() {
        return PixelmonMoveSkillFactory.create("flood", moveSkill -> {
            try {
                Class<?> moveSkillClass = moveSkill.getClass();
                // Each setter is resolved with getMethod against its exact parameter type, and all
                // lookups happen before any invoke. If one setter is missing, the
                // NoSuchMethodException jumps to the outer catch, so no setter runs and the error
                // is logged.
                java.lang.reflect.Method name = moveSkillClass.getMethod("name", String.class);
                java.lang.reflect.Method descriptions = moveSkillClass.getMethod("descriptions", String[].class);
                java.lang.reflect.Method sprite = moveSkillClass.getMethod("sprite", net.minecraft.resources.ResourceLocation.class);
                java.lang.reflect.Method cooldown = moveSkillClass.getMethod("cooldown", int.class);
                java.lang.reflect.Method usePP = moveSkillClass.getMethod("usePP", boolean.class);
                java.lang.reflect.Method addAnyMoves = moveSkillClass.getMethod("addAnyMoves", String[].class);
                java.lang.reflect.Method rangeMethod = moveSkillClass.getMethod("range", int.class);
                java.lang.reflect.Method behaviourBlockTarget = moveSkillClass.getMethod("behaviourBlockTarget", java.util.function.BiFunction.class);

                name.invoke(moveSkill, "pixelmon.moveskill.flood");
                // The cast to Object makes the String array the single varargs argument to invoke
                // instead of spreading it into separate arguments; addAnyMoves below relies on the
                // same cast.
                descriptions.invoke(moveSkill, (Object) new String[]{"pixelmon.moveskill.flood.description1", "pixelmon.moveskill.flood.description2"});
                // Build ResourceLocation via reflection: net.minecraft.resources.ResourceLocation
                Class<?> rlClass = PixelmonReflectionHelper.safeClass("net.minecraft.resources.ResourceLocation");
                // The sprite is set only when ResourceLocation loads. fromNamespaceAndPath is
                // static, hence the null receiver.
                if (rlClass != null) {
                    java.lang.reflect.Method rlFactory = rlClass.getMethod("fromNamespaceAndPath", String.class, String.class);
                    Object rl = rlFactory.invoke(null, "gigaremo", "textures/gui/overlay/externalmoves/flood.png");
                    sprite.invoke(moveSkill, rl);
                }
                // This cooldown of 800 equals the value the behaviour returns after each
                // successful action.
                cooldown.invoke(moveSkill, 800);
                usePP.invoke(moveSkill, true);
                rangeMethod.invoke(moveSkill, 7);
                addAnyMoves.invoke(moveSkill, (Object) new String[]{"Brine", "Chilling Water", "Hydro Cannon", "Hydro Pump", "Liquidation", "Octazooka", "Soak", "Surf", "Water Gun", "Water Pulse", "Water Sport", "Water Spout", "Waterfall", "Wave Crash", "Whirlpool"});

                // Behaviour: block-target handler that places water, fills cauldrons or turns nether lava into obsidian
                java.util.function.BiFunction<Object, Object, Integer> fn = (pixelmon, data) -> {
                    try {
                        net.minecraft.core.BlockPos pos = null;
                        net.minecraft.core.Direction face = null;
                        // The data may be a Tuple carrying a BlockPos and a Direction in either
                        // slot, or a bare BlockPos. For example, Tuple(pos, UP) gives pos with
                        // face UP, while a bare BlockPos leaves face null, so later water is
                        // placed at pos itself.
                        if (data instanceof net.minecraft.util.Tuple<?, ?> tup) {
                            Object a = tup.getA();
                            Object b = tup.getB();
                            if (a instanceof net.minecraft.core.BlockPos bp) pos = bp;
                            else if (b instanceof net.minecraft.core.BlockPos bp) pos = bp;
                            if (b instanceof net.minecraft.core.Direction d) face = d;
                            else if (a instanceof net.minecraft.core.Direction d) face = d;
                        } else if (data instanceof net.minecraft.core.BlockPos bp) {
                            pos = bp;
                        }
                        if (pos == null) return -1;

                        // The level comes from Entity.level() when the user is an entity, and
                        // otherwise from a reflective level() method or, failing that, a level
                        // field. Only a ServerLevel lets the behaviour continue, so a client level
                        // returns -1.
                        net.minecraft.world.level.Level level = null;
                        if (pixelmon instanceof net.minecraft.world.entity.Entity entity) {
                            level = entity.level();
                        } else if (pixelmon != null) {
                            // attempt method level()
                            java.lang.reflect.Method levelGetter = com.brivitra.gigaremo.compat.PixelmonReflectionHelper.safeMethod(pixelmon.getClass(), "level");
                            if (levelGetter != null) {
                                Object lvl = com.brivitra.gigaremo.compat.PixelmonReflectionHelper.safeInvoke(pixelmon, levelGetter);
                                if (lvl instanceof net.minecraft.world.level.Level l) level = l;
                            } else {
                                java.lang.reflect.Field field = com.brivitra.gigaremo.compat.PixelmonReflectionHelper.safeField(pixelmon.getClass(), "level");
                                Object lvl = com.brivitra.gigaremo.compat.PixelmonReflectionHelper.safeGet(field, pixelmon);
                                if (lvl instanceof net.minecraft.world.level.Level l) level = l;
                            }
                        }
                        if (!(level instanceof net.minecraft.server.level.ServerLevel serverLevel)) return -1;

                        net.minecraft.world.level.block.state.BlockState targetState = serverLevel.getBlockState(pos);

                        // This is a substring match on the dimension path, so "the_nether" or any
                        // other dimension whose path contains "nether" takes this branch, where
                        // water is never placed.
                        String dimPath = serverLevel.dimension().location().getPath();
                        if (dimPath != null && dimPath.contains("nether")) {
                            // Only a lava source qualifies; flowing lava returns -1. nextInt(100)
                            // == 0 gives a 1-in-100 chance of crying obsidian instead of obsidian.
                            if (targetState.is(net.minecraft.world.level.block.Blocks.LAVA) && targetState.getFluidState().isSourceOfType(net.minecraft.world.level.material.Fluids.LAVA)) {
                                java.util.Random rand = new java.util.Random();
                                net.minecraft.world.level.block.state.BlockState replacement = rand.nextInt(100) == 0
                                        ? net.minecraft.world.level.block.Blocks.CRYING_OBSIDIAN.defaultBlockState()
                                        : net.minecraft.world.level.block.Blocks.OBSIDIAN.defaultBlockState();
                                serverLevel.setBlock(pos, replacement, 3);
                                return 800;
                            } else return -1;
                        } else {
                            // An empty or partly filled cauldron becomes a water cauldron at LEVEL
                            // 3. If setting that property throws, the default water cauldron state
                            // is placed instead.
                            if (targetState.is(net.minecraft.world.level.block.Blocks.CAULDRON) || targetState.is(net.minecraft.world.level.block.Blocks.WATER_CAULDRON)) {
                                net.minecraft.world.level.block.state.BlockState newState = net.minecraft.world.level.block.Blocks.WATER_CAULDRON.defaultBlockState();
                                try {
                                    newState = newState.setValue(net.minecraft.world.level.block.LayeredCauldronBlock.LEVEL, 3);
                                } catch (Exception e) {
                                    // ignore if property not present
                                }
                                serverLevel.setBlock(pos, newState, 3);
                                return 800;
                            } else if (targetState.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED)) {
                                boolean already = targetState.getOptionalValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED).orElse(false);
                                if (!already) {
                                    serverLevel.setBlock(pos, targetState.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED, true), 3);
                                    serverLevel.scheduleTick(pos, net.minecraft.world.level.material.Fluids.WATER, net.minecraft.world.level.material.Fluids.WATER.getTickDelay(serverLevel));
                                    return 800;
                                } else return -1;
                            } else {
                                // Any other block gets a water source on the neighbouring position
                                // on the hit face, but only if that position is air. For example,
                                // hitting stone at (0,64,0) with face UP places water at (0,65,0).
                                net.minecraft.core.BlockPos placePos = face != null ? pos.relative(face) : pos;
                                if (serverLevel.getBlockState(placePos).isAir()) {
                                    serverLevel.setBlock(placePos, net.minecraft.world.level.block.Blocks.WATER.defaultBlockState(), 3);
                                    serverLevel.scheduleTick(placePos, net.minecraft.world.level.material.Fluids.WATER, net.minecraft.world.level.material.Fluids.WATER.getTickDelay(serverLevel));
                                    return 800;
                                } else return -1;
                            }
                        }
                    } catch (Throwable t) {
                        // Any exception inside the behaviour is logged at debug level and reported
                        // as -1, the same result as taking no action.
                        com.brivitra.gigaremo.Gigaremo.LOGGER.debug("Error during GigaremoFlood behaviour", t);
                        return -1;
                    }
                };

                behaviourBlockTarget.invoke(moveSkill, fn);
            } catch (Throwable t) {
                com.brivitra.gigaremo.Gigaremo.LOGGER.error("Failed to configure MoveSkill 'flood'", t);
            }
        });
    }
}
