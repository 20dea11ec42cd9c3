// Stand-in for Minecraft 1.21.1's BucketItem: a bucket of a fluid emptied into a block that takes it.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    /**
     * Empties the bucket at pos, the block the player's use aims at (the game's use aims a water bucket at the
     * block looked at when that block takes liquids). Only a block that takes the fluid is filled here.
     */
    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Fills only containers; the game also pours into air.
        return state.getBlock() instanceof LiquidBlockContainer container && container.placeLiquid(level, pos, state, content.defaultFluidState());
    }
}
