/*
 * Generates block tag data for the gigaremo namespace. It lists eight of the mod's blocks, four
 * broken and four eblock variants, under the vanilla pickaxe-mineable tag. NeoForge data
 * generation calls addTags once the registry lookup future completes.
 */
package com.brivitra.gigaremo.datagen;

import com.brivitra.gigaremo.block.ModBlocks;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class ModBlockTagProvider extends BlockTagsProvider {
    public ModBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "gigaremo", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // The .get() calls resolve ModBlocks' holders at generation time, so a holder that is not
        // bound fails here instead of writing a tag.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(ModBlocks.BROKEN_GIGAREMOBLUE.get())
                .add(ModBlocks.BROKEN_GIGAREMOGREEN.get())
                .add(ModBlocks.BROKEN_GIGAREMORED.get())
                .add(ModBlocks.BROKEN_GIGAREMOYELLOW.get())
                .add(ModBlocks.GIGAREMOBLUE_EBLOCK.get())
                .add(ModBlocks.GIGAREMOGREEN_EBLOCK.get())
                .add(ModBlocks.GIGAREMORED_EBLOCK.get())
                .add(ModBlocks.GIGAREMOYELLOW_EBLOCK.get());
    }
}
