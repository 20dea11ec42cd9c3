// Stand-in for Pixelmon's MoveSkill: only what the gigaremo mod looks up, plus use() doing Pixelmon's part.
package com.pixelmonmod.pixelmon.api.moveskills;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.moveskills.UseMoveSkillEvent;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;
import net.minecraft.world.entity.Entity;

public class MoveSkill {
    /** Every registered skill; starts with Pixelmon's own lightning_bolt, ignite and rock_smash. */
    public static final List<MoveSkill> moveSkills = new ArrayList<>(List.of(
            plain("lightning_bolt", 500), plain("ignite", 400), plain("rock_smash", 400)));

    public final String id;
    public String name;
    public final List<String> descriptions = new ArrayList<>();
    public ResourceLocation sprite;
    public int cooldown;
    public boolean usePP;
    public final List<String> anyMoves = new ArrayList<>();
    public int range;
    /** Behaviour per target type; behaviourBlockTarget sets the BLOCK one. Returns the cooldown, -1 for nothing done. */
    public final Map<TargetType, BiFunction<PixelmonEntity, Object, Integer>> behaviours = new EnumMap<>(TargetType.class);

    public MoveSkill(String id) {
        this.id = id;
    }

    public enum TargetType {
        BLOCK, MISC_ENTITY
    }

    public String id() { return id; }

    public int cooldown() { return cooldown; }

    public MoveSkill name(String name) {
        this.name = name;
        return this;
    }

    public MoveSkill descriptions(String... descriptions) {
        this.descriptions.addAll(List.of(descriptions));
        return this;
    }

    public MoveSkill sprite(ResourceLocation sprite) {
        this.sprite = sprite;
        return this;
    }

    public MoveSkill cooldown(int cooldown) {
        this.cooldown = cooldown;
        return this;
    }

    public MoveSkill usePP(boolean usePP) {
        this.usePP = usePP;
        return this;
    }

    public MoveSkill addAnyMoves(String... moves) {
        this.anyMoves.addAll(List.of(moves));
        return this;
    }

    public MoveSkill range(int range) {
        this.range = range;
        return this;
    }

    @SuppressWarnings("unchecked")
    public MoveSkill behaviourBlockTarget(BiFunction<PixelmonEntity, ?, Integer> behaviour) {
        behaviours.put(TargetType.BLOCK, (BiFunction<PixelmonEntity, Object, Integer>) behaviour);
        return this;
    }

    @SuppressWarnings("unchecked")
    public MoveSkill behaviour(BiFunction<PixelmonEntity, ?, Integer> behaviour, TargetType... targets) {
        for (TargetType t : targets) behaviours.put(t, (BiFunction<PixelmonEntity, Object, Integer>) behaviour);
        return this;
    }

    /**
     * Pixelmon's part of using the skill: posts UseMoveSkillEvent, then runs the behaviour for the
     * target (a Tuple&lt;BlockPos, Direction&gt; is BLOCK, an Entity is MISC_ENTITY) and returns its
     * result, the cooldown; -1 when no behaviour fits.
     */
    public int use(PixelmonEntity pixelmon, Object data) {
        Pixelmon.EVENT_BUS.post(new UseMoveSkillEvent(this, pixelmon, data));
        TargetType target = data instanceof Tuple<?, ?> ? TargetType.BLOCK : data instanceof Entity ? TargetType.MISC_ENTITY : null;
        BiFunction<PixelmonEntity, Object, Integer> behaviour = target == null ? null : behaviours.get(target);
        if (behaviour == null) return -1;
        Integer result = behaviour.apply(pixelmon, data);
        return result == null ? -1 : result;
    }

    public static void addMoveSkill(MoveSkill skill) {
        moveSkills.add(skill);
    }

    public static void removeMoveSkill(String id) {
        moveSkills.removeIf(s -> s.id.equals(id));
    }

    @Nullable
    public static MoveSkill getMoveSkillByID(String id) {
        for (MoveSkill s : moveSkills) if (s.id.equals(id)) return s;
        return null;
    }

    /** A built-in skill that changes nothing and returns its cooldown. */
    private static MoveSkill plain(String id, int cooldown) {
        MoveSkill skill = new MoveSkill(id).name("pixelmon.moveskill." + id).cooldown(cooldown);
        return skill.behaviour((p, d) -> skill.cooldown, TargetType.BLOCK, TargetType.MISC_ENTITY);
    }
}
