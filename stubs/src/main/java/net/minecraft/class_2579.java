package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft 1.20.1's SelectorContents (intermediary class_2579): pattern and separator. */
public record class_2579(String method_10932, Optional<class_2561> method_36339) implements class_7417 {
}
