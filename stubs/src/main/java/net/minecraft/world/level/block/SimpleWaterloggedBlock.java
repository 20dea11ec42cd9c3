// Stand-in for Minecraft 1.21.1's SimpleWaterloggedBlock: a block with WATERLOGGED that takes water into itself.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public interface SimpleWaterloggedBlock extends LiquidBlockContainer {
    /** Waterlogs a block that is not waterlogged yet and schedules the water's tick. */
    @Override
    default boolean placeLiquid(Level level, BlockPos pos, BlockState state, FluidState fluidState) {
        if (fluidState.getType() != Fluids.WATER || state.getValue(BlockStateProperties.WATERLOGGED)) return false;
        // There is no client-side check, unlike Minecraft, which only sets the block and schedules
        // the tick off the client.
        level.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, true), Block.UPDATE_ALL);
        level.scheduleTick(pos, fluidState.getType(), fluidState.getType().getTickDelay(level));
        return true;
    }
}
