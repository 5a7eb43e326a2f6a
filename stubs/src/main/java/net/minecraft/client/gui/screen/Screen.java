// Stand-in for the game's screen (net.minecraft.client.gui.screen.Screen): holds its buttons and listeners, hands
// clicks to them in order (the first that takes one is focused) and keys to the focused one; Escape closes it.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen extends AbstractGui implements IGuiEventListener {
    protected final ITextComponent field_230704_d_;
    protected final List<IGuiEventListener> field_230705_e_ = new ArrayList<>();
    protected final List<Widget> field_230710_m_ = new ArrayList<>();
    protected Minecraft field_230706_i_;
    public int field_230708_k_;
    public int field_230709_l_;
    protected FontRenderer field_230712_o_;
    private IGuiEventListener listener;

    protected Screen(ITextComponent title) {
        this.field_230704_d_ = title;
    }

    public void func_231158_b_(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230712_o_ = minecraft.field_71466_p;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();
        this.listener = null;
        this.func_231160_c_();
    }

    protected void func_231160_c_() {
    }

    protected <T extends Widget> T func_230480_a_(T button) {
        this.field_230710_m_.add(button);
        this.field_230705_e_.add(button);
        return button;
    }

    protected <T extends IGuiEventListener> T func_230481_d_(T listener) {
        this.field_230705_e_.add(listener);
        return listener;
    }

    public List<? extends IGuiEventListener> func_231039_at__() {
        return this.field_230705_e_;
    }

    public void func_231035_a_(IGuiEventListener listener) {
        this.listener = listener;
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget button : this.field_230710_m_) {
            button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    /**
     * Draws nothing in this stub; the game fills a dark gradient over a loaded world, or the dirt
     * background without one.
     */
    public void func_230446_a_(MatrixStack matrixStack) {
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // A copy, since a press may rebuild the listeners.
        for (IGuiEventListener child : new ArrayList<>(this.field_230705_e_)) {
            if (child.func_231044_a_(mouseX, mouseY, button)) {
                this.func_231035_a_(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here, while the game first asks the screen's shouldCloseOnEsc; Tab
        // does not move focus here as it does in the game.
        if (keyCode == 256) {
            this.func_231175_as__();
            return true;
        }
        return this.listener != null && this.listener.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        return this.listener != null && this.listener.func_231042_a_(codePoint, modifiers);
    }

    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(null);
    }
}
