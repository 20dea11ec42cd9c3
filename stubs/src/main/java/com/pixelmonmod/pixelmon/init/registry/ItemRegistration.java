// Stand-in for Pixelmon's ItemRegistration: only the items the gigaremo mod looks up (its ranger shop stock, the poke balls).
package com.pixelmonmod.pixelmon.init.registry;

import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBallRegistry;
import com.pixelmonmod.pixelmon.items.PokeBallItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ItemRegistration {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pixelmon");

    public static final DeferredItem<PokeBallItem> POKE_BALL = ball("poke_ball");
    public static final DeferredItem<PokeBallItem> FRIEND_BALL = ball("friend_ball");
    public static final DeferredItem<PokeBallItem> LOVE_BALL = ball("love_ball");
    public static final DeferredItem<PokeBallItem> HEAL_BALL = ball("heal_ball");
    public static final DeferredItem<PokeBallItem> NEST_BALL = ball("nest_ball");
    public static final DeferredItem<PokeBallItem> SAFARI_BALL = ball("safari_ball");
    public static final DeferredItem<PokeBallItem> LUXURY_BALL = ball("luxury_ball");

    public static final DeferredItem<Item> BLACK_APRICORN = ITEMS.registerSimpleItem("black_apricorn");
    public static final DeferredItem<Item> BLUE_APRICORN = ITEMS.registerSimpleItem("blue_apricorn");
    public static final DeferredItem<Item> GREEN_APRICORN = ITEMS.registerSimpleItem("green_apricorn");
    public static final DeferredItem<Item> PINK_APRICORN = ITEMS.registerSimpleItem("pink_apricorn");
    public static final DeferredItem<Item> RED_APRICORN = ITEMS.registerSimpleItem("red_apricorn");
    public static final DeferredItem<Item> WHITE_APRICORN = ITEMS.registerSimpleItem("white_apricorn");
    public static final DeferredItem<Item> YELLOW_APRICORN = ITEMS.registerSimpleItem("yellow_apricorn");
    public static final DeferredItem<Item> SMOKE_BALL = ITEMS.registerSimpleItem("smoke_ball");
    public static final DeferredItem<Item> SOOTHE_BELL = ITEMS.registerSimpleItem("soothe_bell");
    public static final DeferredItem<Item> BIG_ROOT = ITEMS.registerSimpleItem("big_root");
    public static final DeferredItem<Item> QUICK_CLAW = ITEMS.registerSimpleItem("quick_claw");
    public static final DeferredItem<Item> FLOAT_STONE = ITEMS.registerSimpleItem("float_stone");
    public static final DeferredItem<Item> MINT_SEEDS = ITEMS.registerSimpleItem("mint_seeds");
    public static final DeferredItem<Item> BERRY_JUICE = ITEMS.registerSimpleItem("berry_juice");
    public static final DeferredItem<Item> INCENSE_BURNER = ITEMS.registerSimpleItem("incense_burner");
    public static final DeferredItem<Item> THROAT_SPRAY = ITEMS.registerSimpleItem("throat_spray");
    public static final DeferredItem<Item> SNOWBALL = ITEMS.registerSimpleItem("snowball");
    public static final DeferredItem<Item> LUMINOUS_MOSS = ITEMS.registerSimpleItem("luminous_moss");
    public static final DeferredItem<Item> ABSORB_BULB = ITEMS.registerSimpleItem("absorb_bulb");
    public static final DeferredItem<Item> RED_FLUTE = ITEMS.registerSimpleItem("red_flute");
    public static final DeferredItem<Item> YELLOW_FLUTE = ITEMS.registerSimpleItem("yellow_flute");
    public static final DeferredItem<Item> SOFT_SAND = ITEMS.registerSimpleItem("soft_sand");
    public static final DeferredItem<Item> MIRACLE_SEED = ITEMS.registerSimpleItem("miracle_seed");
    public static final DeferredItem<Item> CHARCOAL = ITEMS.registerSimpleItem("charcoal");
    public static final DeferredItem<Item> MYSTIC_WATER = ITEMS.registerSimpleItem("mystic_water");
    public static final DeferredItem<Item> NEVER_MELT_ICE = ITEMS.registerSimpleItem("never_melt_ice");
    public static final DeferredItem<Item> SILK_SCARF = ITEMS.registerSimpleItem("silk_scarf");
    public static final DeferredItem<Item> HARD_STONE = ITEMS.registerSimpleItem("hard_stone");
    public static final DeferredItem<Item> ELECTRIC_SEED = ITEMS.registerSimpleItem("electric_seed");
    public static final DeferredItem<Item> GRASSY_SEED = ITEMS.registerSimpleItem("grassy_seed");
    public static final DeferredItem<Item> MISTY_SEED = ITEMS.registerSimpleItem("misty_seed");
    public static final DeferredItem<Item> PSYCHIC_SEED = ITEMS.registerSimpleItem("psychic_seed");
    public static final DeferredItem<Item> SHELL_BELL = ITEMS.registerSimpleItem("shell_bell");
    public static final DeferredItem<Item> AMULET_COIN = ITEMS.registerSimpleItem("amulet_coin");
    public static final DeferredItem<Item> BRIGHT_POWDER = ITEMS.registerSimpleItem("bright_powder");
    public static final DeferredItem<Item> ICY_ROCK = ITEMS.registerSimpleItem("icy_rock");
    public static final DeferredItem<Item> DAMP_ROCK = ITEMS.registerSimpleItem("damp_rock");
    public static final DeferredItem<Item> SMOOTH_ROCK = ITEMS.registerSimpleItem("smooth_rock");
    public static final DeferredItem<Item> HEAT_ROCK = ITEMS.registerSimpleItem("heat_rock");
    public static final DeferredItem<Item> BLUE_FLUTE = ITEMS.registerSimpleItem("blue_flute");
    public static final DeferredItem<Item> HEAVY_DUTY_BOOTS = ITEMS.registerSimpleItem("heavy_duty_boots");
    public static final DeferredItem<Item> SAFETY_GOGGLES = ITEMS.registerSimpleItem("safety_goggles");
    public static final DeferredItem<Item> MAX_MUSHROOM = ITEMS.registerSimpleItem("max_mushroom");
    public static final DeferredItem<Item> METEORITE = ITEMS.registerSimpleItem("meteorite");
    public static final DeferredItem<Item> GREEN_FLUTE = ITEMS.registerSimpleItem("green_flute");
    public static final DeferredItem<Item> WHITE_FLUTE = ITEMS.registerSimpleItem("white_flute");
    public static final DeferredItem<Item> BLACK_FLUTE = ITEMS.registerSimpleItem("black_flute");

    private ItemRegistration() {}

    private static DeferredItem<PokeBallItem> ball(String name) {
        return ITEMS.register(name, () -> new PokeBallItem(PokeBallRegistry.BALLS.get(name)));
    }
}
