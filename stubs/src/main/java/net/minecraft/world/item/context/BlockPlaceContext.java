// Stand-in for Minecraft 1.21.1's BlockPlaceContext: who places which stack where.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockPos pos;

    public BlockPlaceContext(Level level, @Nullable Player player, ItemStack stack, BlockPos pos) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    @Nullable public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return stack; }
    /**
     * Always the given position; Minecraft's gives the neighbour across the clicked face when the
     * clicked block cannot be replaced.
     */
    public BlockPos getClickedPos() { return pos; }
}
