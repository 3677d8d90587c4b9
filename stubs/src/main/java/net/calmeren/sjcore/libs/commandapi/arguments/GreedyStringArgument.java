package net.calmeren.sjcore.libs.commandapi.arguments;

/** Stand-in for CommandAPI's GreedyStringArgument: the rest of the line, spaces kept. */
public class GreedyStringArgument extends Argument {
    public GreedyStringArgument(String nodeName) {
        super(nodeName);
    }

    @Override
    public boolean isGreedy() {
        return true;
    }

    @Override
    public Object parse(String input) {
        return input;
    }
}
