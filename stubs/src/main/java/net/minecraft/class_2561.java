package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Component (intermediary class_2561). */
public interface class_2561 {
    /** A literal component, built through class_5250.method_43477 as the game builds it. */
    static class_5250 method_43470(String text) {
        return class_5250.method_43477(new class_2585(text));
    }
}
