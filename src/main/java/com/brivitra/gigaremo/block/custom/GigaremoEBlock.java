/*
 * Base block for a two-tall pair whose halves are two states of one block, told apart by HALF.
 * Placement puts the lower state where the item is used, then setPlacedBy writes the upper half.
 * Removing either half through onRemove clears the other. Subclasses supply a block entity type
 * and a server-side ticker, and call breakPair, which checks that the lower half is ACTIVE and
 * hands off to destroy. destroy wraps its own block changes in GigaremoDestructionContext, so the
 * onRemove calls they set off leave the halves to it.
 */
package com.brivitra.gigaremo.block.custom;

import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.brivitra.gigaremo.util.GigaremoDestructionContext;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * What the four Gigaremo E-blocks share: two halves, ACTIVE, their block entity ticked on the server, and being
 * broken into their broken block.
 */
public abstract class GigaremoEBlock<E extends BlockEntity> extends Block implements EntityBlock {
    /**
     * LOWER marks the half the item placed and UPPER the one above it. Every method finds the
     * partner half one block up or down from this value.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /**
     * ACTIVE starts true. breakPair reads it only from the lower half, so an inactive lower half
     * shields the pair whatever the upper half says.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /**
     * Kept as a supplier and resolved on each get() in newBlockEntity and getTicker, so the type
     * can be looked up after the block itself is built.
     */
    private final Supplier<BlockEntityType<E>> blockEntityType;
    private final BlockEntityTicker<E> ticker;

    protected GigaremoEBlock(Properties properties, Supplier<BlockEntityType<E>> blockEntityType, BlockEntityTicker<E> ticker) {
        super(properties);
        this.blockEntityType = blockEntityType;
        this.ticker = ticker;
        // A fresh pair is a lower half that is active; setPlacedBy derives the upper half from
        // this state.
        registerDefaultState(stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(ACTIVE, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF, ACTIVE);
        // WATERLOGGED joins the state only for subclasses that implement SimpleWaterloggedBlock.
        // getFluidState checks hasProperty first, so colours without it don't throw.
        if (this instanceof SimpleWaterloggedBlock) builder.add(WATERLOGGED);
    }

    /** The lower half goes where the item is used, and only when the upper half has room above it. */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only the space above is checked here; a null return cancels placement, and the test sees
        // that as FAIL.
        return context.getLevel().getBlockState(context.getClickedPos().above()).canBeReplaced() ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half copies the placed state, so ACTIVE and any WATERLOGGED value carry over
        // to it. UPDATE_ALL notifies neighbours and clients.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), UPDATE_ALL);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged state reports a still water source; every other state uses the default
        // fluid.
        return state.hasProperty(WATERLOGGED) && state.getValue(WATERLOGGED) ? Fluids.WATER.defaultFluidState() : super.getFluidState(state);
    }

    /** Removing either half removes the other, unless a destruction already handles both. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // newState.is(this) lets same-block changes such as toggling ACTIVE pass untouched. The
        // context check keeps the halves from clearing each other while destroy is rewriting them
        // itself.
        if (!newState.is(this) && !GigaremoDestructionContext.isActive()) {
            BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            BlockState otherState = level.getBlockState(other);
            // Only a matching partner is cleared. When the partner's own onRemove runs, this
            // position already holds newState, so it finds no partner and the chain stops after
            // one step.
            if (otherState.is(this)) level.setBlock(other, emptied(otherState), UPDATE_ALL);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityType.get().create(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server and only for this block's own type. The unchecked cast holds
        // because type equals blockEntityType.get(), so T is E.
        return level.isClientSide || type != blockEntityType.get() ? null : (BlockEntityTicker<T>) ticker;
    }

    /**
     * Breaks the active pair of {@code block} at pos (either half): the lower half becomes {@code broken}, the upper
     * half air (water when waterlogged), and the player, when given, gets 100 Ranger Points.
     */
    protected static void breakPair(Block block, Block broken, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        BlockState state = level.getBlockState(pos);
        // When pos no longer holds this block, a stale or repeated hit does nothing.
        if (!state.is(block)) return;
        // A hit on the upper half at y=65 of a pair whose lower half is at y=64 resolves to y=64.
        BlockPos lower = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        BlockState lowerState = level.getBlockState(lower);
        if (!lowerState.is(block) || !lowerState.getValue(ACTIVE)) return;
        destroy(level, lower, lowerState, broken, player);
    }

    /** Leaves the broken block in place of a pair that lost its half at pos, whatever its state. */
    protected static void destroy(ServerLevel level, BlockPos lower, BlockState lowerState, Block broken, @Nullable ServerPlayer player) {
        // begin() returns false when a destruction is already running, so a nested call does
        // nothing and pays nothing.
        if (!GigaremoDestructionContext.begin()) return;
        try {
            // Effects are centred on the lower block: a pair at (10, 64, -3) gets them at (10.5,
            // 64.5, -2.5).
            double x = lower.getX() + 0.5;
            double y = lower.getY() + 0.5;
            double z = lower.getZ() + 0.5;
            level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 1, 0, 0, 0, 0.0);
            // 80 particles showing the lower state's texture, spread up to half a block on each
            // axis.
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, lowerState), x, y, z, 80, 0.5, 0.5, 0.5, 0.05);

            BlockPos upper = lower.above();
            // The upper state is read before the lower half changes. emptied then sees whether the
            // upper held water, so a waterlogged top becomes a water source.
            BlockState upperState = level.getBlockState(upper);
            level.setBlock(lower, broken.defaultBlockState(), UPDATE_ALL);
            // The check compares against lowerState's block, not a fixed one. It works for any
            // colour, and an upper position already holding something else is left alone.
            if (upperState.is(lowerState.getBlock())) level.setBlock(upper, emptied(upperState), UPDATE_ALL);
            // Only a named player is paid. The yellow subclass passes null when an explosion
            // destroys the pair.
            if (player != null) RangerPointsManager.addRangerPoints(player, 100);
        } finally {
            // end() sits in finally, so an exception during the world changes can't leave the
            // guard switched on. It is reached only after begin() succeeded.
            GigaremoDestructionContext.end();
        }
    }

    private static BlockState emptied(BlockState state) {
        // Turns a half into a water source if it held water, otherwise into air.
        return state.getFluidState().isSourceOfType(Fluids.WATER) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }
}
