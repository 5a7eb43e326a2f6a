/*
 * Extends the portal gun skin selector with a text search box, All/Models/Favorites tabs, a
 * favourite toggle and a Default button. Setup runs when func_231160_c_ returns, and later
 * rendering, clicks and keys are routed to the new widgets before the screen's own handlers. Any
 * change to the query or tab clears the scroll, and the list rebuild is triggered through the
 * initSkinList invoker. The injection at the end of initSkinList then filters the rebuilt list.
 * Favourite skin ids are read from a text file once per screen instance and rewritten whole after
 * each toggle.
 */
package com.openai.portalmodskinsearch.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.openai.portalmodskinsearch.model.CustomModelManager;
import com.openai.portalmodskinsearch.ui.SelectorSelectionHelper;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.portalmod.client.animation.PortalGunAnimatedTexture;
import net.portalmod.common.sorted.portalgun.skins.ClientSkinManager;
import net.portalmod.common.sorted.portalgun.skins.PortalGunSkin;
import net.portalmod.common.sorted.portalgun.skins.SkinEntryWidget;
import net.portalmod.common.sorted.portalgun.skins.SkinPreviewWidget;
import net.portalmod.common.sorted.portalgun.skins.SkinSelectorScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkinSelectorScreen.class)
public abstract class SkinSelectorScreenMixin extends Screen {
    /**
     * The shadowed fields are the target screen's own list, selection, list area, preview and
     * scroll state, which the filter rebuilds and resets directly.
     */
    @Shadow private List<SkinEntryWidget> skinEntryList;
    @Shadow private SkinEntryWidget selectedSkin;
    @Shadow private Rectangle listRegion;
    @Shadow private SkinPreviewWidget skinPreviewWidget;
    @Shadow private float scrollOffset;

    /**
     * Calling this runs the screen's own list build, which also fires the filter injected at its
     * return, so the new list always comes back already filtered.
     */
    @Invoker("initSkinList")
    protected abstract void portalmodskinsearch$initSkinList();

    @Shadow
    public abstract void selectEntry(SkinEntryWidget entry, boolean forced);

    /**
     * Null until the first func_231160_c_ callback, which is why every render and input hook
     * checks it before use.
     */
    @Unique private TextFieldWidget portalmodskinsearch$searchField;
    @Unique private String portalmodskinsearch$query = "";
    @Unique private Button portalmodskinsearch$allTabButton;
    @Unique private Button portalmodskinsearch$modelsTabButton;
    @Unique private Button portalmodskinsearch$favoritesTabButton;
    @Unique private Button portalmodskinsearch$favoriteButton;
    @Unique private Button portalmodskinsearch$defaultButton;
    /**
     * Holds skin ids, not widgets, so a favourite survives list rebuilds and only needs a skin_id
     * lookup when filtering.
     */
    @Unique private final Set<String> portalmodskinsearch$favorites = new HashSet<>();
    /**
     * At most one of the two tab flags is set by selectTab, and selectDefaultSkin clears both,
     * which returns the screen to the unfiltered list.
     */
    @Unique private boolean portalmodskinsearch$favoritesOnly;
    @Unique private boolean portalmodskinsearch$modelsOnly;
    /**
     * Per screen instance, so when func_231160_c_ runs again on the same screen, the file is not
     * reread and in-memory changes are not overwritten.
     */
    @Unique private boolean portalmodskinsearch$favoritesLoaded;

    protected SkinSelectorScreenMixin() {
        super(new StringTextComponent(""));
    }

