package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.20.1's GuiGraphics (intermediary class_332): records each draw as a line of text, draws nothing. */
public class class_332 {
    public final List<String> draws = new ArrayList<>();

    /** Text centred on x. */
    public void method_25300(class_327 font, String text, int x, int y, int color) {
        draws.add(String.format("text \"%s\" at %d,%d colour %06X", text, x, y, color));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add(String.format("fill %d,%d to %d,%d colour %08X", x1, y1, x2, y2, color));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        draws.add(String.format("gradient %d,%d to %d,%d colour %08X to %08X", x1, y1, x2, y2, colorFrom, colorTo));
    }
}
