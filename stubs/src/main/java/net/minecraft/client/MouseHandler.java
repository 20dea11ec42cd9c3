// Stand-in for Minecraft 1.21.1's MouseHandler: a position in window pixels and the left button, set by the caller
// acting as the user.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;
    private boolean leftPressed;

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }
    public boolean isLeftPressed() { return leftPressed; }

    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    public void setLeftPressed(boolean pressed) { this.leftPressed = pressed; }
}
