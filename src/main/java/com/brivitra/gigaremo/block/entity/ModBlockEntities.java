/*
 * Declares four block entity types under the gigaremo namespace, each built from a constructor
 * reference and tied to exactly one block from ModBlocks. A deferred register creates the types
 * lazily, and only once register attaches it to the event bus.
 */
package com.brivitra.gigaremo.block.entity;

import com.brivitra.gigaremo.block.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "gigaremo");


    /**
     * Each builder lambda runs only at registration time and reads its block through the ModBlocks
     * supplier, so the matching block must be registered before block entity types are. Passing
     * null to build means no data-fixer type is attached.
     */
    public static final Supplier<BlockEntityType<Gigaremoblue_EBlockEntity>> GIGAREMOBLUE_EBLOCK_BE =
            BLOCK_ENTITIES.register("gigaremoblue_eblock_be", () -> BlockEntityType.Builder.of(
                    Gigaremoblue_EBlockEntity::new, new Block[]{ModBlocks.GIGAREMOBLUE_EBLOCK.get()}
            ).build(null));

    public static final Supplier<BlockEntityType<Gigaremogreen_EBlockEntity>> GIGAREMOGREEN_EBLOCK_BE =
            BLOCK_ENTITIES.register("gigaremogreen_eblock", () -> BlockEntityType.Builder.of(
                    Gigaremogreen_EBlockEntity::new, new Block[]{ModBlocks.GIGAREMOGREEN_EBLOCK.get()}
            ).build(null));

    public static final Supplier<BlockEntityType<Gigaremored_EBlockEntity>> GIGAREMORED_EBLOCK_BE =
            BLOCK_ENTITIES.register("gigaremored_eblock_be", () -> BlockEntityType.Builder.of(
                    Gigaremored_EBlockEntity::new, new Block[]{ModBlocks.GIGAREMORED_EBLOCK.get()}
            ).build(null));

    public static final Supplier<BlockEntityType<Gigaremoyellow_EBlockEntity>> GIGAREMOYELLOW_EBLOCK_BE =
            BLOCK_ENTITIES.register("gigaremoyellow_eblock_be", () -> BlockEntityType.Builder.of(
                    Gigaremoyellow_EBlockEntity::new, new Block[]{ModBlocks.GIGAREMOYELLOW_EBLOCK.get()}
            ).build(null));

    /**
     * Call this once while the mod is being set up, with the mod event bus; if it is never called,
     * none of the four suppliers is ever bound.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
