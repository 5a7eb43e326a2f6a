// Stand-in for the portal gun mod's skin selector: a 328 by 172 panel whose list holds one row per owned skin,
// drawn by name with the selected one in yellow.
package net.portalmod.common.sorted.portalgun.skins;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

public class SkinSelectorScreen extends Screen {
    private List<SkinEntryWidget> skinEntryList = new ArrayList<>();
    private SkinEntryWidget selectedSkin;
    private Rectangle listRegion;
    private SkinPreviewWidget skinPreviewWidget;
    private float scrollOffset;

    public SkinSelectorScreen() {
        super(new StringTextComponent("Portal Gun Skins"));
    }

    @Override
    protected void func_231160_c_() {
        int left = (this.field_230708_k_ - 328) / 2;
        int top = (this.field_230709_l_ - 172) / 2;
        this.listRegion = new Rectangle(left + 8, top + 18, 189, 142);
        this.skinPreviewWidget = new SkinPreviewWidget();
        this.initSkinList();
        String selected = ClientSkinManager.getInstance().getSelectedSkinId();
        for (SkinEntryWidget entry : this.skinEntryList) {
            if (entry.getSkin().skin_id.equals(selected)) {
                this.selectEntry(entry, false);
            }
        }
    }

    private void initSkinList() {
        this.field_230705_e_.removeAll(this.skinEntryList);
        this.skinEntryList.clear();
        ClientSkinManager manager = ClientSkinManager.getInstance();
        for (PortalGunSkin skin : manager.getSkinCatalog().values()) {
            if (manager.playerHasSkin(null, skin.skin_id)) {
                SkinEntryWidget entry = new SkinEntryWidget(this.listRegion.x, this.listRegion.y + 30 * this.skinEntryList.size(), this.listRegion.width, 30, this, this.skinPreviewWidget, skin);
                this.skinEntryList.add(entry);
                this.func_230481_d_(entry);
            }
        }
    }

    public void selectEntry(SkinEntryWidget entry, boolean forced) {
        this.selectedSkin = entry;
        ClientSkinManager.getInstance().onSkinSelected(entry.getSkin().skin_id, 0);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (SkinEntryWidget entry : this.skinEntryList) {
            this.field_230712_o_.func_238405_a_(matrixStack, entry.getSkin().name, entry.field_230690_l_ + 7, entry.field_230691_m_ + 7, entry == this.selectedSkin ? 0xFFFF55 : 0xFFFFFF);
        }
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        return super.func_231042_a_(codePoint, modifiers);
    }
}
