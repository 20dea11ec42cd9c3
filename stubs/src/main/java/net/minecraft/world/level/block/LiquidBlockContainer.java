// Stand-in for Minecraft 1.21.1's LiquidBlockContainer: a block that can take a liquid into itself.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public interface LiquidBlockContainer {
    boolean canPlaceLiquid(@Nullable Player player, LevelReader level, BlockPos pos, BlockState state, Fluid fluid);

    boolean placeLiquid(Level level, BlockPos pos, BlockState state, FluidState fluidState);
}
