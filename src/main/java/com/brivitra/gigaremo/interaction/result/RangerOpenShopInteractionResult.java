/*
 * Opens the Ranger shop when a Pixelmon dialogue response resolves. handle resolves the player
 * from the stored context by reflection. apply asks RangerShopTierManager for that player's stock,
 * registers a server-side RangerShopSession over it, syncs Ranger Points, then sends the stock to
 * the client in an open packet. When no stock is returned, the player's session is closed instead.
 * The codec carries an optional list of item and cost pairs.
 */
package com.brivitra.gigaremo.interaction.result;

import com.brivitra.gigaremo.network.GigaremoNetwork;
import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.brivitra.gigaremo.ranger.shop.RangerShopItem;
import com.brivitra.gigaremo.ranger.shop.RangerShopSession;
import com.brivitra.gigaremo.ranger.shop.RangerShopTierManager;
import com.brivitra.gigaremo.ranger.shop.packet.RangerPointsSyncPacket;
import com.brivitra.gigaremo.ranger.shop.packet.RangerShopOpenPacket;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Custom InteractionResult: when resolved, opens the Ranger shop for the player.
 * Use this within a Pixelmon Dialogue response to open the GUI.
 */
public final class RangerOpenShopInteractionResult {
	// Assign this from the registry registration step.
	public static Object TYPE;

	/**
	 * A missing items key decodes to an empty immutable list; each entry uses the nested item
	 * codec.
	 */
	public static final com.mojang.serialization.MapCodec<RangerOpenShopInteractionResult> CODEC =
			com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(instance -> instance.group(
					RangerShopItemData.CODEC.codec().listOf()
							.optionalFieldOf("items", java.util.List.of())
							.forGetter(r -> r.itemData)
			).apply(instance, RangerOpenShopInteractionResult::new));

	private final java.util.List<RangerShopItemData> itemData;

	/**
	 * Stores the list reference as given.
	 */
	public RangerOpenShopInteractionResult(java.util.List<RangerShopItemData> items) {
		this.itemData = items;
	}

	// Called by reflective invocation. Expect the first argument to be a com.pixelmonmod.pixelmon.api.context.StoredContext
	public void handle(Object storedContext) {
		try {
			if (storedContext == null) return;

			// storedContext.getNullableContext(ContextKeys.PLAYER)
			Class<?> storedContextClass = Class.forName("com.pixelmonmod.pixelmon.api.context.StoredContext");
			Class<?> contextKeysClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKeys");
			Class<?> contextKeyClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKey");

			Object playerKey = contextKeysClass.getField("PLAYER").get(null);
			Object playerObj = storedContextClass.getMethod("getNullableContext", contextKeyClass).invoke(storedContext, playerKey);

			// A null or non-server player ends handling without opening anything.
			if (!(playerObj instanceof ServerPlayer player)) return;
			// Any exception from here on, including errors inside apply, is swallowed by the catch
			// below without logging.
			apply(player);

		} catch (Throwable ignored) {
		}
	}

	public void apply(ServerPlayer player) {
		// Build stock from the player's tier; close if none is available
		java.util.List<RangerShopItem> items = RangerShopTierManager.getStockFor(player);
		// Null means the player qualifies for no stock, and closing clears any session left open.
		// An empty list is not null and still opens an empty shop.
		if (items == null) {
			RangerShopSession.close(player);
			return;
		}
		// The same items list backs both the server session and the open packet, so the client
		// shows exactly what the server will sell.
		RangerShopSession session = new RangerShopSession(items);
		RangerShopSession.open(player, session);

		// Sync points before opening the UI
		int total = RangerPointsManager.getTotal(player);
		int available = RangerPointsManager.getAvailable(player);
		GigaremoNetwork.sendToPlayer(player, new RangerPointsSyncPacket(total, available));

		// Send open packet to client
		GigaremoNetwork.sendToPlayer(player, new RangerShopOpenPacket(items));
	}

	public Object type() { return TYPE; }
	public MapCodec<?> codec() { return CODEC; }
	public boolean canExecute(Object storedContext) { return true; }
	public Object fill(Object other) { return this; }
	public List<Class<?>> inputTypes() { return List.of(); }

	// Per-item data container for codec
	public static final class RangerShopItemData {
		private final ItemStack stack;
		private final int cost;

		public RangerShopItemData(ItemStack stack, int cost) {
			this.stack = stack;
			this.cost = cost;
		}

		public ItemStack stack() { return stack; }
		public int cost() { return cost; }

		/**
		 * Both item and cost are required; an entry missing either fails to decode.
		 */
		public static final com.mojang.serialization.MapCodec<RangerShopItemData> CODEC =
				com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(inst -> inst.group(
						ItemStack.CODEC.fieldOf("item").forGetter(RangerShopItemData::stack),
						com.mojang.serialization.Codec.INT.fieldOf("cost").forGetter(RangerShopItemData::cost)
				).apply(inst, RangerShopItemData::new));
	}
}
