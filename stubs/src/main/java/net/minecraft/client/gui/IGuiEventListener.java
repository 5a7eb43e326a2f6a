// Stand-in for the game's GUI input interface (net.minecraft.client.gui.IGuiEventListener): ignores every event by default.
package net.minecraft.client.gui;

public interface IGuiEventListener {
    default void func_212927_b(double mouseX, double mouseY) {
    }

    default boolean func_231044_a_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean func_231048_c_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean func_231043_a_(double mouseX, double mouseY, double amount) {
        return false;
    }

    default boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean func_231042_a_(char codePoint, int modifiers) {
        return false;
    }

    default boolean func_231047_b_(double mouseX, double mouseY) {
        return false;
    }
}
