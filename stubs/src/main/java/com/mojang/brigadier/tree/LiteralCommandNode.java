// Stand-in for Mojang's brigadier LiteralCommandNode: a node matching one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }

    @Override
    public String getName() { return literal; }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        int end = reader.getString().indexOf(' ', start);
        if (end < 0) end = reader.getTotalLength();
        if (reader.getString().substring(start, end).equals(literal)) {
            reader.setCursor(end);
            return true;
        }
        // A mismatch returns false with the cursor unmoved; brigadier's LiteralCommandNode.parse
        // throws a literal-incorrect syntax error instead.
        return false;
    }

    @Override
    public String toString() { return "<literal " + literal + ">"; }
}
