package net.minecraft;

/** Stand-in for Minecraft 1.20.1's MutableComponent (intermediary class_5250): a component and its contents. */
public class class_5250 implements class_2561 {
    private final class_7417 contents;

    private class_5250(class_7417 contents) {
        this.contents = contents;
    }

    public static class_5250 method_43477(class_7417 contents) {
        return new class_5250(contents);
    }

    public class_7417 getContents() {
        return contents;
    }

    /** The text of literal contents; other contents as their record. */
    public String getString() {
        return contents instanceof class_2585 literal ? literal.comp_737() : contents.toString();
    }
}
