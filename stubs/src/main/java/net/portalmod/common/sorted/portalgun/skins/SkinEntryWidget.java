// Stand-in for the portal gun mod's skin row: a click inside selects it on its screen.
package net.portalmod.common.sorted.portalgun.skins;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.StringTextComponent;

public class SkinEntryWidget extends Widget {
    private final SkinSelectorScreen screen;
    private final PortalGunSkin skin;

    public SkinEntryWidget(int x, int y, int width, int height, SkinSelectorScreen screen, SkinPreviewWidget preview, PortalGunSkin skin) {
        super(x, y, width, height, new StringTextComponent(skin.name));
        this.screen = screen;
        this.skin = skin;
    }

    public PortalGunSkin getSkin() {
        return this.skin;
    }

    @Override
    public void func_230982_a_(double mouseX, double mouseY) {
        this.screen.selectEntry(this, true);
    }
}
