/*
 * Defines the fixed Ranger shop catalogue as four tier lists of id, stack and point cost. getTier
 * dispatches to one builder per tier, and each builder creates a new list on every call. Pixelmon
 * items are looked up by name through PixelmonItemReflection and are skipped when the lookup comes
 * back empty, while the Ranger armour from ModItems is always added. RangerShopTierManager merges
 * tiers one up to the player's tier and sorts the result by id.
 */
package com.brivitra.gigaremo.ranger.shop;

import com.brivitra.gigaremo.compat.PixelmonItemReflection;
import com.brivitra.gigaremo.item.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class RangerShopStock {

    private RangerShopStock() {}

    /**
     * Returns the items of exactly one tier, not the tiers below it, because merging is left to
     * the caller. Any tier other than 1 to 4, including 0 or a negative value, yields an empty
     * immutable list, so a caller that wants to add to the result must copy it first.
     */
    public static List<RangerShopItem> getTier(int tier) {
        return switch (tier) {
            case 1 -> tierOne();
            case 2 -> tierTwo();
            case 3 -> tierThree();
            case 4 -> tierFour();
            default -> Collections.emptyList();
        };
    }

    /**
     * Tier one holds up to 14 items with ids 1 to 42 and no armour. For example, if the
     * friend_ball lookup is empty the list has 13 entries and id 4 is simply absent. Shop ids are
     * unique across all four tiers, so getById on a merged list finds at most one match.
     */
    private static List<RangerShopItem> tierOne() {
        List<RangerShopItem> out = new ArrayList<>();
        // The plain poke_ball is fetched with getItemStack, while each other ball in these lists
        // goes through createPokeBallOptional. Both return an Optional, and ifPresent adds nothing
        // when it is empty.
        PixelmonItemReflection.getItemStack("poke_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(1, s, 40)));
        PixelmonItemReflection.createPokeBallOptional("friend_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(4, s, 80)));
        PixelmonItemReflection.getItemStack("black_apricorn", 1)
                .ifPresent(s -> out.add(new RangerShopItem(15, s, 15)));
        PixelmonItemReflection.getItemStack("blue_apricorn", 1)
                .ifPresent(s -> out.add(new RangerShopItem(16, s, 15)));
        PixelmonItemReflection.getItemStack("green_apricorn", 1)
                .ifPresent(s -> out.add(new RangerShopItem(17, s, 15)));
        PixelmonItemReflection.getItemStack("pink_apricorn", 1)
                .ifPresent(s -> out.add(new RangerShopItem(18, s, 15)));
        PixelmonItemReflection.getItemStack("red_apricorn", 1)
                .ifPresent(s -> out.add(new RangerShopItem(19, s, 15)));
        PixelmonItemReflection.getItemStack("white_apricorn", 1)
                .ifPresent(s -> out.add(new RangerShopItem(20, s, 15)));
        PixelmonItemReflection.getItemStack("yellow_apricorn", 1)
                .ifPresent(s -> out.add(new RangerShopItem(21, s, 15)));
        // Ids are not contiguous within a tier: 22 to 30 are spread over other tiers, and some
        // ids, such as 28, appear in no tier.
        PixelmonItemReflection.getItemStack("smoke_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(31, s, 150)));
        PixelmonItemReflection.getItemStack("soothe_bell", 1)
                .ifPresent(s -> out.add(new RangerShopItem(32, s, 100)));
        PixelmonItemReflection.getItemStack("big_root", 1)
                .ifPresent(s -> out.add(new RangerShopItem(40, s, 250)));
        PixelmonItemReflection.getItemStack("quick_claw", 1)
                .ifPresent(s -> out.add(new RangerShopItem(41, s, 400)));
        PixelmonItemReflection.getItemStack("float_stone", 1)
                .ifPresent(s -> out.add(new RangerShopItem(42, s, 180)));
        // Nothing is cached, so each call looks every item up again and returns a new mutable
        // list.
        return out;
    }

    /**
     * Tier two holds up to 18 Pixelmon items plus the four T1 Ranger armour pieces, giving between
     * 4 and 22 entries depending on which lookups succeed.
     */
    private static List<RangerShopItem> tierTwo() {
        List<RangerShopItem> out = new ArrayList<>();
        PixelmonItemReflection.createPokeBallOptional("love_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(5, s, 60)));
        PixelmonItemReflection.createPokeBallOptional("heal_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(6, s, 80)));
        PixelmonItemReflection.getItemStack("mint_seeds", 1)
                .ifPresent(s -> out.add(new RangerShopItem(26, s, 125)));
        PixelmonItemReflection.getItemStack("berry_juice", 1)
                .ifPresent(s -> out.add(new RangerShopItem(29, s, 75)));
        PixelmonItemReflection.getItemStack("incense_burner", 1)
                .ifPresent(s -> out.add(new RangerShopItem(30, s, 300)));
        PixelmonItemReflection.getItemStack("throat_spray", 1)
                .ifPresent(s -> out.add(new RangerShopItem(35, s, 250)));
        PixelmonItemReflection.getItemStack("snowball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(36, s, 200)));
        PixelmonItemReflection.getItemStack("luminous_moss", 1)
                .ifPresent(s -> out.add(new RangerShopItem(37, s, 200)));
        PixelmonItemReflection.getItemStack("absorb_bulb", 1)
                .ifPresent(s -> out.add(new RangerShopItem(38, s, 200)));
        // Ids 58 and 59 are added before 44 to 50, so this list is not in id order.
        // RangerShopTierManager sorts the merged stock, and any other caller that needs id order
        // must sort it too.
        PixelmonItemReflection.getItemStack("red_flute", 1)
                .ifPresent(s -> out.add(new RangerShopItem(58, s, 250)));
        PixelmonItemReflection.getItemStack("yellow_flute", 1)
                .ifPresent(s -> out.add(new RangerShopItem(59, s, 250)));
        // The seven items from soft_sand to hard_stone share a cost of 600 and take consecutive
        // ids 44 to 50.
        PixelmonItemReflection.getItemStack("soft_sand", 1)
                .ifPresent(s -> out.add(new RangerShopItem(44, s, 600)));
        PixelmonItemReflection.getItemStack("miracle_seed", 1)
                .ifPresent(s -> out.add(new RangerShopItem(45, s, 600)));
        PixelmonItemReflection.getItemStack("charcoal", 1)
                .ifPresent(s -> out.add(new RangerShopItem(46, s, 600)));
        PixelmonItemReflection.getItemStack("mystic_water", 1)
                .ifPresent(s -> out.add(new RangerShopItem(47, s, 600)));
        PixelmonItemReflection.getItemStack("never_melt_ice", 1)
                .ifPresent(s -> out.add(new RangerShopItem(48, s, 600)));
        PixelmonItemReflection.getItemStack("silk_scarf", 1)
                .ifPresent(s -> out.add(new RangerShopItem(49, s, 600)));
        PixelmonItemReflection.getItemStack("hard_stone", 1)
                .ifPresent(s -> out.add(new RangerShopItem(50, s, 600)));

        // T1 Ranger sets cost 50 points each (shop IDs 66-69)
        out.add(new RangerShopItem(66, new ItemStack(ModItems.T1_RANGER_HELMET.get()), 50));
        // The armour stacks are built directly from the ModItems entries with a count of 1, so
        // unlike the lookups above they are never skipped.
        out.add(new RangerShopItem(67, new ItemStack(ModItems.T1_RANGER_CHESTPLATE.get()), 50));
        out.add(new RangerShopItem(68, new ItemStack(ModItems.T1_RANGER_LEGGINGS.get()), 50));
        out.add(new RangerShopItem(69, new ItemStack(ModItems.T1_RANGER_BOOTS.get()), 50));
        return out;
    }

    /**
     * Tier three holds up to 16 Pixelmon items plus the four T2 Ranger armour pieces, giving
     * between 4 and 20 entries.
     */
    private static List<RangerShopItem> tierThree() {
        List<RangerShopItem> out = new ArrayList<>();
        PixelmonItemReflection.createPokeBallOptional("nest_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(2, s, 60)));
        PixelmonItemReflection.createPokeBallOptional("safari_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(3, s, 60)));
        PixelmonItemReflection.getItemStack("electric_seed", 1)
                .ifPresent(s -> out.add(new RangerShopItem(22, s, 325)));
        PixelmonItemReflection.getItemStack("grassy_seed", 1)
                .ifPresent(s -> out.add(new RangerShopItem(23, s, 325)));
        PixelmonItemReflection.getItemStack("misty_seed", 1)
                .ifPresent(s -> out.add(new RangerShopItem(24, s, 325)));
        PixelmonItemReflection.getItemStack("psychic_seed", 1)
                .ifPresent(s -> out.add(new RangerShopItem(25, s, 325)));
        PixelmonItemReflection.getItemStack("shell_bell", 1)
                .ifPresent(s -> out.add(new RangerShopItem(33, s, 350)));
        // At 800, amulet_coin costs more than everything else in this tier except the four weather
        // rocks at 1200 each.
        PixelmonItemReflection.getItemStack("amulet_coin", 1)
                .ifPresent(s -> out.add(new RangerShopItem(34, s, 800)));
        PixelmonItemReflection.getItemStack("bright_powder", 1)
                .ifPresent(s -> out.add(new RangerShopItem(43, s, 500)));
        PixelmonItemReflection.getItemStack("icy_rock", 1)
                .ifPresent(s -> out.add(new RangerShopItem(53, s, 1200)));
        PixelmonItemReflection.getItemStack("damp_rock", 1)
                .ifPresent(s -> out.add(new RangerShopItem(54, s, 1200)));
        PixelmonItemReflection.getItemStack("smooth_rock", 1)
                .ifPresent(s -> out.add(new RangerShopItem(55, s, 1200)));
        PixelmonItemReflection.getItemStack("heat_rock", 1)
                .ifPresent(s -> out.add(new RangerShopItem(56, s, 1200)));
        PixelmonItemReflection.getItemStack("blue_flute", 1)
                .ifPresent(s -> out.add(new RangerShopItem(60, s, 300)));
        PixelmonItemReflection.getItemStack("heavy_duty_boots", 1)
                .ifPresent(s -> out.add(new RangerShopItem(64, s, 300)));
        PixelmonItemReflection.getItemStack("safety_goggles", 1)
                .ifPresent(s -> out.add(new RangerShopItem(65, s, 300)));

        // T2 Ranger sets cost 400 points each (shop IDs 76-79)
        out.add(new RangerShopItem(76, new ItemStack(ModItems.T2_RANGER_HELMET.get()), 400));
        out.add(new RangerShopItem(77, new ItemStack(ModItems.T2_RANGER_CHESTPLATE.get()), 400));
        out.add(new RangerShopItem(78, new ItemStack(ModItems.T2_RANGER_LEGGINGS.get()), 400));
        out.add(new RangerShopItem(79, new ItemStack(ModItems.T2_RANGER_BOOTS.get()), 400));
        return out;
    }

    /**
     * Tier four holds up to 6 Pixelmon items plus eight armour pieces from two T3 sets, so it
     * always has at least 8 entries and at most 14.
     */
    private static List<RangerShopItem> tierFour() {
        List<RangerShopItem> out = new ArrayList<>();
        PixelmonItemReflection.createPokeBallOptional("luxury_ball", 1)
                .ifPresent(s -> out.add(new RangerShopItem(7, s, 120)));
        PixelmonItemReflection.getItemStack("max_mushroom", 1)
                .ifPresent(s -> out.add(new RangerShopItem(27, s, 750)));
        // At 2000, meteorite is the highest-priced Pixelmon item in any tier, and only the T3
        // armour at 2500 costs more.
        PixelmonItemReflection.getItemStack("meteorite", 1)
                .ifPresent(s -> out.add(new RangerShopItem(57, s, 2000)));
        PixelmonItemReflection.getItemStack("green_flute", 1)
                .ifPresent(s -> out.add(new RangerShopItem(61, s, 500)));
        PixelmonItemReflection.getItemStack("white_flute", 1)
                .ifPresent(s -> out.add(new RangerShopItem(62, s, 500)));
        PixelmonItemReflection.getItemStack("black_flute", 1)
                .ifPresent(s -> out.add(new RangerShopItem(63, s, 500)));

        // T3 Ranger sets cost 2500 points each (shop IDs 92-99)
        // T3A = IDs 92-95, T3B = IDs 96-99
        out.add(new RangerShopItem(92, new ItemStack(ModItems.T3A_RANGER_HELMET.get()), 2500));
        // Two full sets of four pieces are added, so all eight pieces together cost 8 × 2500 =
        // 20000 points.
        out.add(new RangerShopItem(93, new ItemStack(ModItems.T3A_RANGER_CHESTPLATE.get()), 2500));
        out.add(new RangerShopItem(94, new ItemStack(ModItems.T3A_RANGER_LEGGINGS.get()), 2500));
        out.add(new RangerShopItem(95, new ItemStack(ModItems.T3A_RANGER_BOOTS.get()), 2500));
        out.add(new RangerShopItem(96, new ItemStack(ModItems.T3B_RANGER_HELMET.get()), 2500));
        out.add(new RangerShopItem(97, new ItemStack(ModItems.T3B_RANGER_CHESTPLATE.get()), 2500));
        out.add(new RangerShopItem(98, new ItemStack(ModItems.T3B_RANGER_LEGGINGS.get()), 2500));
        out.add(new RangerShopItem(99, new ItemStack(ModItems.T3B_RANGER_BOOTS.get()), 2500));
        // A tier-four player sees this list merged with tiers one to three, which comes to 14 + 22
        // + 20 + 14 = 70 items when every lookup succeeds.
        return out;
    }
}
