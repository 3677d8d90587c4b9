package net.calmeren.sjcore.libs.commandapi.arguments;

/** Stand-in for CommandAPI's Argument: a named value read from the command line. */
public abstract class Argument {
    private final String nodeName;

    protected Argument(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    /** True when the argument takes the rest of the line, spaces kept, instead of one word. */
    public boolean isGreedy() {
        return false;
    }

    /** The value that the input stands for; an IllegalArgumentException's message goes to the sender. */
    public abstract Object parse(String input);
}
