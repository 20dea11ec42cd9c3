// The stand-in host: does what NeoForge's loader and a dedicated server do for this mod, and no more. It loads the
// Pixelmon stand-in and then the gigaremo mod on a real event bus, registers, runs common setup, starts a server
// with an overworld and a nether, logs one op player in and runs typed lines as that player's commands.
// With --data DIR it runs the data providers into DIR instead.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.world.StructureModifier;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class StandInHost {
    private static final String[][] MODS = {
            {"pixelmon", "com.pixelmonmod.pixelmon.Pixelmon"},
            {"gigaremo", "com.brivitra.gigaremo.Gigaremo"}};

    public static final Map<String, ModContainer> MOD_CONTAINERS = new LinkedHashMap<>();
    public static IEventBus modBus;
    private static MinecraftServer server;

    private StandInHost() {}

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--data")) {
            runData(Path.of(args[1]));
            return;
        }
        MinecraftServer server = start();
        ServerPlayer player = server.getPlayerList().getPlayers().get(0);
        System.out.println("Server started; " + player.getName().getString() + " is logged in. Type commands, end with Ctrl-D.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
        }
        logout(player);
        System.out.println("Server stopped.");
    }

    /** Loads the mods and starts the server once per JVM; returns the running server. */
    public static synchronized MinecraftServer start() {
        if (server != null) return server;
        load();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.getEnqueuedWork().forEach(Runnable::run);
        modBus.post(new RegisterPayloadHandlersEvent());

        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        addWorldgenRegistries();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));

        ServerPlayer player = login("Ranger", 4);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new LocalPlayer(mc.level, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return server;
    }

    /** Logs a player in with the given op level. The client follows only the first player. */
    public static ServerPlayer login(String name, int opLevel) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        server.setOpLevel(player.getUUID(), opLevel);
        server.getPlayerList().getPlayers().add(player);
        server.overworld().addFreshEntity(player);
        if (Minecraft.getInstance().player != null) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().remove(player);
        server.overworld().getAllEntities().remove(player);
    }

    /** Runs the data providers into dir, as NeoForge's data run does. */
    public static void runData(Path dir) {
        load();
        DataGenerator generator = new DataGenerator(dir);
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(new RegistryAccess());
        modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(), lookup));
        generator.run();
    }

    /** The structure modifiers in data/<ns>/neoforge/structure_modifier/, each decoded by the codec of its type. */
    public static List<StructureModifier> structureModifiers() {
        List<StructureModifier> out = new ArrayList<>();
        for (String file : ClasspathFiles.find("data", "data/[^/]+/neoforge/structure_modifier/.+\\.json")) {
            for (JsonElement json : ClasspathFiles.readJson(file)) {
                ResourceLocation type = ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString());
                MapCodec<? extends StructureModifier> codec = NeoForgeRegistries.STRUCTURE_MODIFIER_SERIALIZERS.get(type);
                if (codec == null) throw new IllegalStateException("Unknown structure modifier type " + type + " in " + file);
                out.add(codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
            }
        }
        return out;
    }

    private static synchronized void load() {
        if (modBus != null) return;
        // One bus serves both mods, where NeoForge gives each mod container its own mod bus.
        modBus = BusBuilder.builder().build();
        Blocks.AIR.defaultBlockState();
        EntityType.PLAYER.toString();
        NeoForgeRegistries.STRUCTURE_MODIFIER_SERIALIZERS.key();
        for (String[] mod : MODS) {
            ModContainer container = new ModContainer(mod[0]);
            MOD_CONTAINERS.put(mod[0], container);
            try {
                Class.forName(mod[1]).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod[0], e);
            }
        }
        List<Registry<?>> order = new ArrayList<>();
        order.add(BuiltInRegistries.BLOCK);
        order.add(BuiltInRegistries.ITEM);
        for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!order.contains(r)) order.add(r);
        for (Registry<?> r : order) modBus.post(new RegisterEvent(r.key(), r));
    }

    /** The vanilla plains streets pool, and processor lists read from data/<ns>/worldgen/processor_list/. */
    private static void addWorldgenRegistries() {
        Holder<StructureProcessorList> none = Holder.direct(new StructureProcessorList(List.of()));
        Registry<StructureTemplatePool> pools = BuiltInRegistries.add(Registries.TEMPLATE_POOL);
        Registry.register(pools, ResourceLocation.parse("minecraft:village/plains/streets"), new StructureTemplatePool(List.of(
                Pair.of(StructurePoolElement.single("minecraft:village/plains/streets/corner_01", none).apply(StructureTemplatePool.Projection.TERRAIN_MATCHING), 2),
                Pair.of(StructurePoolElement.single("minecraft:village/plains/streets/straight_01", none).apply(StructureTemplatePool.Projection.TERRAIN_MATCHING), 4))));
        Registry.register(BuiltInRegistries.REGISTRY, Registries.PROCESSOR_LIST.location(), new MappedRegistry<StructureProcessorList>(Registries.PROCESSOR_LIST) {
            @Override
            public Optional<Holder.Reference<StructureProcessorList>> get(ResourceKey<StructureProcessorList> key) {
                String file = "data/" + key.location().getNamespace() + "/worldgen/processor_list/" + key.location().getPath() + ".json";
                List<JsonElement> json = ClasspathFiles.readJson(file);
                if (json.isEmpty()) return Optional.empty();
                List<Object> processors = new ArrayList<>();
                json.get(0).getAsJsonObject().getAsJsonArray("processors").forEach(processors::add);
                return Optional.of(new Holder.Reference<>(key, new StructureProcessorList(processors)));
            }
        });
    }
}
