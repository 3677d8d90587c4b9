package net.minecraft;

/** Stand-in for Minecraft 1.20.1's AbstractWidget (intermediary class_339): its box, and whether it is active. */
public abstract class class_339 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    protected boolean isInside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick);

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean method_25400(char codePoint, int modifiers) {
        return false;
    }

    /**
     * Abstract here, whereas the game's widget implements clicks itself and checks active, visible
     * and the mouse button.
     */
    public abstract boolean method_25402(double mouseX, double mouseY, int button);
}
