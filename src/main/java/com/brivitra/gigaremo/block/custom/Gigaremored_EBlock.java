/*
 * The red pair: it ticks Gigaremored_EBlockEntity on the server and breaks into BROKEN_GIGAREMORED
 * through breakPair. Because it implements SimpleWaterloggedBlock, its states gain WATERLOGGED.
 */
package com.brivitra.gigaremo.block.custom;

import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.entity.Gigaremored_EBlockEntity;
import com.brivitra.gigaremo.block.entity.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;

/** Waterloggable, as its settings speak of waterlogging it. */
public class Gigaremored_EBlock extends GigaremoEBlock<Gigaremored_EBlockEntity> implements SimpleWaterloggedBlock {
    public Gigaremored_EBlock(Properties properties) {
        super(properties, ModBlockEntities.GIGAREMORED_EBLOCK_BE, Gigaremored_EBlockEntity::tick);
    }

    /**
     * Either half's position works. The pair breaks only while its lower half is ACTIVE, and a
     * null player is not paid.
     */
    public static void onMoveSkillHit(ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        breakPair(ModBlocks.GIGAREMORED_EBLOCK.get(), ModBlocks.BROKEN_GIGAREMORED.get(), level, pos, player);
    }
}
