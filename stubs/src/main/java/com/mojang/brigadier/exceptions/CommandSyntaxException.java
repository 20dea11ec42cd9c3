// Stand-in for Mojang's brigadier CommandSyntaxException: a command error with its message and position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /**
     * Unlike brigadier, adds no position or input context to the message.
     */
    @Override
    public String getMessage() {
        return message.getString();
    }

    public Message getRawMessage() { return message; }
    public CommandExceptionType getType() { return type; }
    /** The command text the error happened in, or null. */
    public String getInput() { return input; }
    /** The error position in getInput(), or -1. */
    public int getCursor() { return cursor; }
}
