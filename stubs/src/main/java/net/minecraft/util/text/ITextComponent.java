// Stand-in for the game's text components (net.minecraft.util.text.ITextComponent).
package net.minecraft.util.text;

public interface ITextComponent {
    String getString();
}
