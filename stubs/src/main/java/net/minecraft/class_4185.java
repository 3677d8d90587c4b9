package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Button (intermediary class_4185): a click inside it, while active, runs its action. */
public class class_4185 extends class_339 {
    private final class_5250 message;
    private final class_4241 onPress;

    private class_4185(int x, int y, int width, int height, class_5250 message, class_4241 onPress) {
        super(x, y, width, height);
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_5250 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Any mouse button presses it here, whereas the game's Button takes only the left button.
        if (!field_22763 || !isInside(mouseX, mouseY)) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF606060 : 0xFF303030);
        graphics.method_25300(null, message.getString(), x + width / 2, y + height / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** The builder: message, action and bounds. */
    public static class class_7840 {
        private final class_5250 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private class_7840(class_5250 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Without method_46434 the button is 0 by 0 here, whereas the game's builder defaults to
         * 150 by 20.
         */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
