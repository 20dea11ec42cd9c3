/*
 * Sets the mod up when the loader builds it. The constructor hands each deferred register and each
 * load-time listener to the mod event bus and registers the common config. It puts the explosion
 * tracker, the logout listener, the command hook and the village street injection on the game bus.
 * The interaction-result registrations wait for common setup and run inside enqueueWork. Data
 * generation adds the block tag provider only when server data is generated.
 */
package com.brivitra.gigaremo;

import com.brivitra.gigaremo.block.ModBlocks;
import com.brivitra.gigaremo.block.entity.ModBlockEntities;
import com.brivitra.gigaremo.command.RangerPointsCommands;
import com.brivitra.gigaremo.compat.PixelmonMoveSkillCompat;
import com.brivitra.gigaremo.datagen.ModBlockTagProvider;
import com.brivitra.gigaremo.effect.ModEffects;
import com.brivitra.gigaremo.interaction.result.DefeatNPCGiveRangerPointsInteractionResult;
import com.brivitra.gigaremo.interaction.result.GiveRangerPointsInteractionResult;
import com.brivitra.gigaremo.interaction.result.RangerCloseShopInteractionResult;
import com.brivitra.gigaremo.interaction.result.RangerOpenShopInteractionResult;
import com.brivitra.gigaremo.interaction.result.RangerTieredDialogueInteractionResult;
import com.brivitra.gigaremo.item.ModItems;
import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.RangerPointsBattleHandler;
import com.brivitra.gigaremo.ranger.RangerPointsLogoutListener;
import com.brivitra.gigaremo.util.ExplosionTracker;
import com.brivitra.gigaremo.util.PixelmonReflectionRegistrar;
import com.brivitra.gigaremo.worldgen.GigaremoWorldgen;
import com.brivitra.gigaremo.worldgen.VillageInjection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The mod's entry point: joins every part to the mod bus and the game bus.
 */
@Mod(Gigaremo.MODID)
public class Gigaremo {
    public static final String MODID = "gigaremo";
    public static final Logger LOGGER = LoggerFactory.getLogger(Gigaremo.class);

    public Gigaremo(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEffects.register(modEventBus);
        GigaremoWorldgen.register(modEventBus);
        RangerPointsBattleHandler.register(modEventBus);
        // Payload registration happens only when this mod-bus event fires, so
        // GigaremoNetwork.register is added as a listener and is not called directly.
        modEventBus.addListener(GigaremoNetwork::register);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::gatherData);

        // The blocks read values of Config.SPEC, such as YELLOW_REDUCED_RESISTANCE, at run time,
        // so changing a setting takes effect without rebuilding the blocks.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        NeoForge.EVENT_BUS.register(ExplosionTracker.class);
        NeoForge.EVENT_BUS.register(RangerPointsLogoutListener.class);
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        NeoForge.EVENT_BUS.addListener(VillageInjection::injectStreets);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda until the parallel setup phase is over. Each string id is
        // paired with one result type's CODEC and class, so the id, the codec and the class have
        // to stay in step.
        event.enqueueWork(() -> {
            PixelmonMoveSkillCompat.tryInit();
            PixelmonReflectionRegistrar.registerInteractionResult("gigaremo:give_ranger_points",
                    GiveRangerPointsInteractionResult.CODEC, GiveRangerPointsInteractionResult.class);
            PixelmonReflectionRegistrar.registerInteractionResult("gigaremo:defeat_npc_give_ranger_points",
                    DefeatNPCGiveRangerPointsInteractionResult.CODEC, DefeatNPCGiveRangerPointsInteractionResult.class);
            PixelmonReflectionRegistrar.registerInteractionResult("gigaremo:ranger_tiered_dialogue",
                    RangerTieredDialogueInteractionResult.CODEC, RangerTieredDialogueInteractionResult.class);
            PixelmonReflectionRegistrar.registerInteractionResult("gigaremo:ranger_open_shop",
                    RangerOpenShopInteractionResult.CODEC, RangerOpenShopInteractionResult.class);
            PixelmonReflectionRegistrar.registerInteractionResult("gigaremo:ranger_close_shop",
                    RangerCloseShopInteractionResult.CODEC, RangerCloseShopInteractionResult.class);
        });
    }

    /**
     * Adds the ranger points commands to the dispatcher carried by each RegisterCommandsEvent.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        RangerPointsCommands.register(event.getDispatcher());
    }

    /**
     * includeServer() limits the tag provider to server-data runs. The lookup provider and the
     * existing-file helper let it resolve registries and check files that already exist.
     */
    private void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        generator.addProvider(event.includeServer(),
                new ModBlockTagProvider(generator.getPackOutput(), event.getLookupProvider(), event.getExistingFileHelper()));
    }
}