    @Inject(method = "func_231160_c_", at = @At("RETURN"))
    private void portalmodskinsearch$addSearchField(CallbackInfo info) {
        // Centres a 328 by 172 panel: for example, if field_230708_k_ is 428, left is (428 - 328)
        // / 2 = 50, and the widgets below are placed at fixed offsets from it.
        int left = (this.field_230708_k_ - 328) / 2;
        int top = (this.field_230709_l_ - 172) / 2;
        this.portalmodskinsearch$searchField = new TextFieldWidget(Minecraft.func_71410_x().field_71466_p, left + 8, top + 160, 189, 10, new StringTextComponent("Search"));
        this.portalmodskinsearch$searchField.func_146203_f(80);
        // Restores the query kept in the field, so re-running this callback on the same screen
        // keeps the search text already typed.
        this.portalmodskinsearch$searchField.func_146180_a(this.portalmodskinsearch$query);
        this.portalmodskinsearch$updateSuggestion();
        // Every text change stores the text, updates the placeholder and resets scroll to the top
        // before rebuilding, because the filtered list can be shorter than the old scroll position
        // allows.
        this.portalmodskinsearch$searchField.func_212954_a(val -> {
            this.portalmodskinsearch$query = val == null ? "" : val;
            this.portalmodskinsearch$updateSuggestion();
            this.scrollOffset = 0F;
            this.portalmodskinsearch$initSkinList();
        });
        this.func_230480_a_(this.portalmodskinsearch$searchField);
        // Loaded before updateButtons runs below, so the favourite button label already reflects
        // saved favourites when the screen first draws.
        portalmodskinsearch$loadFavorites();

        int tabWidth = 68;
        int tabGap = 4;
        // The tabs sit 15 pixels above the panel, each 68 wide with a 4 gap, so they start at
        // left, left + 72 and left + 144.
        int tabY = top - 15;
        this.portalmodskinsearch$allTabButton = new Button(left, tabY, tabWidth, 16, new StringTextComponent("All"), b -> portalmodskinsearch$selectTab(false, false));
        this.portalmodskinsearch$modelsTabButton = new Button(left + tabWidth + tabGap, tabY, tabWidth, 16, new StringTextComponent("Models"), b -> portalmodskinsearch$selectTab(true, false));
        this.portalmodskinsearch$favoritesTabButton = new Button(left + (tabWidth + tabGap) * 2, tabY, tabWidth, 16, new StringTextComponent("Favorites"), b -> portalmodskinsearch$selectTab(false, true));
        this.portalmodskinsearch$favoriteButton = new Button(left + 218, top + 113, 20, 20, new StringTextComponent("\u2661"), b -> portalmodskinsearch$toggleFavorite());
        this.portalmodskinsearch$defaultButton = new Button(left, top + 173, 99, 20, new StringTextComponent("Default"), b -> portalmodskinsearch$selectDefaultSkin());
        this.func_230480_a_(this.portalmodskinsearch$allTabButton);
        this.func_230480_a_(this.portalmodskinsearch$modelsTabButton);
        this.func_230480_a_(this.portalmodskinsearch$favoritesTabButton);
        this.func_230480_a_(this.portalmodskinsearch$favoriteButton);
        this.func_230480_a_(this.portalmodskinsearch$defaultButton);
        portalmodskinsearch$updateButtons();
    }

