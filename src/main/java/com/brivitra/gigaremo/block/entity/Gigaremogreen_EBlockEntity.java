/*
 * Runs each server tick of the green gigaremo block, and only while ACTIVE. When enabled, it
 * destroys the structure if fire, soul fire or lava touches either half and the upper half is not
 * waterlogged. Only the lower half runs this check, so each pair is tested once per tick. After
 * destruction there is no return, so the scan that enrages nearby unowned, untagged Pixelmon still
 * runs in the same tick.
 */
package com.brivitra.gigaremo.block.entity;

import com.brivitra.gigaremo.block.custom.Gigaremogreen_EBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class Gigaremogreen_EBlockEntity extends BlockEntity {

    public Gigaremogreen_EBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GIGAREMOGREEN_EBLOCK_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, Gigaremogreen_EBlockEntity blockEntity) {
        if (level.isClientSide) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        if (!state.getValue(Gigaremogreen_EBlock.ACTIVE)) return;

        // Check for ignition destruction: if any adjacent block is fire/soul fire/lava and top is not waterlogged
        if (com.brivitra.gigaremo.Config.GREEN_IGNITION_DESTRUCTION.get()) {
            // HALF is read without a hasProperty check, so the state must carry that property.
            if (state.getValue(Gigaremogreen_EBlock.HALF) == DoubleBlockHalf.LOWER) {
                BlockPos top = pos.above();
                BlockState topState = serverLevel.getBlockState(top);
                // This stays false when the upper block has no WATERLOGGED property or reading it
                // throws, so a missing flag counts as dry.
                boolean topWater = false;
                try {
                    if (topState.hasProperty(BlockStateProperties.WATERLOGGED)) {
                        topWater = topState.getValue(BlockStateProperties.WATERLOGGED);
                    }
                } catch (Exception ignored) {}
                if (!topWater) {
                    boolean ignitionNearby = false;
                    // The upper half's six neighbours are scanned first; one of them is the lower
                    // half itself.
                    for (Direction d : Direction.values()) {
                        BlockPos np = top.relative(d);
                        BlockState ns = serverLevel.getBlockState(np);
                        if (ns.is(Blocks.FIRE) || ns.is(Blocks.SOUL_FIRE) || ns.is(Blocks.LAVA)) { ignitionNearby = true; break; }
                    }
                    // The lower half's six neighbours are scanned only when the upper scan found
                    // nothing. A single hit in either scan is enough.
                    if (!ignitionNearby) {
                        for (Direction d : Direction.values()) {
                            BlockPos np = pos.relative(d);
                            BlockState ns = serverLevel.getBlockState(np);
                            if (ns.is(Blocks.FIRE) || ns.is(Blocks.SOUL_FIRE) || ns.is(Blocks.LAVA)) { ignitionNearby = true; break; }
                        }
                    }
                // onMoveSkillHit receives the lower half's position.
                if (ignitionNearby) {
                    Gigaremogreen_EBlock.onMoveSkillHit(serverLevel, pos, null);
                }
                }
            }
        }
        // Apply enrage effect to Pixelmon entities within radius
        java.util.List<Entity> nearby = serverLevel.getEntities(
                EntityTypeTest.forClass(Entity.class),
                new AABB(pos).inflate(com.brivitra.gigaremo.Config.ENRAGE_COMMAND_RADIUS.get()),
                entity -> {
                    var typeKey = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
                    // Keeps only entities whose type id matches, and drops any already tagged
                    // "enraged", so each entity is handled once while it keeps the tag.
                    if (typeKey == null || !typeKey.toString().equals("pixelmon:pixelmon")) return false;
                    if (entity.getTags().contains("enraged")) return false; // Skip if already enraged
                    return true;
                }
        );
        for (Entity e : nearby) {
            // Save entity NBT to check Owner tag and set aggression
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            if (e.saveAsPassenger(tag)) {
                // Owned entities are skipped without a tag, so they are saved again on each tick.
                if (tag.contains("Owner")) continue;
                // Set aggression to 2
                tag.putInt("Aggression", 2);
                // Aggression 2 takes effect only by loading the edited snapshot back into the
                // entity.
                e.load(tag);
                // Add enraged tag
                e.addTag("enraged");
                // Apply enraged effect
                if (e instanceof LivingEntity living) {
                    // Applies an effectively permanent ENRAGED effect at amplifier 0, with
                    // particles set by the config value at this moment.
                    living.addEffect(new MobEffectInstance(com.brivitra.gigaremo.effect.ModEffects.ENRAGED, Integer.MAX_VALUE, 0, false, com.brivitra.gigaremo.Config.ENRAGED_PIXELMON_PARTICLES.get()));
                }
            }
        }
    }
}
