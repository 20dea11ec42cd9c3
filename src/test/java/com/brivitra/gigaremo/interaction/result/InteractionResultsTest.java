/*
 * Tests the mod's NPC interaction results the way Pixelmon loads them. decode finds the result
 * type in Pixelmon's registry and parses preset JSON with its codec, then handle runs with a
 * StoredContext holding the player. Open dialogues and both players' shop sessions are cleared
 * around each test, because they are kept per player and would otherwise carry over. One test
 * loads the tiered dialogue through a class loader that hides Pixelmon's dialogue API, to check
 * the chat fallback.
 */
package com.brivitra.gigaremo.interaction.result;

import static com.brivitra.gigaremo.TestHost.lastMessage;
import static com.brivitra.gigaremo.TestHost.ranger;
import static com.brivitra.gigaremo.TestHost.scout;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.gigaremo.TestHost;
import com.brivitra.gigaremo.client.ClientRangerData;
import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.brivitra.gigaremo.ranger.shop.RangerShopSession;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.pixelmonmod.pixelmon.api.context.ContextKeys;
import com.pixelmonmod.pixelmon.api.context.StoredContext;
import com.pixelmonmod.pixelmon.api.dialogue.Dialogue;
import com.pixelmonmod.pixelmon.api.npc.interaction.event.InteractionEvent;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResult;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResultType;
import com.pixelmonmod.pixelmon.api.registries.PixelmonInteractionEvents;
import com.pixelmonmod.pixelmon.init.registry.PixelmonRegistry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

class InteractionResultsTest {
    @BeforeEach
    void reset() {
        TestHost.reset(ranger(), scout());
        Dialogue.OPEN.clear();
    }

    @AfterEach
    void closeEverything() {
        Dialogue.OPEN.clear();
        RangerShopSession.close(ranger());
        RangerShopSession.close(scout());
    }

