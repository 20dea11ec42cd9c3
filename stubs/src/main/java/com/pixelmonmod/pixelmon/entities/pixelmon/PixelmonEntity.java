// Stand-in for Pixelmon's PixelmonEntity: only what the gigaremo mod looks up (owner, Aggression NBT, Pokemon, level).
package com.pixelmonmod.pixelmon.entities.pixelmon;

import java.util.UUID;

import javax.annotation.Nullable;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PixelmonEntity extends LivingEntity {
    /** Aggression as kept in NBT ("Aggression"); 2 is what gigaremo sets to enrage. */
    public int aggression;
    @Nullable
    private ServerPlayer owner;
    /** A wild Pokémon's Pokemon shares the entity's UUID. */
    public final Pokemon pokemon;

    public PixelmonEntity(EntityType<? extends PixelmonEntity> type, Level level) {
        super(type, level);
        this.pokemon = new Pokemon(getUUID(), 5);
    }

    @Nullable
    public ServerPlayer getOwner() { return owner; }

    public void setOwner(@Nullable ServerPlayer owner) { this.owner = owner; }

    public Pokemon getPokemon() { return pokemon; }

    @Override
    public void setUUID(UUID uuid) {
        super.setUUID(uuid);
        if (owner == null && pokemon != null) pokemon.uuid = uuid;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Aggression", aggression);
        if (owner != null) tag.putUUID("Owner", owner.getUUID());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        aggression = tag.getInt("Aggression");
        if (!tag.hasUUID("Owner")) {
            owner = null;
            pokemon.uuid = getUUID();
        } else if (owner == null || !owner.getUUID().equals(tag.getUUID("Owner"))) {
            MinecraftServer server = level() == null ? null : level().getServer();
            owner = server == null ? null : server.getPlayerList().getPlayer(tag.getUUID("Owner"));
        }
    }
}
