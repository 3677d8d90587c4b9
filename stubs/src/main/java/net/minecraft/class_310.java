package net.minecraft;

import java.io.PrintStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for Minecraft 1.20.1's Minecraft client (intermediary class_310): the open screen, the
 * connection and the tasks to run on the game's thread. What the game shows or sends goes to out.
 */
public class class_310 {
    private static class_310 instance;
    public final PrintStream out;
    public class_634 connection;
    public class_437 field_1755;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(PrintStream out) {
        this.out = out;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks handed to execute, on the caller's thread. */
    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    /** Opens a screen (null for none) in an 854x480 window. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, 854, 480);
        }
        out.println("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
}