    @Inject(method = "func_230430_a_", at = @At("RETURN"))
    private void portalmodskinsearch$renderSearchField(MatrixStack stack, int mouseX, int mouseY, float partialTicks, CallbackInfo info) {
        // Drawn after the screen's own rendering has returned, so the added widgets are painted
        // over it.
        if (this.portalmodskinsearch$searchField != null) this.portalmodskinsearch$searchField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        if (this.portalmodskinsearch$allTabButton != null) this.portalmodskinsearch$allTabButton.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        if (this.portalmodskinsearch$modelsTabButton != null) this.portalmodskinsearch$modelsTabButton.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        if (this.portalmodskinsearch$favoritesTabButton != null) this.portalmodskinsearch$favoritesTabButton.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        if (this.portalmodskinsearch$favoriteButton != null) this.portalmodskinsearch$favoriteButton.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        if (this.portalmodskinsearch$defaultButton != null) this.portalmodskinsearch$defaultButton.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Inject(method = "func_231044_a_", at = @At("HEAD"), cancellable = true)
    private void portalmodskinsearch$mouseClicked(double mouseX, double mouseY, int mouseButton, CallbackInfoReturnable<Boolean> cir) {
        if (this.portalmodskinsearch$searchField == null) return;
        // A click inside the field focuses it and claims the event; left button 0 returns true
        // even if the field itself reported false, so the screen never handles that click.
        if (this.portalmodskinsearch$searchField.func_231047_b_(mouseX, mouseY)) {
            boolean res = this.portalmodskinsearch$searchField.func_231044_a_(mouseX, mouseY, mouseButton);
            this.func_231035_a_(this.portalmodskinsearch$searchField);
            this.portalmodskinsearch$searchField.func_146195_b(true);
            cir.setReturnValue(res || mouseButton == 0);
            return;
        }
        // Any click outside the field unfocuses it, so typing stops reaching the field once the
        // user clicks elsewhere.
        this.portalmodskinsearch$searchField.func_146195_b(false);
        // Buttons are tried in this order, and the first that accepts the click sets the return
        // value and cancels the screen's handler; if none accepts, the original method runs
        // normally.
        if (portalmodskinsearch$clickButton(this.portalmodskinsearch$allTabButton, mouseX, mouseY, mouseButton, cir)) return;
        if (portalmodskinsearch$clickButton(this.portalmodskinsearch$modelsTabButton, mouseX, mouseY, mouseButton, cir)) return;
        if (portalmodskinsearch$clickButton(this.portalmodskinsearch$favoritesTabButton, mouseX, mouseY, mouseButton, cir)) return;
        if (portalmodskinsearch$clickButton(this.portalmodskinsearch$favoriteButton, mouseX, mouseY, mouseButton, cir)) return;
        portalmodskinsearch$clickButton(this.portalmodskinsearch$defaultButton, mouseX, mouseY, mouseButton, cir);
    }

    @Inject(method = "func_231046_a_", at = @At("HEAD"), cancellable = true)
    private void portalmodskinsearch$keyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // While the field is focused, it receives every key and the screen's own key handling is
        // cancelled, including keys the field rejects, which then return false.
        if (this.portalmodskinsearch$searchField != null && this.portalmodskinsearch$searchField.func_212955_f()) {
            // keyCode 256 only unfocuses the field and is reported as handled, so it does not
            // reach the screen's handler while typing.
            if (keyCode == 256) {
                this.portalmodskinsearch$searchField.func_146195_b(false);
                cir.setReturnValue(Boolean.TRUE);
                return;
            }
            cir.setReturnValue(this.portalmodskinsearch$searchField.func_231046_a_(keyCode, scanCode, modifiers));
        }
    }

    @Inject(method = "func_231042_a_", at = @At("HEAD"), cancellable = true)
    private void portalmodskinsearch$charTyped(char codePoint, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Typed characters go to the field only while it is focused; otherwise the screen's own
        // handler runs.
        if (this.portalmodskinsearch$searchField != null && this.portalmodskinsearch$searchField.func_212955_f()) {
            cir.setReturnValue(this.portalmodskinsearch$searchField.func_231042_a_(codePoint, modifiers));
        }
    }

    @Inject(method = "initSkinList", at = @At("RETURN"))
    private void portalmodskinsearch$filterSkinList(CallbackInfo info) {
        String query = portalmodskinsearch$normalizedQuery();
        // With no query and the All tab, the list the screen built is kept as is, and only the
        // selection and buttons are synced.
        if (query.isEmpty() && !this.portalmodskinsearch$favoritesOnly && !this.portalmodskinsearch$modelsOnly) {
            SelectorSelectionHelper.syncCurrentSelection(this);
            portalmodskinsearch$updateButtons();
            return;
        }
        // Rebuild the list with only the owned skins that pass the active tab and search filters
        this.func_231039_at__().removeIf(listener -> listener instanceof SkinEntryWidget);
        this.skinEntryList.clear();
        int index = 0;
        // A skin is kept only if it is owned, passes the active tab, matches the query and has a
        // PortalGunAnimatedTexture; entries are stacked 30 pixels apart, so the third kept skin
        // sits at listRegion.y + 60.
        for (PortalGunSkin skin : ClientSkinManager.getInstance().getSkinCatalog().values()) {
            if (!ClientSkinManager.getInstance().playerHasSkin(null, skin.skin_id)) continue;
            if (this.portalmodskinsearch$favoritesOnly && !this.portalmodskinsearch$favorites.contains(skin.skin_id)) continue;
            if (this.portalmodskinsearch$modelsOnly && !CustomModelManager.hasCustomModel(skin.skin_id)) continue;
            if (!portalmodskinsearch$matches(skin, query)) continue;
            if (!(ClientSkinManager.getInstance().getSkinTexture(skin.skin_id) instanceof PortalGunAnimatedTexture)) continue;
            SkinEntryWidget widget = new SkinEntryWidget(this.listRegion.x, this.listRegion.y + 30 * index++, this.listRegion.width, 30, (SkinSelectorScreen)(Object)this, this.skinPreviewWidget, skin);
            this.skinEntryList.add(widget);
            this.func_230481_d_(widget);
        }
        SelectorSelectionHelper.syncCurrentSelection(this);
        // If filtering removed the selected entry, the first remaining entry is selected; if
        // nothing matched, the selection is left as it was.
        if (!this.skinEntryList.isEmpty() && !this.skinEntryList.contains(this.selectedSkin)) {
            this.selectEntry(this.skinEntryList.get(0), false);
        }
        portalmodskinsearch$updateButtons();
    }

