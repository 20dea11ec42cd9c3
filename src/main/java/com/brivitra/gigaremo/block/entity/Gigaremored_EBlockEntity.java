/*
 * Runs each server tick of the red gigaremo block, and only while ACTIVE. When enabled, it
 * destroys the structure if the block above the lower half is also a red EBlock and is
 * waterlogged. It then enrages nearby Pixelmon that have no Owner entry and no "enraged" tag, in
 * the same tick.
 */
package com.brivitra.gigaremo.block.entity;

import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.custom.Gigaremored_EBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class Gigaremored_EBlockEntity extends BlockEntity {

    public Gigaremored_EBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GIGAREMORED_EBLOCK_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, Gigaremored_EBlockEntity blockEntity) {
        if (level.isClientSide) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        if (!state.getValue(Gigaremored_EBlock.ACTIVE)) return;

        // Fully waterlogged destruction
        if (com.brivitra.gigaremo.Config.RED_WATERLOG_DESTRUCTION.get()) {
            // Only the lower half runs the check, and HALF is read without hasProperty, so the
            // state must carry it.
            if (state.getValue(Gigaremored_EBlock.HALF) == DoubleBlockHalf.LOWER) {
                BlockPos top = pos.above();
                BlockState topState = serverLevel.getBlockState(top);
                // Any other block above, waterlogged or not, never triggers destruction.
                if (topState.getBlock() == ModBlocks.GIGAREMORED_EBLOCK.get()) {
                    // The default is false, so an upper block without WATERLOGGED, or one whose
                    // read throws, counts as dry.
                    boolean topWater = false;
                    try {
                        if (topState.hasProperty(BlockStateProperties.WATERLOGGED)) {
                            topWater = topState.getValue(BlockStateProperties.WATERLOGGED);
                        }
                    } catch (Exception ignored) {}
                    // Only the upper half's flag decides. No return follows, so the enrage scan
                    // still runs this tick.
                    if (topWater) {
                        Gigaremored_EBlock.onMoveSkillHit(serverLevel, pos, null);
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
                    // Matches the shared type id for all Pixelmon, then skips entities already
                    // tagged "enraged".
                    if (typeKey == null || !typeKey.toString().equals("pixelmon:pixelmon")) return false;
                    if (entity.getTags().contains("enraged")) return false; // Skip if already enraged
                    return true;
                }
        );
        for (Entity e : nearby) {
            // Save entity NBT to check Owner tag and set aggression
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            if (e.saveAsPassenger(tag)) {
                // Owned Pixelmon are left untagged, so they reach this check again on every tick.
                if (tag.contains("Owner")) continue;
                // Set aggression to 2
                tag.putInt("Aggression", 2);
                // The edited snapshot is loaded back, which is what applies Aggression 2.
                e.load(tag);
                // Add enraged tag
                e.addTag("enraged");
                // Apply enraged effect
                if (e instanceof LivingEntity living) {
                    // The effect's particle visibility is fixed by the config value when the
                    // effect is applied.
                    living.addEffect(new MobEffectInstance(com.brivitra.gigaremo.effect.ModEffects.ENRAGED, Integer.MAX_VALUE, 0, false, com.brivitra.gigaremo.Config.ENRAGED_PIXELMON_PARTICLES.get()));
                }
            }
        }
    }
}
