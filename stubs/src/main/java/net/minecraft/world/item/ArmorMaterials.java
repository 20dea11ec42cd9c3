// Stand-in for Minecraft 1.21.1's ArmorMaterials: the vanilla materials the gigaremo mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public final class ArmorMaterials {
    /**
     * Direct holders here, not registry references as in the game.
     */
    public static final Holder<ArmorMaterial> CHAIN = Holder.direct(new ArmorMaterial("chainmail"));
    public static final Holder<ArmorMaterial> IRON = Holder.direct(new ArmorMaterial("iron"));
    public static final Holder<ArmorMaterial> DIAMOND = Holder.direct(new ArmorMaterial("diamond"));

    private ArmorMaterials() {}
}