    /**
     * Keeps the favourite button's label and enabled state in step with selections made anywhere,
     * including the screen's own clicks.
     */
    @Inject(method = "selectEntry", at = @At("RETURN"))
    private void portalmodskinsearch$afterSelectEntry(SkinEntryWidget entry, boolean forced, CallbackInfo info) {
        portalmodskinsearch$updateButtons();
    }

    @Unique
    private boolean portalmodskinsearch$clickButton(Button button, double mouseX, double mouseY, int mouseButton, CallbackInfoReturnable<Boolean> cir) {
        // Returns true only when the button itself accepts the click, which also cancels the
        // target method through cir.
        if (button != null && button.func_231044_a_(mouseX, mouseY, mouseButton)) {
            cir.setReturnValue(Boolean.TRUE);
            return true;
        }
        return false;
    }

    @Unique
    private void portalmodskinsearch$selectTab(boolean modelsOnly, boolean favoritesOnly) {
        this.portalmodskinsearch$modelsOnly = modelsOnly;
        this.portalmodskinsearch$favoritesOnly = favoritesOnly;
        // Switching tabs drops the search text, so a new tab always starts from its full list.
        this.portalmodskinsearch$clearSearch();
        this.scrollOffset = 0F;
        portalmodskinsearch$initSkinList();
        SelectorSelectionHelper.syncCurrentSelection(this);
        portalmodskinsearch$updateButtons();
    }

    @Unique
    private String portalmodskinsearch$normalizedQuery() {
        // Trimmed and lower-cased with Locale.ROOT, so "  Red " and "red" filter the same and case
        // folding does not depend on the system locale.
        return this.portalmodskinsearch$query == null ? "" : this.portalmodskinsearch$query.trim().toLowerCase(Locale.ROOT);
    }

    @Unique
    private void portalmodskinsearch$updateSuggestion() {
        if (this.portalmodskinsearch$searchField != null) {
            // The placeholder text is shown only while the query is empty or null.
            this.portalmodskinsearch$searchField.func_195612_c(this.portalmodskinsearch$query == null || this.portalmodskinsearch$query.isEmpty() ? "Search" : "");
        }
    }

    @Unique
    private void portalmodskinsearch$clearSearch() {
        this.portalmodskinsearch$query = "";
        if (this.portalmodskinsearch$searchField != null) {
            this.portalmodskinsearch$searchField.func_146180_a("");
        }
        portalmodskinsearch$updateSuggestion();
    }

    @Unique
    private void portalmodskinsearch$toggleFavorite() {
        // Without a selected skin there is nothing to toggle; updateButtons also disables the
        // button in that case.
        if (this.selectedSkin == null || this.selectedSkin.getSkin() == null) {
            return;
        }
        String skin_id = this.selectedSkin.getSkin().skin_id;
        if (this.portalmodskinsearch$favorites.contains(skin_id)) {
            this.portalmodskinsearch$favorites.remove(skin_id);
        } else {
            this.portalmodskinsearch$favorites.add(skin_id);
        }
        portalmodskinsearch$saveFavorites();
        // On the Favorites tab, an unfavourited skin must vanish at once, so the list is rebuilt
        // and the scroll reset.
        if (this.portalmodskinsearch$favoritesOnly) {
            this.scrollOffset = 0F;
            portalmodskinsearch$initSkinList();
        }
        portalmodskinsearch$updateButtons();
    }

