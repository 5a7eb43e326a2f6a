// Stand-in for the game's widget (net.minecraft.client.gui.widget.Widget): a box that takes left clicks while
// active and draws its message centred through the font.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui implements IGuiEventListener {
    public int field_230690_l_;
    public int field_230691_m_;
    protected int field_230688_j_;
    protected int field_230689_k_;
    public boolean field_230693_o_ = true;
    private ITextComponent message;

    public Widget(int x, int y, int width, int height, ITextComponent title) {
        this.field_230690_l_ = x;
        this.field_230691_m_ = y;
        this.field_230688_j_ = width;
        this.field_230689_k_ = height;
        this.message = title;
    }

    public void func_238482_a_(ITextComponent message) {
        this.message = message;
    }

    @Override
    public boolean func_231047_b_(double mouseX, double mouseY) {
        return this.field_230693_o_ && mouseX >= this.field_230690_l_ && mouseY >= this.field_230691_m_
            && mouseX < this.field_230690_l_ + this.field_230688_j_ && mouseY < this.field_230691_m_ + this.field_230689_k_;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // No click sound plays here, unlike the game's widget, which also ignores clicks while
        // hidden.
        if (button == 0 && this.func_231047_b_(mouseX, mouseY)) {
            this.func_230982_a_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void func_230982_a_(double mouseX, double mouseY) {
    }

    /**
     * Draws only the message here; the game's widget first draws its button texture and draws
     * nothing at all when hidden.
     */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        String text = this.message.getString();
        int x = this.field_230690_l_ + (this.field_230688_j_ - font.func_78256_a(text)) / 2;
        font.func_238405_a_(matrixStack, text, x, this.field_230691_m_ + (this.field_230689_k_ - 8) / 2, this.field_230693_o_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
