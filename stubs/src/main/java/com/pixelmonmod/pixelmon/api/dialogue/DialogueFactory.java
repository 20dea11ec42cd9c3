// Stand-in for Pixelmon's DialogueFactory: only the builder calls the gigaremo mod looks up.
package com.pixelmonmod.pixelmon.api.dialogue;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Collects a title, a description, two flags and a close callback; sendTo then records a fresh
 * Dialogue per player in Dialogue.OPEN, replacing any entry already there.
 */
public final class DialogueFactory {
    private DialogueFactory() {}

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Component title;
        public Component description;
        public boolean closeOnEscape;
        public boolean hideInput;
        public Consumer<Dialogue> onClose;

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder description(Component description) {
            this.description = description;
            return this;
        }

        public Builder closeOnEscape() {
            this.closeOnEscape = true;
            return this;
        }

        public Builder hideInput() {
            this.hideInput = true;
            return this;
        }

        public Builder onClose(Consumer<Dialogue> onClose) {
            this.onClose = onClose;
            return this;
        }

        /** Opens the dialogue on each player's screen (see Dialogue.OPEN). */
        public void sendTo(ServerPlayer... players) {
            for (ServerPlayer p : players) {
                Dialogue.OPEN.put(p.getUUID(), new Dialogue(p, title, description, closeOnEscape, hideInput, onClose));
            }
        }
    }
}