    @Unique
    private void portalmodskinsearch$selectDefaultSkin() {
        ClientSkinManager manager = ClientSkinManager.getInstance();
        // Uses the id "Default" when a definition exists under that exact case, otherwise falls
        // back to "default".
        String defaultSkinId = manager.getSkinDefinition("Default") != null ? "Default" : "default";
        // Filters are cleared before rebuilding so the default skin is present in the list for the
        // match loop below.
        this.portalmodskinsearch$favoritesOnly = false;
        this.portalmodskinsearch$modelsOnly = false;
        this.portalmodskinsearch$clearSearch();
        this.scrollOffset = 0F;
        portalmodskinsearch$initSkinList();
        // The manager is told first; the matching widget, if any, is then selected so the
        // highlighted entry agrees with it.
        manager.onSkinSelected(defaultSkinId, 0);
        for (SkinEntryWidget widget : this.skinEntryList) {
            if (widget.getSkin() != null && defaultSkinId.equals(widget.getSkin().skin_id)) {
                this.selectEntry(widget, false);
                break;
            }
        }
        portalmodskinsearch$updateButtons();
    }

    @Unique
    private void portalmodskinsearch$updateButtons() {
        // Tab labels are reset to the same fixed text on each call.
        if (this.portalmodskinsearch$allTabButton != null) this.portalmodskinsearch$allTabButton.func_238482_a_(new StringTextComponent("All"));
        if (this.portalmodskinsearch$modelsTabButton != null) this.portalmodskinsearch$modelsTabButton.func_238482_a_(new StringTextComponent("Models"));
        if (this.portalmodskinsearch$favoritesTabButton != null) this.portalmodskinsearch$favoritesTabButton.func_238482_a_(new StringTextComponent("Favorites"));
        if (this.portalmodskinsearch$favoriteButton != null) {
            boolean hasSelection = this.selectedSkin != null && this.selectedSkin.getSkin() != null;
            // The favourite button is enabled only while a skin is selected, through
            // field_230693_o_.
            this.portalmodskinsearch$favoriteButton.field_230693_o_ = hasSelection;
            // The filled glyph is shown only when the selected skin's id is in the favourites set;
            // otherwise the outline glyph is used.
            if (hasSelection && this.portalmodskinsearch$favorites.contains(this.selectedSkin.getSkin().skin_id)) {
                this.portalmodskinsearch$favoriteButton.func_238482_a_(new StringTextComponent("\u2665"));
            } else {
                this.portalmodskinsearch$favoriteButton.func_238482_a_(new StringTextComponent("\u2661"));
            }
        }
    }

    @Unique
    private void portalmodskinsearch$loadFavorites() {
        if (this.portalmodskinsearch$favoritesLoaded) return;
        this.portalmodskinsearch$favoritesLoaded = true;
        File file = portalmodskinsearch$favoritesFile();
        // A missing file leaves the set empty; the file is only created by the first save.
        if (!file.isFile()) return;
        try {
            // One id per line; lines are trimmed and blank lines skipped, and a read error keeps
            // whatever ids were added before it.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                if (!trimmed.isEmpty()) {
                    this.portalmodskinsearch$favorites.add(trimmed);
                }
            }
        } catch (IOException ignored) {
        }
    }

    @Unique
    private void portalmodskinsearch$saveFavorites() {
        File file = portalmodskinsearch$favoritesFile();
        File parent = file.getParentFile();
        // Creates the portalmod folder if needed, because Files.write does not create parent
        // directories.
        if (parent != null) parent.mkdirs();
        try {
            // Rewrites the whole file from the set on each save, in HashSet iteration order, so
            // line order is not kept; write errors are ignored and the in-memory set stays as
            // changed.
            Files.write(file.toPath(), new ArrayList<>(this.portalmodskinsearch$favorites), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    @Unique
    private File portalmodskinsearch$favoritesFile() {
        // Always under a portalmod subfolder of field_71412_D, named skin_search_favorites.txt.
        return new File(new File(Minecraft.func_71410_x().field_71412_D, "portalmod"), "skin_search_favorites.txt");
    }

    @Unique
    private boolean portalmodskinsearch$matches(PortalGunSkin skin, String query) {
        // Expects an already normalised query. A skin matches when the query is a substring of its
        // id, name or description, so "red" matches the name "Dark Red".
        return query.isEmpty()
            || portalmodskinsearch$contains(skin.skin_id, query)
            || portalmodskinsearch$contains(skin.name, query)
            || portalmodskinsearch$contains(skin.description, query);
    }

    @Unique
    private boolean portalmodskinsearch$contains(String value, String needle) {
        // Null fields never match; only the value is lower-cased here, since the needle was
        // lower-cased by normalizedQuery.
        return value != null && value.toLowerCase(Locale.ROOT).contains(needle);
    }
}
