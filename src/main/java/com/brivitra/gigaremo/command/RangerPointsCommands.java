/*
 * Registers one /rangerpoints command tree that lets players read Ranger Point counters kept by
 * RangerPointsManager, and lets operators change them. Each action has two forms. The bare form
 * acts on the command's own player, and the form with a trailing player selector repeats the same
 * work for each matched player. Every write calls the manager first, then reads both the total and
 * the available count back from it, so the feedback shows what the manager stored rather than the
 * typed argument. Read subcommands are open to every source for its own player, while writes and
 * reads of other players need permission level 2.
 */
package com.brivitra.gigaremo.command;

import com.brivitra.gigaremo.ranger.RangerPointsManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class RangerPointsCommands {

    /**
     * Builds the whole tree in one register call; each then() nests a child node, so an executes
     * block runs only when parsing ends exactly at its node, which is what separates the bare form
     * from the targets form.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // Level 0 lets any source, including non-operator players, reach the root; each write
        // subcommand adds its own level 2 requires, which also keeps those branches out of
        // suggestions for sources without that level.
        dispatcher.register(
                Commands.literal("rangerpoints")
                        .requires(src -> src.hasPermission(0))

                        .then(Commands.literal("add")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("amount", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            // integer() sets no bounds, so a negative amount
                                            // reaches addRangerPoints unchanged; whatever the
                                            // manager does with it, the message reports the counts
                                            // it holds afterwards.
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            // getPlayerOrException throws a CommandSyntaxException
                                            // when the source is not a player, such as the server
                                            // console, so the bare form fails there with an error
                                            // before anything is changed; such sources must use
                                            // the targets form.
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            RangerPointsManager.addRangerPoints(player, amount);

                                            // Both counts are read after the write and kept in
                                            // final locals so the feedback lambda can capture
                                            // them; reading available as well as total shows how
                                            // the manager applied the change to each counter.
                                            final int total = RangerPointsManager.getTotal(player);
                                            final int available = RangerPointsManager.getAvailable(player);

                                            // Passing true also broadcasts the feedback to other
                                            // operators and the server log, as every write
                                            // subcommand does; the read subcommands pass false so
                                            // only the caller sees it. The name is copied so that
                                            // appending text does not alter the player's own name
                                            // component.
                                            ctx.getSource().sendSuccess(
                                                    () -> player.getName().copy().append(" now has " + available + " available Ranger Points (Total: " + total + ")"),
                                                    true
                                            );
                                            // Returns 1 as the command result because exactly one
                                            // player was changed; the targets form returns the
                                            // matched count instead.
                                            return 1;
                                        })
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(ctx -> {
                                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                    // getPlayers fails the command with an error when
                                                    // the selector matches no player, so the loop below
                                                    // runs at least once.
                                                    Collection<ServerPlayer> players = EntityArgument.getPlayers(ctx, "targets");
                                                    // Each player is updated and reported separately, so
                                                    // "/rangerpoints add 5 @a" with three players online
                                                    // adds 5 to each of them and sends three feedback
                                                    // lines.
                                                    for (ServerPlayer player : players) {
                                                        RangerPointsManager.addRangerPoints(player, amount);

                                                        final int total = RangerPointsManager.getTotal(player);
                                                        final int available = RangerPointsManager.getAvailable(player);

                                                        ctx.getSource().sendSuccess(
                                                                () -> player.getName().copy().append(" now has " + available + " available Ranger Points (Total: " + total + ")"),
                                                                true
                                                        );
                                                    }
                                                    // The result is the number of players updated, 3 in
                                                    // the example above, which is the value a command
                                                    // block or execute store receives.
                                                    return players.size();
                                                })
                                        )
                                )
                        )

                        .then(Commands.literal("settotal")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("value", IntegerArgumentType.integer())
                                        .executes(ctx -> {
                                            // Unlike add, this value replaces the total outright;
                                            // the argument accepts any integer, negative ones
                                            // included.
                                            int value = IntegerArgumentType.getInteger(ctx, "value");
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            RangerPointsManager.setTotal(player, value);

                                            // available is read back after setTotal so the message
                                            // shows what the manager left as available once the
                                            // total changed.
                                            int total = RangerPointsManager.getTotal(player);
                                            int available = RangerPointsManager.getAvailable(player);

                                            ctx.getSource().sendSuccess(
                                                    () -> player.getName().copy().append("'s total Ranger Points set to " + total + " (Available: " + available + ")"),
                                                    true
                                            );
                                            return 1;
                                        })
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(ctx -> {
                                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                                    Collection<ServerPlayer> players = EntityArgument.getPlayers(ctx, "targets");
                                                    for (ServerPlayer player : players) {
                                                        RangerPointsManager.setTotal(player, value);

                                                        int total = RangerPointsManager.getTotal(player);
                                                        int available = RangerPointsManager.getAvailable(player);

                                                        ctx.getSource().sendSuccess(
                                                                () -> player.getName().copy().append("'s total Ranger Points set to " + total + " (Available: " + available + ")"),
                                                                true
                                                        );
                                                    }
                                                    return players.size();
                                                })
                                        )
                                )
                        )

                        .then(Commands.literal("setavailable")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("value", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            // The argument was declared with integer(0), so
                                            // parsing already rejects negative values and value is
                                            // at least 0 here; settotal has no such floor.
                                            int value = IntegerArgumentType.getInteger(ctx, "value");
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            // Only the available count is set here; total is read
                                            // back afterwards so the message shows both side by
                                            // side.
                                            RangerPointsManager.setAvailable(player, value);

                                            int total = RangerPointsManager.getTotal(player);
                                            int available = RangerPointsManager.getAvailable(player);

                                            ctx.getSource().sendSuccess(
                                                    () -> player.getName().copy().append("'s available Ranger Points set to " + available + " (Total: " + total + ")"),
                                                    true
                                            );
                                            return 1;
                                        })
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(ctx -> {
                                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                                    Collection<ServerPlayer> players = EntityArgument.getPlayers(ctx, "targets");
                                                    for (ServerPlayer player : players) {
                                                        RangerPointsManager.setAvailable(player, value);

                                                        int total = RangerPointsManager.getTotal(player);
                                                        int available = RangerPointsManager.getAvailable(player);

                                                        ctx.getSource().sendSuccess(
                                                                () -> player.getName().copy().append("'s available Ranger Points set to " + available + " (Total: " + total + ")"),
                                                                true
                                                        );
                                                    }
                                                    return players.size();
                                                })
                                        )
                                )
                        )

                        .then(Commands.literal("show")
                                .executes(ctx -> {
                                    // With no target, show reports on the caller and has no level
                                    // 2 requirement, so any player can check their own counts.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    int total = RangerPointsManager.getTotal(player);
                                    int available = RangerPointsManager.getAvailable(player);

                                    // false keeps this feedback private to the source, since
                                    // nothing was changed.
                                    ctx.getSource().sendSuccess(
                                            () -> player.getName().copy().append(": Total = " + total + ", Available = " + available + " Ranger Points"),
                                            false
                                    );
                                    return 1;
                                })
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .requires(src -> src.hasPermission(2))
                                        .executes(ctx -> {
                                            // Reaching this form needs permission level 2 through
                                            // the requires on the targets node, so ordinary
                                            // players can read only their own counts.
                                            Collection<ServerPlayer> players = EntityArgument.getPlayers(ctx, "targets");
                                            for (ServerPlayer player : players) {
                                                int total = RangerPointsManager.getTotal(player);
                                                int available = RangerPointsManager.getAvailable(player);

                                                ctx.getSource().sendSuccess(
                                                        () -> player.getName().copy().append(": Total = " + total + ", Available = " + available + " Ranger Points"),
                                                        false
                                                );
                                            }
                                            // Returns the number of players reported, matching the
                                            // write forms.
                                            return players.size();
                                        })
                                )
                        )

                        .then(Commands.literal("showtotal")
                                .executes(ctx -> {
                                    // showtotal and showavailable are narrower copies of show that
                                    // each read and print a single counter, with the same split
                                    // between the caller form and the level 2 targets form.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    int total = RangerPointsManager.getTotal(player);

                                    ctx.getSource().sendSuccess(
                                            () -> player.getName().copy().append(": Total Ranger Points = " + total),
                                            false
                                    );
                                    return 1;
                                })
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .requires(src -> src.hasPermission(2))
                                        .executes(ctx -> {
                                            Collection<ServerPlayer> players = EntityArgument.getPlayers(ctx, "targets");
                                            for (ServerPlayer player : players) {
                                                int total = RangerPointsManager.getTotal(player);

                                                ctx.getSource().sendSuccess(
                                                        () -> player.getName().copy().append(": Total Ranger Points = " + total),
                                                        false
                                                );
                                            }
                                            return players.size();
                                        })
                                )
                        )

                        .then(Commands.literal("showavailable")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    int available = RangerPointsManager.getAvailable(player);

                                    ctx.getSource().sendSuccess(
                                            () -> player.getName().copy().append(": Available Ranger Points = " + available),
                                            false
                                    );
                                    return 1;
                                })
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .requires(src -> src.hasPermission(2))
                                        .executes(ctx -> {
                                            Collection<ServerPlayer> players = EntityArgument.getPlayers(ctx, "targets");
                                            for (ServerPlayer player : players) {
                                                int available = RangerPointsManager.getAvailable(player);

                                                ctx.getSource().sendSuccess(
                                                        () -> player.getName().copy().append(": Available Ranger Points = " + available),
                                                        false
                                                );
                                            }
                                            // As in the other targets forms, the result equals the
                                            // number of matched players.
                                            return players.size();
                                        })
                                )
                        )
        );
    }
}
