/*
 * The blue pair: it ticks Gigaremoblue_EBlockEntity on the server and breaks into
 * BROKEN_GIGAREMOBLUE through breakPair.
 */
package com.brivitra.gigaremo.block.custom;

import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.entity.Gigaremoblue_EBlockEntity;
import com.brivitra.gigaremo.block.entity.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class Gigaremoblue_EBlock extends GigaremoEBlock<Gigaremoblue_EBlockEntity> {
    public Gigaremoblue_EBlock(Properties properties) {
        super(properties, ModBlockEntities.GIGAREMOBLUE_EBLOCK_BE, Gigaremoblue_EBlockEntity::tick);
    }

    /**
     * Either half's position works, and a null player breaks the pair without paying anyone.
     */
    public static void onMoveSkillHit(ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        breakPair(ModBlocks.GIGAREMOBLUE_EBLOCK.get(), ModBlocks.BROKEN_GIGAREMOBLUE.get(), level, pos, player);
    }
}
