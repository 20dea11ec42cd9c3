/*
 * Registers four broken and four EBlock gigaremo blocks under the "gigaremo" namespace. Each block
 * is paired with a BlockItem of the same name in ModItems.ITEMS. Every field goes through
 * registerBlock, which adds the block supplier and then the item supplier. The register method
 * hooks only the block register onto the event bus.
 */
package com.brivitra.gigaremo.block;

import com.brivitra.gigaremo.block.custom.Broken_Gigaremoblue;
import com.brivitra.gigaremo.block.custom.Broken_Gigaremogreen;
import com.brivitra.gigaremo.block.custom.Broken_Gigaremored;
import com.brivitra.gigaremo.block.custom.Broken_Gigaremoyellow;
import com.brivitra.gigaremo.block.custom.Gigaremoblue_EBlock;
import com.brivitra.gigaremo.block.custom.Gigaremogreen_EBlock;
import com.brivitra.gigaremo.block.custom.Gigaremored_EBlock;
import com.brivitra.gigaremo.block.custom.Gigaremoyellow_EBlock;
import com.brivitra.gigaremo.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("gigaremo");
	
    /**
     * The single-argument strength sets both hardness and blast resistance to 1.0. The EBlock
     * variants below use 4.0 hardness and 100.0 resistance.
     */
    public static final DeferredBlock<Block> BROKEN_GIGAREMOBLUE = registerBlock("broken_gigaremoblue",
            () -> new Broken_Gigaremoblue(BlockBehaviour.Properties.of().noOcclusion().strength(1.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
    public static final DeferredBlock<Block> BROKEN_GIGAREMOGREEN = registerBlock("broken_gigaremogreen",
            () -> new Broken_Gigaremogreen(BlockBehaviour.Properties.of().noOcclusion().strength(1.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
    public static final DeferredBlock<Block> BROKEN_GIGAREMORED = registerBlock("broken_gigaremored",
            () -> new Broken_Gigaremored(BlockBehaviour.Properties.of().noOcclusion().strength(1.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
    public static final DeferredBlock<Block> BROKEN_GIGAREMOYELLOW = registerBlock("broken_gigaremoyellow",
            () -> new Broken_Gigaremoyellow(BlockBehaviour.Properties.of().noOcclusion().strength(1.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
	public static final DeferredBlock<Block> GIGAREMOBLUE_EBLOCK = registerBlock("gigaremoblue_eblock",
            () -> new Gigaremoblue_EBlock(BlockBehaviour.Properties.of().noOcclusion().strength(4.0F, 100.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
	public static final DeferredBlock<Block> GIGAREMOGREEN_EBLOCK = registerBlock("gigaremogreen_eblock",
            () -> new Gigaremogreen_EBlock(BlockBehaviour.Properties.of().noOcclusion().strength(4.0F, 100.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
	public static final DeferredBlock<Block> GIGAREMORED_EBLOCK = registerBlock("gigaremored_eblock",
            () -> new Gigaremored_EBlock(BlockBehaviour.Properties.of().noOcclusion().strength(4.0F, 100.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
	public static final DeferredBlock<Block> GIGAREMOYELLOW_EBLOCK = registerBlock("gigaremoyellow_eblock",
            () -> new Gigaremoyellow_EBlock(BlockBehaviour.Properties.of().noOcclusion().strength(4.0F, 100.0F).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));
           
    
    /**
     * Returns the same holder it registered, so callers resolve the block later with get().
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        DeferredBlock<T> toReturn = BLOCKS.register(name, block);
        registerBlockItem(name, toReturn);
        return toReturn;
    }
    
    private static <T extends Block> void registerBlockItem(String name, DeferredBlock<T> block) {
        // block.get() stays inside the supplier, so it only runs when the item registry builds the
        // item. By then the block register has filled the holder; calling get() eagerly here would
        // fail during static initialization.
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Items added by registerBlockItem also need ModItems.ITEMS registered on the same bus, and
     * this method does not do that.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