    /** Pixelmon's part: looks the type up by id and decodes the NPC preset's JSON with its codec. */
    private static DataResult<?> decode(String id, String json) {
        InteractionResultType<?> type = PixelmonRegistry.getInteractionResultTypes().get(TestHost.id(id));
        assertNotNull(type, id);
        return type.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    private static InteractionResult result(String id, String json) {
        // orElseThrow fails the test on any decode error; the cast is needed because the type is
        // only known as a wildcard.
        return (InteractionResult) decode(id, json).result().orElseThrow();
    }

    private static StoredContext context(ServerPlayer player) {
        return new StoredContext().setContext(ContextKeys.PLAYER, player);
    }

    @Test
    @SuppressWarnings("unchecked")
    void anNpcPresetGivesRangerPoints() {
        InteractionResult give = result("give_ranger_points", "{\"points\": 250}");
        give.handle(context(ranger()));

        assertEquals(250, RangerPointsManager.getTotal(ranger()));
        assertEquals(250, RangerPointsManager.getAvailable(ranger()));
        // The client-side copy also shows 250, so handling the result sends the new balance to the
        // player.
        assertEquals(250, ClientRangerData.getAvailable());
        InteractionResultType<?> type = PixelmonRegistry.getInteractionResultTypes().get(TestHost.id("give_ranger_points"));
        assertSame(type, GiveRangerPointsInteractionResult.TYPE);
        assertSame(type, give.type());
        // The registered type's codec and the instance's own codec must both encode back to the
        // same JSON that was decoded.
        for (MapCodec<?> codec : List.of(type.codec(), give.codec())) {
            Object json = ((MapCodec<InteractionResult>) codec).codec().encodeStart(JsonOps.INSTANCE, give).result().orElseThrow();
            assertEquals(JsonParser.parseString("{\"points\": 250}"), json);
        }
    }

    @Test
    void theTieredDialogueFitsThePlayersStandingAtEachBoundary() {
        // Each row holds the total points, the message tier, the expected title and that tier's
        // message count. The rows sit on the edges: -500 is refused, -499 and 999 are tier 1, and
        // 1000, 3000 and 7000 start tiers 2, 3 and 4.
        Object[][] cases = {
                {-500, "refuse", "Ranger Union", 5}, {-499, "tier1", "Ranger Outpost", 2}, {999, "tier1", "Ranger Outpost", 2},
                {1000, "tier2", "Junior Ranger", 2}, {3000, "tier3", "Ranger", 2}, {7000, "tier4", "Senior Ranger", 2}};
        for (Object[] c : cases) {
            RangerPointsManager.setTotal(ranger(), (int) c[0]);
            result("ranger_tiered_dialogue", "{}").handle(context(ranger()));

            // Removing the dialogue leaves no open entry for the next row.
            Dialogue dialogue = Dialogue.OPEN.remove(ranger().getUUID());
            assertNotNull(dialogue, "no dialogue at " + c[0]);
            assertEquals(c[2], dialogue.title.getString(), "title at " + c[0]);
            List<String> messages = messages((String) c[1], (int) c[3]);
            // The description only has to be one of the tier's messages, not a particular one.
            assertTrue(messages.contains(dialogue.description.getString()), dialogue.description.getString() + " at " + c[0]);
            assertTrue(dialogue.closeOnEscape && dialogue.hideInput);
        }
    }

    /** The English text of a tier's messages; a key without text stays a key and fails the check. */
    private static List<String> messages(String tier, int count) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String key = "gigaremo.npc.dialogue.ranger.shop." + tier + "." + i;
            String text = Component.translatable(key).getString();
            // An untranslated key returns itself from getString, so matching text means the
            // translation is missing.
            assertFalse(text.equals(key), "no text for " + key);
            out.add(text);
        }
        return out;
    }

    @Test
    void closingTheDialogueTriggersPixelmonsCloseEventWithTheSameContext() {
        InteractionEvent close = TestHost.server().registryAccess().holderOrThrow(PixelmonInteractionEvents.CLOSE_DIALOGUE).value();
        // The triggered list may already hold entries from earlier tests, so only growth from this
        // count is checked.
        int before = close.triggered.size();
        StoredContext context = context(ranger());
        result("ranger_tiered_dialogue", "{}").handle(context);
        assertEquals(before, close.triggered.size(), "opening triggers nothing");

        Dialogue.OPEN.get(ranger().getUUID()).close();
        assertEquals(before + 1, close.triggered.size());
        // The close event gets the very context object the dialogue was opened with.
        assertSame(context, close.triggered.get(before));
    }

    @Test
    void withoutPixelmonsDialogueApiTheTextGoesToChat() throws Exception {
        Object dialogue = loadWithoutDialogueApi(RangerTieredDialogueInteractionResult.class.getName());
        // The freshly defined class is not the class this test was compiled against, so it cannot
        // be cast, and handle is called by reflection.
        dialogue.getClass().getMethod("handle", Object.class).invoke(dialogue, context(ranger()));

        assertTrue(Dialogue.OPEN.isEmpty());
        List<String> lines = new ArrayList<>();
        // At the standing TestHost.reset leaves, the fallback sends tier 1 text to chat as "title
        // - message".
        for (String message : messages("tier1", 2)) lines.add("Ranger Outpost - " + message);
        assertTrue(lines.contains(lastMessage(ranger())), lastMessage(ranger()));
    }

    /** Loads a mod class (and its nested classes) afresh, in a game whose Pixelmon lacks the dialogue API. */
    private static Object loadWithoutDialogueApi(String className) throws Exception {
        ClassLoader parent = InteractionResultsTest.class.getClassLoader();
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Any class in the dialogue package looks absent, as in a Pixelmon without that
                // API.
                if (name.startsWith("com.pixelmonmod.pixelmon.api.dialogue.")) throw new ClassNotFoundException(name);
                // Names starting with className are the class and its nested classes; all other
                // classes come from the parent.
                if (!name.startsWith(className)) return super.loadClass(name, resolve);
                // Holding the loading lock and checking findLoadedClass first stops the same name
                // being defined twice, which defineClass would reject.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    // The bytes come from the parent's resources but are defined here, so these
                    // classes resolve their references, including the dialogue package, through
                    // this loader.
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        return loader.loadClass(className).getConstructor().newInstance();
    }

    @Test
    void defeatPointsUseTheirOwnFieldAndAJsonWithoutItFailsToDecode() {
        // The defeat result reads ranger_points, while give_ranger_points reads points; the
        // decodes below show each rejects the other's field and an empty object.
        result("defeat_npc_give_ranger_points", "{\"ranger_points\": 100}").handle(context(ranger()));
        assertEquals(100, RangerPointsManager.getTotal(ranger()));
        assertEquals(100, ClientRangerData.getTotal());

        assertTrue(decode("give_ranger_points", "{}").error().isPresent());
        assertTrue(decode("give_ranger_points", "{\"ranger_points\": 100}").error().isPresent());
        assertTrue(decode("defeat_npc_give_ranger_points", "{\"points\": 100}").error().isPresent());

        // With no PLAYER in the context, handle gives no points and the earlier 100 stays.
        result("give_ranger_points", "{\"points\": 50}").handle(new StoredContext());
        assertEquals(100, RangerPointsManager.getTotal(ranger()), "a context without a player gives nothing");
    }

    @Test
    void theCloseShopResultClosesOnlyThatPlayersShop() {
        // Empty sessions are enough to show which player's entry gets removed.
        RangerShopSession.open(ranger(), new RangerShopSession(List.of()));
        RangerShopSession.open(scout(), new RangerShopSession(List.of()));

        result("ranger_close_shop", "{}").handle(context(ranger()));

        assertNull(RangerShopSession.get(ranger()));
        assertNotNull(RangerShopSession.get(scout()));
    }
}
