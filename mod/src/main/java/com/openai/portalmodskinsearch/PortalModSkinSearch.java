package com.openai.portalmodskinsearch;

import com.openai.portalmodskinsearch.ui.PortalSkinSelectionScreen;

import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod("portalmodskinsearch")
public class PortalModSkinSearch {
    public PortalModSkinSearch() {
        // The Portal Skins screen is offered as this mod's settings screen in the Mods list; Done returns to the list.
        ModLoadingContext.get().registerExtensionPoint(ExtensionPoint.CONFIGGUIFACTORY, () -> (minecraft, parent) -> new PortalSkinSelectionScreen(parent));
    }
}
