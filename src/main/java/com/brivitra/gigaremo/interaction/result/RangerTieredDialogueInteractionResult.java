/*
 * Shows a player a dialogue whose title and message depend on their total Ranger Points. handle
 * resolves the player from the stored context and maps the total to a Tier using configured
 * thresholds. It then picks one of that tier's message keys at random and builds a Pixelmon
 * dialogue entirely by reflection, trying alternate method names and skipping optional ones that
 * do not exist. Closing the dialogue fires Pixelmon's CLOSE_DIALOGUE interaction event with the
 * same stored context. If the dialogue cannot be built or sent, the title and message go to chat
 * instead.
 */
package com.brivitra.gigaremo.interaction.result;

import com.brivitra.gigaremo.ranger.RangerPointsManager;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Dialogue InteractionResult that builds a simple tiered Rangers dialogue box.
 * Text is selected based on the player's total Ranger Points.
 */
public final class RangerTieredDialogueInteractionResult {
	private final boolean unused;
	// Assign externally when registering the custom InteractionResult type.
	public static Object TYPE;

	/**
	 * The unused flag is optional, ignored on decode and always encoded as false, so every decoded
	 * instance is identical.
	 */
	public static final com.mojang.serialization.MapCodec<RangerTieredDialogueInteractionResult> CODEC =
			com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(instance -> instance.group(
					com.mojang.serialization.Codec.BOOL.optionalFieldOf("unused", false).forGetter(r -> false)
			).apply(instance, ignored -> new RangerTieredDialogueInteractionResult()));

	/**
	 * One generator shared by every instance and call; it only picks message keys.
	 */
	private static final java.util.Random RNG = new java.util.Random();

	public RangerTieredDialogueInteractionResult() {
		this.unused = false;
	}

