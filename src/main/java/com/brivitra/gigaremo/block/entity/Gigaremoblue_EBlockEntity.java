/*
 * Runs each server tick of the blue gigaremo block, and only while its ACTIVE state flag is set.
 * When enabled, a redstone signal of exactly 10 at either half destroys it, and the method returns
 * before anything else. Otherwise it enrages every unowned Pixelmon in the configured radius that
 * lacks the "enraged" entity tag. That tag is the state shared across ticks and blocks: once set,
 * the entity is filtered out everywhere.
 */
package com.brivitra.gigaremo.block.entity;

import com.brivitra.gigaremo.block.custom.Gigaremoblue_EBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;

public class Gigaremoblue_EBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {

    public Gigaremoblue_EBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GIGAREMOBLUE_EBLOCK_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, Gigaremoblue_EBlockEntity blockEntity) {
        // Returns early on the client, where there is no ServerLevel for the entity query or the
        // destruction call.
        if (level.isClientSide) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        if (!state.getValue(Gigaremoblue_EBlock.ACTIVE)) return;

        // Redstone-based destruction
        if (com.brivitra.gigaremo.Config.BLUE_REDSTONE_DESTRUCTION.get()) {
            // This is the strongest redstone signal, from 0 to 15, reaching this block from any of
            // its six neighbours.
            int power = level.getBestNeighborSignal(pos);
            int powerOther = 0;
            // The other half is read too, so a signal of 10 at either half counts. Without HALF
            // the value stays 0 and only this block's signal matters.
            if (state.hasProperty(Gigaremoblue_EBlock.HALF)) {
                if (state.getValue(Gigaremoblue_EBlock.HALF) == net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER) {
                    powerOther = level.getBestNeighborSignal(pos.above());
                } else {
                    powerOther = level.getBestNeighborSignal(pos.below());
                }
            }
            // The match must be exact. The return also skips the enrage scan for this tick.
            if (power == 10 || powerOther == 10) {
                Gigaremoblue_EBlock.onMoveSkillHit(serverLevel, pos, null);
                return;
            }
        }
        // Apply enrage effect to Pixelmon entities within radius
        java.util.List<Entity> nearby = serverLevel.getEntities(
                EntityTypeTest.forClass(Entity.class),
                new net.minecraft.world.phys.AABB(pos).inflate(com.brivitra.gigaremo.Config.ENRAGE_COMMAND_RADIUS.get()),
                entity -> {
                    var typeKey = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
                    if (typeKey == null || !typeKey.toString().equals("pixelmon:pixelmon")) return false;
                    // Tagged entities are filtered out, so the NBT rewrite below does not repeat
                    // on them every tick.
                    if (entity.getTags().contains("enraged")) return false; // Skip if already enraged
                    return true;
                }
        );
        for (Entity e : nearby) {
            // Save entity NBT to check Owner tag and set aggression
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            // Takes a full NBT snapshot of the entity. If saveAsPassenger returns false, the
            // entity is left untouched.
            if (e.saveAsPassenger(tag)) {
                // Owned Pixelmon are skipped but never tagged, so they pass the filter again and
                // are saved again on every tick.
                if (tag.contains("Owner")) continue;
                // Set aggression to 2
                tag.putInt("Aggression", 2);
                // Loading the edited snapshot back is how Aggression reaches the entity; the rest
                // of the tag goes back as it was saved.
                e.load(tag);
                // Add enraged tag
                e.addTag("enraged");
                // Apply enraged effect
                if (e instanceof LivingEntity living) {
                    // An Integer.MAX_VALUE duration makes the effect effectively permanent. It
                    // uses amplifier 0, is not ambient, and shows particles as the config says at
                    // this moment.
                    living.addEffect(new MobEffectInstance(com.brivitra.gigaremo.effect.ModEffects.ENRAGED, Integer.MAX_VALUE, 0, false, com.brivitra.gigaremo.Config.ENRAGED_PIXELMON_PARTICLES.get()));
                }
            }
        }
    }
}
