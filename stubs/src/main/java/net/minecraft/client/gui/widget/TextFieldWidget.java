// Stand-in for the game's text field (net.minecraft.client.gui.widget.TextFieldWidget): edits at the end of its
// text while focused, keeps the length limit, tells its responder each change and draws the text, then the
// suggestion in grey.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.Consumer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

public class TextFieldWidget extends Widget {
    private final FontRenderer font;
    private String text = "";
    private int maxStringLength = 32;
    private boolean focused;
    private String suggestion;
    private Consumer<String> responder;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent title) {
        super(x, y, width, height, title);
        this.font = font;
    }

    public void func_146203_f(int length) {
        this.maxStringLength = length;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > this.maxStringLength ? text.substring(0, this.maxStringLength) : text;
        if (this.responder != null) {
            this.responder.accept(this.text);
        }
    }

    public void func_212954_a(Consumer<String> responder) {
        this.responder = responder;
    }

    public void func_195612_c(String suggestion) {
        this.suggestion = suggestion;
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public boolean func_212955_f() {
        return this.focused;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        this.focused = this.func_231047_b_(mouseX, mouseY);
        return this.focused && button == 0;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // 259 is Backspace.
        if (!this.func_212955_f() || keyCode != 259 || this.text.isEmpty()) {
            // An empty field also gives false here, while the game's Backspace returns true
            // whenever the field is focused and enabled.
            return false;
        }
        this.func_146180_a(this.text.substring(0, this.text.length() - 1));
        return true;
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        // DEL (127) passes here and a full field gives false, while the game rejects DEL and
        // returns true for an allowed character even when it no longer fits.
        if (!this.func_212955_f() || codePoint < ' ' || codePoint == '\u00A7' || this.text.length() >= this.maxStringLength) {
            return false;
        }
        this.func_146180_a(this.text + codePoint);
        return true;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        int x = this.field_230690_l_ + 4;
        int y = this.field_230691_m_ + (this.field_230689_k_ - 8) / 2;
        if (!this.text.isEmpty()) {
            x = this.font.func_238405_a_(matrixStack, this.text, x, y, 0xE0E0E0);
        }
        if (this.suggestion != null && !this.suggestion.isEmpty()) {
            this.font.func_238405_a_(matrixStack, this.suggestion, x, y, 0x808080);
        }
    }
}
