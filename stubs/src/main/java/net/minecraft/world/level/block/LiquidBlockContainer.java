// Stand-in for Minecraft 1.21.1's LiquidBlockContainer: a block that can take a liquid into itself.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface LiquidBlockContainer {
    /** Takes the fluid in when the block can; says whether it did. */
    boolean placeLiquid(Level level, BlockPos pos, BlockState state, FluidState fluidState);
}
