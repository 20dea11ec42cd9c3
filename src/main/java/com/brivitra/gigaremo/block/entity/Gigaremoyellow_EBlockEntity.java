/*
 * Runs each server tick of the yellow gigaremo block, and only while ACTIVE; it has no destruction
 * check. It finds Pixelmon within the configured radius that lack the "enraged" tag and skips
 * those whose saved NBT has an Owner entry. For each remaining one it reloads edited NBT to set
 * Aggression 2, adds the tag and applies an effectively permanent ENRAGED effect.
 */
package com.brivitra.gigaremo.block.entity;

import com.brivitra.gigaremo.block.custom.Gigaremoyellow_EBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class Gigaremoyellow_EBlockEntity extends BlockEntity {

    public Gigaremoyellow_EBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GIGAREMOYELLOW_EBLOCK_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, Gigaremoyellow_EBlockEntity blockEntity) {
        if (level.isClientSide) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        // An inactive block does nothing at all, not even the entity query.
        if (!state.getValue(Gigaremoyellow_EBlock.ACTIVE)) return;

        // Apply enrage effect to Pixelmon entities within radius
        java.util.List<Entity> nearby = serverLevel.getEntities(
                EntityTypeTest.forClass(Entity.class),
                new AABB(pos).inflate(com.brivitra.gigaremo.Config.ENRAGE_COMMAND_RADIUS.get()),
                entity -> {
                    var typeKey = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
                    // A missing registry key or any other type id rejects the entity. An existing
                    // "enraged" tag rejects it as well, so each entity is handled once.
                    if (typeKey == null || !typeKey.toString().equals("pixelmon:pixelmon")) return false;
                    if (entity.getTags().contains("enraged")) return false; // Skip if already enraged
                    return true;
                }
        );
        for (Entity e : nearby) {
            // Save entity NBT to check Owner tag and set aggression
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            if (e.saveAsPassenger(tag)) {
                // Owned entities are skipped without tagging and are saved again on later ticks.
                if (tag.contains("Owner")) continue;
                // Set aggression to 2
                tag.putInt("Aggression", 2);
                // The Aggression change reaches the entity only through this reload of the edited
                // snapshot.
                e.load(tag);
                // Add enraged tag
                e.addTag("enraged");
                // Apply enraged effect
                if (e instanceof LivingEntity living) {
                    // Particle visibility follows the config at this moment and stays fixed for
                    // the effect's lifetime.
                    living.addEffect(new MobEffectInstance(com.brivitra.gigaremo.effect.ModEffects.ENRAGED, Integer.MAX_VALUE, 0, false, com.brivitra.gigaremo.Config.ENRAGED_PIXELMON_PARTICLES.get()));
                }
            }
        }
    }
}
