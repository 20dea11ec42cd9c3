/*
 * The green pair: it ticks Gigaremogreen_EBlockEntity on the server and breaks into
 * BROKEN_GIGAREMOGREEN through breakPair. Because it implements SimpleWaterloggedBlock, its states
 * gain WATERLOGGED.
 */
package com.brivitra.gigaremo.block.custom;

import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.entity.Gigaremogreen_EBlockEntity;
import com.brivitra.gigaremo.block.entity.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;

/** Waterloggable, as its settings speak of waterlogging it. */
public class Gigaremogreen_EBlock extends GigaremoEBlock<Gigaremogreen_EBlockEntity> implements SimpleWaterloggedBlock {
    public Gigaremogreen_EBlock(Properties properties) {
        super(properties, ModBlockEntities.GIGAREMOGREEN_EBLOCK_BE, Gigaremogreen_EBlockEntity::tick);
    }

    /**
     * Either half's position works. The pair breaks only while its lower half is ACTIVE, and a
     * null player is not paid.
     */
    public static void onMoveSkillHit(ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        breakPair(ModBlocks.GIGAREMOGREEN_EBLOCK.get(), ModBlocks.BROKEN_GIGAREMOGREEN.get(), level, pos, player);
    }
}