	public void handle(Object storedContext) {
		try {
			if (storedContext == null) return;

			// storedContext.getNullableContext(ContextKeys.PLAYER)
			Class<?> storedContextClass = Class.forName("com.pixelmonmod.pixelmon.api.context.StoredContext");
			Class<?> contextKeysClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKeys");
			Class<?> contextKeyClass = Class.forName("com.pixelmonmod.pixelmon.api.context.ContextKey");

			Object playerKey = contextKeysClass.getField("PLAYER").get(null);
			Object playerObj = storedContextClass.getMethod("getNullableContext", contextKeyClass)
					.invoke(storedContext, playerKey);

			if (!(playerObj instanceof ServerPlayer player)) return;

			int total = RangerPointsManager.getTotal(player);
			Tier tier = Tier.fromTotal(total);

			// Build text
			net.minecraft.network.chat.Component title = net.minecraft.network.chat.Component.translatable(tier.titleKey());
			net.minecraft.network.chat.Component message = net.minecraft.network.chat.Component.translatable(tier.randomMessageKey(RNG));

			// Open a simple dialogue via Pixelmon's DialogueFactory
			try {
				Class<?> dialogueFactoryClass = Class.forName("com.pixelmonmod.pixelmon.api.dialogue.DialogueFactory");
				Method builderMethod = dialogueFactoryClass.getMethod("builder");
				// builder is static, so it is invoked with a null receiver.
				Object builder = builderMethod.invoke(null);

				// Try to set title/description using flexible method names
				try {
					// title(Component) is tried first, then setTitle; if neither exists the
					// dialogue simply has no title set.
					Method titleMethod = builder.getClass().getMethod("title", net.minecraft.network.chat.Component.class);
					titleMethod.invoke(builder, title);
				} catch (NoSuchMethodException nsme) {
					// try alternative name
					try {
						Method alt = builder.getClass().getMethod("setTitle", net.minecraft.network.chat.Component.class);
						alt.invoke(builder, title);
					} catch (NoSuchMethodException ignored) {}
				}

				try {
					// Same fallback for the message: description, then setDescription, else left
					// unset.
					Method descMethod = builder.getClass().getMethod("description", net.minecraft.network.chat.Component.class);
					descMethod.invoke(builder, message);
				} catch (NoSuchMethodException nsme) {
					try {
						Method alt = builder.getClass().getMethod("setDescription", net.minecraft.network.chat.Component.class);
						alt.invoke(builder, message);
					} catch (NoSuchMethodException ignored) {}
				}

				// Try common flags
				try {
					// Optional no-argument flags; a builder without them keeps its defaults. An
					// exception thrown by invoke itself still reaches the outer catch.
					Method closeOnEscape = builder.getClass().getMethod("closeOnEscape");
					closeOnEscape.invoke(builder);
				} catch (NoSuchMethodException ignored) {}
				try {
					Method hideInput = builder.getClass().getMethod("hideInput");
					hideInput.invoke(builder);
				} catch (NoSuchMethodException ignored) {}

				// Try to attach an onClose callback to trigger PixelmonInteractionEvents.CLOSE_DIALOGUE
				try {
					// Only wired when the builder has onClose(Consumer). The consumer ignores its
					// argument and captures storedContext, so the close event fires with the
					// context that opened the dialogue.
					Method onClose = builder.getClass().getMethod("onClose", java.util.function.Consumer.class);
					// create a consumer lambda
					java.util.function.Consumer<Object> consumer = (Object closedScreen) -> {
						try {
							// obtain server -> registry access -> holderOrThrow(CLOSE_DIALOGUE) -> value -> trigger(storedContext)
							Class<?> serverLifecycleHooksClass = Class.forName("net.neoforged.neoforge.server.ServerLifecycleHooks");
							Method getCurrentServer = serverLifecycleHooksClass.getMethod("getCurrentServer");
							// Resolved at close time rather than now; with no running server the
							// callback does nothing.
							Object server = getCurrentServer.invoke(null);
							if (server == null) return;

							Method registryAccess = server.getClass().getMethod("registryAccess");
							Object registryAccessObj = registryAccess.invoke(server);

							Class<?> interactionEventsClass = Class.forName("com.pixelmonmod.pixelmon.api.registries.PixelmonInteractionEvents");
							Object closeFieldValue = interactionEventsClass.getField("CLOSE_DIALOGUE").get(null);

							// call registryAccess.holderOrThrow(closeFieldValue)
							Method holderOrThrow = null;
							// holderOrThrow is found by name and arity because its parameter type
							// is not referenced at compile time; the first one-argument overload
							// returned by getMethods wins.
							for (Method m : registryAccessObj.getClass().getMethods()) {
								if (m.getName().equals("holderOrThrow") && m.getParameterCount() == 1) {
									holderOrThrow = m; break;
								}
							}
							if (holderOrThrow == null) return;

							Object holder = holderOrThrow.invoke(registryAccessObj, closeFieldValue);
							if (holder == null) return;

							// call holder.value() to get the event instance
							Method valueMethod = holder.getClass().getMethod("value");
							Object eventInstance = valueMethod.invoke(holder);
							if (eventInstance == null) return;

							// find trigger(StoredContext) method on event instance
							Method triggerMethod = null;
							for (Method m : eventInstance.getClass().getMethods()) {
								// The parameter type must accept a StoredContext, so overloads
								// taking some other single argument are skipped.
								if (m.getName().equals("trigger") && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(storedContextClass)) {
									triggerMethod = m; break;
								}
							}
							if (triggerMethod != null) {
								// If no matching trigger exists, closing the dialogue fires
								// nothing; any exception is printed and swallowed inside the
								// consumer.
								triggerMethod.invoke(eventInstance, storedContext);
							}
						} catch (Throwable t) {
							// best-effort wiring; only print the failure
							t.printStackTrace();
						}
					};
					onClose.invoke(builder, consumer);
				} catch (NoSuchMethodException ignored) {}

				// sendTo variants: attempt sendTo(ServerPlayer[]), sendTo(ServerPlayer) (varargs through single)
				try {
					// try varargs variant
					Method sendTo = builder.getClass().getMethod("sendTo", ServerPlayer[].class);
					// The array is cast to Object so invoke passes it as the one varargs parameter
					// instead of spreading it as separate arguments.
					sendTo.invoke(builder, (Object) new ServerPlayer[]{player});
				} catch (NoSuchMethodException eSend) {
					try {
						// try single player
						Method sendTo1 = builder.getClass().getMethod("sendTo", ServerPlayer.class);
						sendTo1.invoke(builder, player);
					} catch (NoSuchMethodException ignored) {
						// Throwing here hands control to the catch below, so a builder with no
						// usable sendTo still produces the chat fallback.
						throw new IllegalStateException("No sendTo method on Dialogue builder", eSend);
					}
				}
			} catch (Throwable reflectionFail) {
				// Fallback: just print messages in chat and return; dialogue API not available
				reflectionFail.printStackTrace();
				// The stack trace is printed first. Then the title and message text are joined
				// with a spaced dash, so title Ranger and message Hello arrive as Ranger - Hello.
				player.sendSystemMessage(net.minecraft.network.chat.Component.literal(title.getString() + " - " + message.getString()));
			}

		} catch (Throwable t) {
			// Reached when Pixelmon's classes are missing or the points lookup fails. This happens
			// before the chat fallback is set up, so the player sees nothing.
			t.printStackTrace();
		}
	}

