package com.openai.portalmodskinsearch.ui;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.portalmod.common.sorted.portalgun.skins.SkinEntryWidget;
import net.portalmod.common.sorted.portalgun.skins.SkinSelectorScreen;

public final class SelectorSelectionHelper {
    private SelectorSelectionHelper() {
    }

    /**
     * Rebuilding the skin list makes new entries, so the selection would still point at a dropped one; it is moved
     * to the new entry of the same skin. The fields are private to the portal gun mod, hence the reflection.
     */
    @SuppressWarnings("unchecked")
    public static void syncCurrentSelection(Screen screen) {
        if (!(screen instanceof SkinSelectorScreen)) {
            return;
        }
        try {
            List<SkinEntryWidget> entries = (List<SkinEntryWidget>)field("skinEntryList").get(screen);
            SkinEntryWidget selected = (SkinEntryWidget)field("selectedSkin").get(screen);
            if (selected == null || selected.getSkin() == null || entries.contains(selected)) {
                return;
            }
            for (SkinEntryWidget entry : entries) {
                if (entry.getSkin() != null && selected.getSkin().skin_id.equals(entry.getSkin().skin_id)) {
                    ((SkinSelectorScreen)screen).selectEntry(entry, false);
                    return;
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = SkinSelectorScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
