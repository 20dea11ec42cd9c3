package com.brivitra.gigaremo.block.custom;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.entity.Gigaremoyellow_EBlockEntity;
import com.brivitra.gigaremo.block.entity.ModBlockEntities;
import com.brivitra.gigaremo.util.ExplosionTracker;
import com.brivitra.gigaremo.util.GigaremoDestructionContext;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * The yellow pair can also be broken by a recorded explosion, without paying any player.
 */
public class Gigaremoyellow_EBlock extends GigaremoEBlock<Gigaremoyellow_EBlockEntity> {
    public Gigaremoyellow_EBlock(Properties properties) {
        super(properties, ModBlockEntities.GIGAREMOYELLOW_EBLOCK_BE, Gigaremoyellow_EBlockEntity::tick);
    }

    /** With YELLOW_REDUCED_RESISTANCE on, a TNT blast is strong enough to destroy it. */
    @Override
    public float getExplosionResistance() {
        // The setting is read on each call, so toggling it takes effect without placing the block
        // again.
        return Config.YELLOW_REDUCED_RESISTANCE.get() ? 1.0F : super.getExplosionResistance();
    }

    /**
     * Removed by an explosion, the pair leaves its broken block. When the blast reaches the upper half first and
     * has the lower half still to remove, the lower half stands till then, so the broken block is not blown away.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only applies on the server, outside a running destruction, at a position the tracker
        // recorded as recently exploded.
        if (!newState.is(this) && !GigaremoDestructionContext.isActive() && level instanceof ServerLevel serverLevel
                && ExplosionTracker.wasRecentlyExploded(serverLevel, pos)) {
            BlockPos lower = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
            // Break now if this is the lower half, or if the blast will not reach the lower one.
            // The current state serves for the effects, since both halves are the same block.
            if (lower.equals(pos) || !ExplosionTracker.wasRecentlyExploded(serverLevel, lower)) {
                destroy(serverLevel, lower, state, ModBlocks.BROKEN_GIGAREMOYELLOW.get(), null);
            } else {
                // The upper half goes first. The context keeps the base onRemove from clearing the
                // lower half, which then breaks when the blast removes it.
                GigaremoDestructionContext.begin();
                try {
                    super.onRemove(state, level, pos, newState, movedByPiston);
                } finally {
                    GigaremoDestructionContext.end();
                }
                // Skips the second super call below; the base removal already ran inside the
                // context.
                return;
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    public static void onMoveSkillHit(ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        breakPair(ModBlocks.GIGAREMOYELLOW_EBLOCK.get(), ModBlocks.BROKEN_GIGAREMOYELLOW.get(), level, pos, player);
    }
}
