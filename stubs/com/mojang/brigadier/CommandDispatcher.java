// Stand-in for Brigadier's CommandDispatcher (not served here): registers literal commands and dispatches typed lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stub dispatcher that parses a line against its node tree, keeps the branch that reads the
 * furthest with the fewest errors, and runs the single command it reaches.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line (no leading slash) against the tree, checking each node's requirement for the source and each
     *  argument's type and range, then runs the command found and returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Unlike Brigadier, this stub follows no redirects or forks and has no result consumer:
        // execute runs one command and returns its value.
        Parse<S> parse = parseNodes(root, new StringReader(input), source, new LinkedHashMap<>(), null, false);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.values().iterator().next();
            if (!parse.consumed) throw new CommandSyntaxException("Unknown command", input, parse.reader.getCursor());
            throw new CommandSyntaxException("Incorrect argument for command", input, parse.reader.getCursor());
        }
        if (parse.command == null) throw new CommandSyntaxException("Unknown or incomplete command", input, parse.reader.getCursor());
        return parse.command.run(new CommandContext<>(source, input, parse.arguments));
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source, Map<String, Object> arguments,
                                Command<S> command, boolean consumed) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        Parse<S> best = null;
        int cursor = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original.getString());
            reader.setCursor(cursor);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            Parse<S> parse;
            if (reader.canRead(2)) {
                reader.skip();
                parse = parseNodes(child, reader, source, childArguments, child.getCommand(), true);
            } else {
                parse = new Parse<>(reader, childArguments, child.getCommand(), Map.of(), true);
            }
            if (best == null || best.reader.canRead() && !parse.reader.canRead()
                    || best.reader.canRead() == parse.reader.canRead() && parse.errors.size() < best.errors.size()) {
                best = parse;
            }
        }
        if (best != null) return best;
        StringReader reader = new StringReader(original.getString());
        reader.setCursor(cursor);
        return new Parse<>(reader, arguments, command, errors, consumed);
    }

    /** How far a line parsed: where the reader stopped, the arguments read, the command reached and the errors met. */
    private static final class Parse<S> {
        private final StringReader reader;
        private final Map<String, Object> arguments;
        private final Command<S> command;
        private final Map<CommandNode<S>, CommandSyntaxException> errors;
        private final boolean consumed;

        private Parse(StringReader reader, Map<String, Object> arguments, Command<S> command,
                      Map<CommandNode<S>, CommandSyntaxException> errors, boolean consumed) {
            this.reader = reader;
            this.arguments = arguments;
            this.command = command;
            this.errors = errors;
            this.consumed = consumed;
        }
    }
}
