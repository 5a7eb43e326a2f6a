// Stand-in for the game's font (net.minecraft.client.gui.FontRenderer): 6 pixels a character, a formatting code
// (section sign and one character) none; each draw prints one line `text "..." x y #RRGGBB` in place of drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.text.ITextComponent;

public class FontRenderer {
    public int func_238405_a_(MatrixStack matrixStack, String text, float x, float y, int color) {
        double[] translation = matrixStack.translation();
        System.out.printf("text \"%s\" %d %d #%06X%n", text, Math.round(x + translation[0]), Math.round(y + translation[1]), color & 0xFFFFFF);
        return (int)x + this.func_78256_a(text);
    }

    public int func_243248_b(MatrixStack matrixStack, ITextComponent text, float x, float y, int color) {
        return this.func_238405_a_(matrixStack, text.getString(), x, y, color);
    }

    public int func_78256_a(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00A7') {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }

    public String func_238412_a_(String text, int maxWidth) {
        int end = text.length();
        while (end > 0 && this.func_78256_a(text.substring(0, end)) > maxWidth) {
            end--;
        }
        return text.substring(0, end);
    }
}
