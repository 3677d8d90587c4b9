package net.minecraft;

/** Stand-in for Minecraft 1.20.1's EditBox (intermediary class_342): one line of typed text up to its max length. */
public class class_342 extends class_339 {
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean visible = true;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1858(boolean bordered) {
        this.bordered = bordered;
    }

    public void method_1862(boolean visible) {
        this.visible = visible;
    }

    /** Focus moves only by clicks in the stand-in, so this changes nothing. */
    public void method_1856(boolean canLoseFocus) {}

    public String method_1882() {
        return value;
    }

    /** Ticks the cursor blink, which the stand-in does not draw. */
    public void method_1865() {}

    /** Backspace (259) deletes the last character. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 259 || value.isEmpty()) {
            return false;
        }
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        if (value.length() < maxLength) {
            value += codePoint;
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return visible && isInside(mouseX, mouseY);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            if (bordered) {
                graphics.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            }
            graphics.method_25300(null, value, x + width / 2, y + height / 2, 0xE0E0E0);
        }
    }
}
