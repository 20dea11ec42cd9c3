/*
 * Drives the Ranger shop end to end. Talking to the Ranger NPC opens a server-side
 * RangerShopSession and a client RangerShopScreen. The tests then scroll and click that screen,
 * send RangerShopTransactionPacket purchases to the server, and read its
 * RangerShopPurchaseResultPacket answers. Before each test the result packet's registered handler
 * is wrapped so that every answer is also recorded in answers. After each test the original
 * handler, the screen, the session, the inventory and any dropped items are restored or cleared,
 * so tests don't see each other's state.
 */
package com.brivitra.gigaremo.ranger.shop;

import static com.brivitra.gigaremo.TestHost.ranger;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivitra.gigaremo.Config;
import com.brivitra.gigaremo.TestHost;
import com.brivitra.gigaremo.client.ClientRangerData;
import com.brivitra.gigaremo.client.screen.RangerShopScreen;
import com.brivitra.gigaremo.item.ModItems;
import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopPurchaseResultPacket;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopTransactionPacket;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.pixelmonmod.pixelmon.api.context.ContextKeys;
import com.pixelmonmod.pixelmon.api.context.StoredContext;
import com.pixelmonmod.pixelmon.api.npc.interaction.result.InteractionResult;
import com.pixelmonmod.pixelmon.init.registry.ItemRegistration;
import com.pixelmonmod.pixelmon.init.registry.PixelmonRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class RangerShopTest {
    /**
     * These are the expected stock ids in the session's order. Every tier-1 id also appears in
     * TIERS1_2, so reaching tier 2 adds to the stock without replacing it.
     */
    private static final List<Integer> TIER1 = List.of(1, 4, 15, 16, 17, 18, 19, 20, 21, 31, 32, 40, 41, 42);
    private static final List<Integer> TIERS1_2 = List.of(1, 4, 5, 6, 15, 16, 17, 18, 19, 20, 21, 26, 29, 30, 31, 32, 35, 36,
            37, 38, 40, 41, 42, 44, 45, 46, 47, 48, 49, 50, 58, 59, 66, 67, 68, 69);

    /** The server's answers to purchases, as "success code balance". */
    private final List<String> answers = new ArrayList<>();
    /**
     * Holds the real registration so that closeEverything can put it back.
     */
    private PayloadRegistrar.Registration<?> resultRegistration;

    @BeforeEach
    @SuppressWarnings({"unchecked", "rawtypes"})
    void reset() {
        TestHost.reset(ranger());
        // Empties the main inventory so that count() starts at 0 in every test.
        ranger().getInventory().items.replaceAll(s -> ItemStack.EMPTY);
        ResourceLocation id = RangerShopPurchaseResultPacket.TYPE.id();
        resultRegistration = PayloadRegistrar.REGISTERED.get(id);
        PayloadRegistrar.Registration original = resultRegistration;
        // The wrapper encodes the payload and reads its first fields back as boolean, int and int
        // to form entries such as "false 1 100". It then passes the payload to the original
        // handler, so the client still reacts to the answer.
        PayloadRegistrar.REGISTERED.put(id, new PayloadRegistrar.Registration(original.codec(), (payload, context) -> {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            ((RangerShopPurchaseResultPacket) payload).encode(buf);
            // A fresh buffer over the written bytes is needed because the reads must start at the
            // beginning. Their order has to match the order in which encode writes the fields.
            RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(buf.array());
            answers.add(in.readBoolean() + " " + in.readInt() + " " + in.readInt());
            original.handler().handle(payload, context);
        }, true));
    }

    @AfterEach
    void closeEverything() {
        // Puts the real handler back, otherwise later tests would keep appending to this
        // instance's list.
        PayloadRegistrar.REGISTERED.put(RangerShopPurchaseResultPacket.TYPE.id(), resultRegistration);
        Minecraft.getInstance().setScreen(null);
        RangerShopSession.close(ranger());
        ranger().getInventory().items.replaceAll(s -> ItemStack.EMPTY);
        TestHost.level().getAllEntities().removeIf(e -> e instanceof ItemEntity);
    }

    /** The Ranger NPC's preset: `gigaremo:ranger_open_shop` decoded from {} and handled for the player. */
    private static void talkToRanger() {
        // Decodes the interaction result registered under TestHost.id("ranger_open_shop") from an
        // empty JSON object, then handles it with the ranger as the PLAYER context. orElseThrow
        // fails the test if decoding fails.
        Object result = PixelmonRegistry.getInteractionResultTypes().get(TestHost.id("ranger_open_shop")).codec().codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString("{}")).result().orElseThrow();
        ((InteractionResult) result).handle(new StoredContext().setContext(ContextKeys.PLAYER, ranger()));
    }

    private static RangerShopScreen screen() {
        return assertInstanceOf(RangerShopScreen.class, Minecraft.getInstance().screen);
    }

    private static GuiGraphics render(RangerShopScreen screen) {
        GuiGraphics g = new GuiGraphics();
        // The mouse is placed at -1,-1, outside the screen. The returned graphics object records
        // what was drawn.
        screen.render(g, -1, -1, 0);
        return g;
    }

    /** Scrolls with the wheel until the item's row is drawn, clicks it and returns the row's top. */
    private static int select(RangerShopScreen screen, Item item) {
        // This is the left edge of the item list. A row draws its icon at left + 2, so matching on
        // x as well as on the item avoids taking another drawing of the same item for a list row.
        int left = screen.width / 2 - 28;
        // The loop allows up to 100 wheel steps. After each render that doesn't show the item, it
        // scrolls by -1 and tries again.
        for (int scrolls = 0; scrolls < 100; scrolls++) {
            for (GuiGraphics.DrawnItem drawn : render(screen).items) {
                if (drawn.stack().getItem() == item && drawn.x() == left + 2) {
                    // The row's top is 2 above its icon. The click at left + 80, top + 10 falls
                    // inside the row, and mouseClicked must report that it handled it.
                    int top = drawn.y() - 2;
                    assertTrue(screen.mouseClicked(left + 80, top + 10, 0));
                    return top;
                }
            }
            screen.mouseScrolled(screen.width / 2, screen.height / 2, 0, -1);
        }
        throw new AssertionError(item + " is not in the shop");
    }

    /**
     * Both helpers click fixed offsets from the screen's centre, so they depend on the screen
     * keeping its layout.
     */
    private static void plus(RangerShopScreen screen) { screen.mouseClicked(screen.width / 2 - 59, screen.height / 2 - 56, 0); }

    private static void buy(RangerShopScreen screen) { screen.mouseClicked(screen.width / 2 - 70, screen.height / 2 - 20, 0); }

    private static String textAt(GuiGraphics g, int y) {
        // Returns the first string drawn at exactly that y. orElseThrow fails the test when
        // nothing is there.
        return g.strings.stream().filter(t -> t.y() == y).findFirst().orElseThrow().text();
    }

    private static int count(Item item) {
        return ranger().getInventory().items.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    private static List<Integer> stockIds() {
        // The session's stock ids, in the order the session holds them.
        return RangerShopSession.get(ranger()).items().stream().map(RangerShopItem::id).toList();
    }

    @Test
    void aRangerBuysThreeSmokeBallsOnTheShopScreen() {
        RangerPointsManager.addRangerPoints(ranger(), 1000);
        talkToRanger();
        RangerShopScreen screen = screen();

        select(screen, ItemRegistration.SMOKE_BALL.get());
        plus(screen);
        plus(screen);
        buy(screen);

        assertEquals(3, count(ItemRegistration.SMOKE_BALL.get()));
        assertEquals(550, RangerPointsManager.getAvailable(ranger()));
        assertEquals("550", textAt(render(screen), screen.height / 2 - 80), "the points card");
    }

    @Test
    void theStockGrowsWithTheTierAndIsRefusedAtOrBelowTheRefuseLine() {
        // An empty session is opened first so that the refusal at -500 can be seen to close it.
        RangerShopSession.open(ranger(), new RangerShopSession(List.of()));
        RangerPointsManager.setTotal(ranger(), -500);
        talkToRanger();
        assertNull(RangerShopSession.get(ranger()), "a refused player's old session is closed");
        assertNull(Minecraft.getInstance().screen, "nothing is sent");

        // -500 is refused and -499 gets tier 1, so with these settings a total of -500 or less is
        // refused.
        RangerPointsManager.setTotal(ranger(), -499);
        talkToRanger();
        assertEquals(TIER1, stockIds());
        screen();

        // 1000 points give tiers 1 and 2. The next lines check that id 66 is the tier-1 helmet and
        // id 69 costs 50.
        RangerPointsManager.setTotal(ranger(), 1000);
        talkToRanger();
        assertEquals(TIERS1_2, stockIds());
        assertSame(ModItems.T1_RANGER_HELMET.get(), RangerShopSession.get(ranger()).getById(66).stack().getItem());
        assertEquals(50, RangerShopSession.get(ranger()).getById(69).cost());

        // Above the refuse line but below tier 1's minimum the player is still tier 1, as in the dialogue.
        Config.RANGER_TIER_REFUSE_BELOW.set(3);
        Config.RANGER_TIER1_MIN.set(100);
        RangerPointsManager.setTotal(ranger(), 50);
        talkToRanger();
        assertEquals(TIER1, stockIds());
    }

    @Test
    void aPurchaseThePointsDoNotCoverChangesNothing() {
        RangerPointsManager.addRangerPoints(ranger(), 100);
        // Zeroing the client copy means the "100" asserted below can only come from the sync done
        // when the shop opens.
        ClientRangerData.set(0, 0);
        talkToRanger();
        RangerShopScreen screen = screen();
        int top = select(screen, ItemRegistration.SMOKE_BALL.get());
        GuiGraphics g = render(screen);
        assertEquals("100", textAt(g, screen.height / 2 - 80), "opening syncs the points first");
        // 150 is more than the 100 available, so the price is drawn in red, right-aligned at the
        // list's right edge, 7 below the row's top.
        assertTrue(g.strings.contains(new GuiGraphics.Text("150", screen.width / 2 + 140 - 18, top + 7, 0xFF3333)), "too dear: red");
        assertTrue(g.strings.stream().anyMatch(t -> t.text().equals("15") && t.color() == 0x91FF8E), "affordable: green");

        buy(screen);
        // The failed purchase answers false with code 1 and the unchanged balance of 100, and it
        // gives no smoke balls.
        assertEquals(List.of("false 1 100"), answers);
        assertEquals(0, count(ItemRegistration.SMOKE_BALL.get()));
        assertEquals(100, RangerPointsManager.getAvailable(ranger()));

        // A client asking for a quantity outside 1..64 or for an id the shop does not sell.
        RangerPointsManager.addRangerPoints(ranger(), 20000);
        // Quantities 0 and 65 fall outside 1..64 and get the same failure answer with the new
        // balance of 100 + 20000 = 20100. Id 76 gets no answer at all.
        GigaremoNetwork.sendToServer(new RangerShopTransactionPacket(31, 0));
        GigaremoNetwork.sendToServer(new RangerShopTransactionPacket(31, 65));
        GigaremoNetwork.sendToServer(new RangerShopTransactionPacket(76, 1));
        assertEquals(List.of("false 1 100", "false 1 20100", "false 1 20100"), answers, "an unknown id gets no answer");
        assertEquals(0, count(ItemRegistration.SMOKE_BALL.get()));
        assertEquals(20100, RangerPointsManager.getAvailable(ranger()));
    }

    @Test
    void theQuantityStopsAtTheRoomLeftAndAFullInventoryDropsThePurchase() {
        RangerPointsManager.addRangerPoints(ranger(), 1000);
        List<ItemStack> slots = ranger().getInventory().items;
        // Slots 0 to 34 are filled with 64 apricorns each, and slot 35 holds 62 smoke balls, so
        // only 2 more smoke balls fit.
        for (int i = 0; i < 35; i++) slots.set(i, new ItemStack(ItemRegistration.BLACK_APRICORN.get(), 64));
        slots.set(35, new ItemStack(ItemRegistration.SMOKE_BALL.get(), 62));
        talkToRanger();
        RangerShopScreen screen = screen();
        select(screen, ItemRegistration.SMOKE_BALL.get());
        // Three presses would make 4, but the quantity stops at the 2 that fit. Buying them costs
        // 300, leaving 700, and fills slot 35 to 64.
        plus(screen);
        plus(screen);
        plus(screen);
        assertEquals("2", textAt(render(screen), screen.height / 2 - 51), "room for two more");
        buy(screen);
        assertEquals(64, slots.get(35).getCount());

        // With no room left, plus still leaves 1. The purchase then succeeds, leaving 700 - 150 =
        // 550. The single ball is dropped as an item entity at the player's block position.
        plus(screen);
        assertEquals("1", textAt(render(screen), screen.height / 2 - 51), "never below one");
        buy(screen);
        assertEquals(List.of("true 0 700", "true 0 550"), answers);
        List<ItemEntity> dropped = TestHost.level().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity i && i.getItem().getItem() == ItemRegistration.SMOKE_BALL.get())
                .map(e -> (ItemEntity) e).toList();
        assertEquals(1, dropped.size());
        assertEquals(1, dropped.get(0).getItem().getCount());
        assertEquals(ranger().blockPosition(), dropped.get(0).blockPosition());
    }

    @Test
    void theCloseButtonOrEscapeClosesTheScreenAndEndsTheSession() {
        RangerPointsManager.addRangerPoints(ranger(), 1000);
        talkToRanger();
        RangerShopScreen screen = screen();

        // These offsets are where the close button sits. The click must be handled, and it ends
        // both the screen and the server session.
        assertTrue(screen.mouseClicked(screen.width / 2 + 146, screen.height / 2 + 87, 0));

        assertNull(Minecraft.getInstance().screen);
        assertNull(RangerShopSession.get(ranger()));
        // Without a session the server sends no answer and changes neither the inventory nor the
        // points.
        GigaremoNetwork.sendToServer(new RangerShopTransactionPacket(31, 1));
        assertEquals(List.of(), answers, "no session, no answer");
        assertEquals(0, count(ItemRegistration.SMOKE_BALL.get()));
        assertEquals(1000, RangerPointsManager.getAvailable(ranger()));

        talkToRanger();
        screen().onClose(); // what Escape calls
        assertNull(Minecraft.getInstance().screen, "Escape");
        assertNull(RangerShopSession.get(ranger()));
    }
}
