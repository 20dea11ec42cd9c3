// Stand-in for NeoForge 21.1's BlockTagsProvider: collects tag(...).add(...) and writes each tag's JSON.
package net.neoforged.neoforge.common.data;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockTagsProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final String modId;
    private final Map<ResourceLocation, List<Block>> tags = new LinkedHashMap<>();

    /**
     * existingFileHelper is ignored, while NeoForge uses it to check that referenced files exist.
     */
    public BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender tag(TagKey<Block> tag) {
        return new TagAppender(tags.computeIfAbsent(tag.location(), k -> new ArrayList<>()));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return lookupProvider.thenAccept(provider -> {
            addTags(provider);
            tags.forEach((id, blocks) -> {
                JsonObject json = new JsonObject();
                JsonArray values = new JsonArray();
                blocks.forEach(b -> values.add(BuiltInRegistries.BLOCK.getKey(b).toString()));
                json.add("values", values);
                // Plain Gson pretty printing, not the game's stable writer, which sorts keys.
                String text = new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n";
                try {
                    cache.writeIfNeeded(output.getOutputFolder().resolve("data/" + id.getNamespace() + "/tags/block/" + id.getPath() + ".json"), text.getBytes(StandardCharsets.UTF_8));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
        });
    }

    @Override
    public String getName() { return "Block Tags: " + modId; }

    public static class TagAppender {
        private final List<Block> values;

        TagAppender(List<Block> values) { this.values = values; }

        public TagAppender add(Block block) {
            values.add(block);
            return this;
        }
    }
}
