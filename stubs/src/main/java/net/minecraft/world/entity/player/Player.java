// Stand-in for Minecraft 1.21.1's Player: name, inventory, dropping items and system messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, String name, UUID uuid, @Nullable Inventory sharedInventory) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
        this.inventory = sharedInventory != null ? sharedInventory : new Inventory(this);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    /**
     * Starts the item at the player's position without motion; Minecraft's drops it from just
     * below eye height with a throw.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public void sendSystemMessage(Component component) {
        messages.add(component);
    }
}