	public Object type() { return TYPE; }
	public com.mojang.serialization.MapCodec<?> codec() { return CODEC; }
	public boolean canExecute(Object storedContext) { return true; }
	public Object fill(Object other) { return this; }
	public List<Class<?>> inputTypes() { return List.of(); }

	/**
	 * Each tier pairs one title key with a pool of message keys; REFUSE has five messages and the
	 * others two each.
	 */
	private enum Tier {
		REFUSE("gigaremo.npc.dialogue.ranger.shop.refuse.title", new String[]{
				"gigaremo.npc.dialogue.ranger.shop.refuse.0",
				"gigaremo.npc.dialogue.ranger.shop.refuse.1",
				"gigaremo.npc.dialogue.ranger.shop.refuse.2",
				"gigaremo.npc.dialogue.ranger.shop.refuse.3",
				"gigaremo.npc.dialogue.ranger.shop.refuse.4"
		}),
		TIER1("gigaremo.npc.dialogue.ranger.shop.tier1.title", new String[]{
				"gigaremo.npc.dialogue.ranger.shop.tier1.0",
				"gigaremo.npc.dialogue.ranger.shop.tier1.1"
		}),
		TIER2("gigaremo.npc.dialogue.ranger.shop.tier2.title", new String[]{
				"gigaremo.npc.dialogue.ranger.shop.tier2.0",
				"gigaremo.npc.dialogue.ranger.shop.tier2.1"
		}),
		TIER3("gigaremo.npc.dialogue.ranger.shop.tier3.title", new String[]{
				"gigaremo.npc.dialogue.ranger.shop.tier3.0",
				"gigaremo.npc.dialogue.ranger.shop.tier3.1"
		}),
		TIER4("gigaremo.npc.dialogue.ranger.shop.tier4.title", new String[]{
				"gigaremo.npc.dialogue.ranger.shop.tier4.0",
				"gigaremo.npc.dialogue.ranger.shop.tier4.1"
		});

		private final String titleKey;
		private final String[] messageKeys;
		Tier(String titleKey, String[] messageKeys) {
			this.titleKey = titleKey;
			this.messageKeys = messageKeys;
		}
		public String titleKey() { return titleKey; }
		/**
		 * Uniform pick over the pool; every pool is non-empty, so nextInt never gets zero.
		 */
		public String randomMessageKey(java.util.Random r) { return messageKeys[r.nextInt(messageKeys.length)]; }
		/**
		 * Checks run from lowest to highest and the first match wins. For example, with refuse 0,
		 * tier2 100, tier3 250 and tier4 500, totals 0, 1, 150, 499 and 500 map to REFUSE, TIER1,
		 * TIER2, TIER3 and TIER4. If the thresholds are not ascending, later tiers can become
		 * unreachable.
		 */
		public static Tier fromTotal(int total) {
			int refuse = com.brivitra.gigaremo.Config.RANGER_TIER_REFUSE_BELOW.get();
			int t1 = com.brivitra.gigaremo.Config.RANGER_TIER1_MIN.get();
			int t2 = com.brivitra.gigaremo.Config.RANGER_TIER2_MIN.get();
			int t3 = com.brivitra.gigaremo.Config.RANGER_TIER3_MIN.get();
			int t4 = com.brivitra.gigaremo.Config.RANGER_TIER4_MIN.get();
			if (total <= refuse) return REFUSE;
			if (total < t2) return TIER1; // (refuse..t2-1]
			if (total < t3) return TIER2; // [t2..t3-1]
			if (total < t4) return TIER3; // [t3..t4-1]
			return TIER4;                 // >= t4
		}
	}
}
