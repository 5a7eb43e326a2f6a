/*
 * Lets the player browse the portal skin catalog, filter it by animation mode, pick an entry and
 * assign it to the primary or secondary portal end, with a live preview of the choice. initEntries
 * rebuilds the list of PortalSkinEntry rows from PortalSkinCatalog when the filter changes, when
 * Clear is pressed, or when the catalog's version differs from the one last shown, and each
 * rebuild keeps the selection by id. Drawing and mouse handling share one scroll state,
 * scrollOffset, a fraction from 0 to 1 that getScrollableRange turns into pixels. Choices are
 * written to PortalSkinSettings, and each write is followed by
 * RelaySkinSync.onLocalPortalColorsChanged.
 */
package com.openai.portalmodskinsearch.ui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.openai.portalmodskinsearch.portal.PortalSkinCatalog;
import com.openai.portalmodskinsearch.portal.PortalSkinDefinition;
import com.openai.portalmodskinsearch.portal.PortalSkinSettings;
import com.openai.portalmodskinsearch.relay.RelaySkinSync;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;
import net.portalmod.common.sorted.portal.PortalEnd;

public class PortalSkinSelectionScreen extends Screen {
    private static final ResourceLocation TEXTURE = new ResourceLocation("portalmod", "textures/gui/skinselector.png");
    private static final ResourceLocation PORTAL_TEXTURE = new ResourceLocation("portalmod", "textures/portal/open_white.png");

    /**
     * Panel size in GUI pixels. getX and getY center the panel, and its art is the top-left WIDTH
     * by HEIGHT of the 512 by 512 TEXTURE sheet.
     */
    private static final int WIDTH = 328;
    private static final int HEIGHT = 172;

    /**
     * Preview box relative to the panel corner; renderPortalPreview centers a 42 by 84 portal
     * inside it.
     */
    private static final int PREVIEW_X = 211;
    private static final int PREVIEW_Y = 11;
    private static final int PREVIEW_WIDTH = 100;
    private static final int PREVIEW_HEIGHT = 100;

    /**
     * List area relative to the panel corner. Each entry takes SKIN_ENTRY_HEIGHT pixels, so 142
     * pixels hold four full rows and part of a fifth before scrolling is needed.
     */
    private static final int SKIN_LIST_X = 8;
    private static final int SKIN_LIST_Y = 18;
    private static final int SKIN_LIST_WIDTH = 189;
    private static final int SKIN_LIST_HEIGHT = 142;
    private static final int SKIN_ENTRY_HEIGHT = 30;

    /**
     * Texture coordinates of the thumb art on TEXTURE: a 4 pixel top edge, a 6 pixel center tile
     * and a 4 pixel bottom edge, stacked from v 0.
     */
    private static final int SCROLLBAR_THUMB_U = 336;
    private static final int SCROLLBAR_THUMB_V = 0;
    private static final int SCROLLBAR_THUMB_EDGE_HEIGHT = 4;
    private static final int SCROLLBAR_THUMB_CENTER_HEIGHT = 6;
    private static final int SCROLLBAR_THUMB_WIDTH = 7;

    /**
     * Pixels moved per unit of mouse wheel amount; the wheel handler converts this into a
     * scrollOffset fraction.
     */
    private static final int SCROLL_AMOUNT = 15;

    /**
     * Parallel arrays indexed by modeFilterIndex. An empty mode means no filtering, and the other
     * strings are compared with PortalSkinDefinition.mode.
     */
    private static final String[] MODE_FILTER_LABELS = {"All", "Pulse", "Gradient Spin", "Wave"};
    private static final String[] MODE_FILTER_MODES = {"", "pulse", "gradient_spin", "wave"};

    private final Screen lastScreen;
    private final List<PortalSkinEntry> entries = new ArrayList<>();
    /**
     * Points at one of the objects in entries, so drawing matches rows by identity; rebuilds find
     * it again by id.
     */
    private PortalSkinEntry selectedEntry;
    private Button modeFilterButton;
    private int modeFilterIndex;
    private Rectangle listRegion;
    private Rectangle scrollbarRegion;
    /**
     * Fraction of the scrollable range, kept between 0 and 1 by every writer; 0 shows the top of
     * the list.
     */
    private float scrollOffset;
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb's top to the point where it was grabbed, so dragging does not make
     * the thumb jump to the cursor.
     */
    private float draggingScrollbarRelativeY;
    /**
     * Catalog version the list was built from; -1 before the first build.
     */
    private long shownCatalogVersion = -1L;

    public PortalSkinSelectionScreen(Screen lastScreen) {
        super(new StringTextComponent("Portal Skins"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void func_231160_c_() {
        // The catalog must be loaded before the regions and the list are built.
        PortalSkinCatalog.ensureLoaded();
        this.modeFilterIndex = 0;
        // Example: a screen 480 wide and 270 high puts the panel at (76, 49) and the list at (84,
        // 67).
        this.listRegion = new Rectangle(this.getX() + SKIN_LIST_X, this.getY() + SKIN_LIST_Y, SKIN_LIST_WIDTH, SKIN_LIST_HEIGHT);
        // The track sits one pixel right of the list and is inset one pixel at top and bottom, so
        // it is 140 pixels tall.
        this.scrollbarRegion = new Rectangle(this.listRegion.x + this.listRegion.width + 1, this.listRegion.y + 1, SCROLLBAR_THUMB_WIDTH, this.listRegion.height - 2);
        // Starts on the primary end's skin, or on the secondary's if the primary has none.
        this.initEntries(this.currentPreferredSkinId());
        // If this refresh changes the catalog version, the next draw rebuilds the list through
        // rebuildEntriesIfCatalogChanged.
        PortalSkinCatalog.refreshNow();
        // The filter button sits 24 pixels above the panel, and each init resets the filter to
        // All.
        this.modeFilterButton = this.func_230480_a_(new Button(this.getX(), this.getY() - 24, 108, 20, new StringTextComponent(this.modeFilterLabel()), button -> this.advanceModeFilter()));
        // Four 79 pixel buttons with 4 pixel gaps start at offsets 0, 83, 166 and 249, so the last
        // one ends at 328, the panel's width.
        int buttonY = this.getY() + HEIGHT + 1;
        int buttonWidth = 79;
        int buttonGap = 4;
        this.func_230480_a_(new Button(this.getX(), buttonY, buttonWidth, 20, new StringTextComponent("Clear"), button -> {
            PortalSkinSettings.clear();
            // Rebuilding with an empty id selects the None row, which matches the cleared
            // settings.
            this.initEntries("");
            RelaySkinSync.onLocalPortalColorsChanged();
        }));
        this.func_230480_a_(new Button(this.getX() + (buttonWidth + buttonGap), buttonY, buttonWidth, 20, new StringTextComponent("Primary"), button -> this.applySelection(PortalEnd.PRIMARY)));
        this.func_230480_a_(new Button(this.getX() + (buttonWidth + buttonGap) * 2, buttonY, buttonWidth, 20, new StringTextComponent("Secondary"), button -> this.applySelection(PortalEnd.SECONDARY)));
        this.func_230480_a_(new Button(this.getX() + (buttonWidth + buttonGap) * 3, buttonY, buttonWidth, 20, new StringTextComponent("Done"), button -> this.field_230706_i_.func_147108_a(this.lastScreen)));
    }

    /**
     * Rebuilds the rows from the catalog under the current filter and selects the row whose id
     * equals preferredSkinId. It falls back to None when that skin is missing or filtered out.
     */
    private void initEntries(String preferredSkinId) {
        // Read before the rebuild, so a catalog change made during it still differs from
        // shownCatalogVersion and causes another rebuild on the next draw.
        long version = PortalSkinCatalog.version();
        entries.clear();
        // The None row with an empty id always comes first, so the list is never empty and index 0
        // always exists as a default.
        entries.add(new PortalSkinEntry("", "None"));
        for (PortalSkinDefinition definition : PortalSkinCatalog.visibleSkinsForOwnPlayer()) {
            if (!shouldShowSkin(definition)) {
                continue;
            }
            // Rainbow skins get a row without color swatches.
            if (definition.isRainbow()) {
                entries.add(new PortalSkinEntry(definition.id, definition.name));
            } else {
                entries.add(new PortalSkinEntry(definition.id, definition.name, definition.colors()));
            }
        }
        this.selectedEntry = entries.get(0);
        // Null from the settings is treated as None.
        String targetId = preferredSkinId == null ? "" : preferredSkinId;
        for (PortalSkinEntry entry : entries) {
            if (entry.id.equals(targetId)) {
                selectedEntry = entry;
                break;
            }
        }
        // Only clamps. The offset is not lowered when the list shrinks; drawing applies it to the
        // new range.
        this.scrollOffset = MathHelper.func_76131_a(this.scrollOffset, 0.0f, 1.0f);
        shownCatalogVersion = version;
    }

    private void advanceModeFilter() {
        // Wraps around: from Wave, index 3, the next index is (3 + 1) % 4 = 0, which is All.
        modeFilterIndex = (modeFilterIndex + 1) % MODE_FILTER_LABELS.length;
        if (modeFilterButton != null) {
            modeFilterButton.func_238482_a_(new StringTextComponent(modeFilterLabel()));
        }
        // The filtered list starts at its top, and the current selection is kept if it survives
        // the new filter.
        this.scrollOffset = 0.0f;
        this.initEntries(this.selectedSkinId());
    }

    private String modeFilterLabel() {
        return MODE_FILTER_LABELS[modeFilterIndex];
    }

    private boolean shouldShowSkin(PortalSkinDefinition definition) {
        String mode = modeFilterMode();
        if (mode.isEmpty()) {
            return true;
        }
        // Rainbow skins pass only the All filter. With any mode chosen, a skin shows only when its
        // mode equals the filter's string.
        if (definition == null || definition.isRainbow()) {
            return false;
        }
        return mode.equals(definition.mode);
    }

    private String modeFilterMode() {
        return MODE_FILTER_MODES[modeFilterIndex];
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Runs before anything is drawn, so the list, the preview and later mouse hit tests all
        // use the current catalog.
        rebuildEntriesIfCatalogChanged();
        // Draws in this order: panel, title, list, scrollbar, preview, text, and finally super's
        // drawing on top.
        this.func_230446_a_(matrixStack);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        func_238463_a_(matrixStack, getX(), getY(), 0, 0, WIDTH, HEIGHT, 512, 512);
        this.field_230712_o_.func_243248_b(matrixStack, this.field_230704_d_, this.getX() + 8, this.getY() + 6, 4210752);
        renderSkinList(matrixStack, mouseX, mouseY, partialTicks);
        renderScrollbar(matrixStack);
        renderPortalPreview(matrixStack);
        renderRightPanelText(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void rebuildEntriesIfCatalogChanged() {
        if (PortalSkinCatalog.version() != shownCatalogVersion) {
            initEntries(selectedSkinId());
        }
    }

    private void renderPortalPreview(MatrixStack matrixStack) {
        int rgb = 0xFFFFFF;
        // Null when None is selected or when the selected id is no longer in the catalog; both
        // cases show a plain white portal.
        PortalSkinDefinition selectedDefinition = selectedSkinId().isEmpty() ? null : PortalSkinCatalog.get(selectedSkinId());
        if (selectedDefinition != null) {
            rgb = selectedDefinition.colorAt(System.currentTimeMillis());
        }
        int x = getX() + PREVIEW_X;
        int y = getY() + PREVIEW_Y;
        int portalWidth = 42;
        int portalHeight = 84;
        // Centers the portal: (100 - 42) / 2 = 29 and (100 - 84) / 2 = 8 pixels in.
        int drawX = x + (PREVIEW_WIDTH - portalWidth) / 2;
        int drawY = y + (PREVIEW_HEIGHT - portalHeight) / 2;
        // Gradient spin and wave skins vary across the portal, so they are drawn per texel. All
        // other skins use one color from colorAt for the whole texture.
        if (selectedDefinition != null && (selectedDefinition.isGradientSpin() || selectedDefinition.isWave())) {
            renderAnimatedPortalPreview(matrixStack, selectedDefinition, drawX, drawY, portalWidth, portalHeight);
        } else {
            renderTintedPortalPreview(matrixStack, drawX, drawY, portalWidth, portalHeight, rgb);
        }
    }

    /**
     * Tints the whole portal texture with one color and draws it stretched to the given size; with
     * white, the texture shows unchanged.
     */
    private void renderTintedPortalPreview(MatrixStack matrixStack, int x, int y, int portalWidth, int portalHeight, int rgb) {
        // Splits 0xRRGGBB into channels from 0 to 1; alpha stays 1.
        float red = ((rgb >> 16) & 0xFF) / 255.0f;
        float green = ((rgb >> 8) & 0xFF) / 255.0f;
        float blue = (rgb & 0xFF) / 255.0f;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(red, green, blue, 1.0f);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(PORTAL_TEXTURE);
        // The 16 by 32 texture region is scaled up to the portalWidth by portalHeight box.
        func_238466_a_(matrixStack, x, y, portalWidth, portalHeight, 0.0f, 0.0f, 16, 32, 16, 32);
        // The tint is reset afterwards so that later drawing is not colored by it.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    // Draws the portal texture one texel at a time, each tinted with its own animated color.
    private void renderAnimatedPortalPreview(MatrixStack matrixStack, PortalSkinDefinition definition, int x, int y, int portalWidth, int portalHeight) {
        // Matches the texture's 16 by 32 texels.
        int columns = 16;
        int rows = 32;
        long now = System.currentTimeMillis();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        Minecraft.func_71410_x().func_110434_K().func_110577_a(PORTAL_TEXTURE);
        for (int py = 0; py < rows; py++) {
            // Integer division spreads 84 pixels over 32 rows unevenly: row 0 covers 0 to 2, row 1
            // covers 2 to 5, and so on. Cells are 2 or 3 pixels tall and meet without gaps.
            int y0 = y + py * portalHeight / rows;
            int y1 = y + (py + 1) * portalHeight / rows;
            // Only empty cells are skipped, which happens when the box is smaller than the texel
            // grid.
            if (y1 <= y0) {
                continue;
            }
            for (int px = 0; px < columns; px++) {
                int x0 = x + px * portalWidth / columns;
                int x1 = x + (px + 1) * portalWidth / columns;
                if (x1 <= x0) {
                    continue;
                }
                // Color is sampled at the texel center, with u and v running from 0 to 1.
                int rgb = animatedPreviewRgb(definition, (px + 0.5) / columns, (py + 0.5) / rows, now);
                float red = ((rgb >> 16) & 0xFF) / 255.0f;
                float green = ((rgb >> 8) & 0xFF) / 255.0f;
                float blue = (rgb & 0xFF) / 255.0f;
                RenderSystem.color4f(red, green, blue, 1.0f);
                func_238466_a_(matrixStack, x0, y0, x1 - x0, y1 - y0, px, py, 1, 1, columns, rows);
            }
        }
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Maps a point (u, v) on the portal and the time to a color on a looping gradient through up
     * to eight of the skin's colors.
     */
    private static int animatedPreviewRgb(PortalSkinDefinition definition, double u, double v, long now) {
        int[] colors = definition.colors();
        // Skins with one color or none fall back to colorAt.
        int colorCount = Math.min(colors.length, 8);
        if (colorCount <= 1) {
            return definition.colorAt(now);
        }
        // Time phase from 0 to 1 within one cycle; for example, a cycleMs of 2000 and a now ending
        // in 500 give 0.25.
        double offset = (now % definition.cycleMs) / (double)definition.cycleMs;
        double position;
        if (definition.isWave()) {
            // Projects the point, measured in texels from the portal center, onto the wave
            // direction; at 0 degrees only the vertical part counts. Each color band is
            // waveWidthPixels texels wide, with a minimum of 1.
            double radians = Math.toRadians(definition.waveAngleDegrees);
            double x = (u * 16.0 - 8.0) * Math.sin(radians);
            double y = (v * 32.0 - 16.0) * Math.cos(radians);
            position = (x + y) / (Math.max(1.0, definition.waveWidthPixels) * colorCount) + offset;
        } else {
            // Scales the angle around the center from -0.5..0.5 to 0..1, so the colors run once
            // around the portal and spin as the offset grows.
            position = Math.atan2(v - 0.5, u - 0.5) / (Math.PI * 2.0) + 0.5 + offset;
        }
        // fract keeps negative wave positions inside 0..1. With three colors, a position of 0.5
        // scales to 1.5, giving index 1 and amount smoothStep(0.5) = 0.5, halfway between colors 1
        // and 2. At 2.7 the next color wraps to colors[0].
        double scaledPosition = fract(position) * colorCount;
        int index = (int)Math.floor(scaledPosition);
        double amount = smoothStep(fract(scaledPosition));
        return lerpRgb(colors[index % colorCount], colors[(index + 1) % colorCount], amount);
    }

    /**
     * Fractional part, in [0, 1) for finite input: fract(-0.25) is 0.75.
     */
    private static double fract(double value) {
        return value - Math.floor(value);
    }

    /**
     * Clamped 3t² - 2t³ ease: 0.25 maps to 0.15625, and 0.5 stays 0.5.
     */
    private static double smoothStep(double value) {
        double clamped = Math.max(0.0, Math.min(1.0, value));
        return clamped * clamped * (3.0 - 2.0 * clamped);
    }

    /**
     * Blends each channel separately and rounds; red 0 and 255 at 0.5 give 128.
     */
    private static int lerpRgb(int first, int second, double amount) {
        int r1 = (first >> 16) & 0xFF;
        int g1 = (first >> 8) & 0xFF;
        int b1 = first & 0xFF;
        int r2 = (second >> 16) & 0xFF;
        int g2 = (second >> 8) & 0xFF;
        int b2 = second & 0xFF;
        return ((int)Math.round(r1 + (r2 - r1) * amount) << 16)
                | ((int)Math.round(g1 + (g2 - g1) * amount) << 8)
                | (int)Math.round(b1 + (b2 - b1) * amount);
    }

    /**
     * Entries are placed unscrolled by their index, so the whole list is shifted up by the
     * scrolled pixels and clipped to listRegion.
     */
    private void renderSkinList(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        matrixStack.func_227860_a_();
        // Example: with ten rows the range is 300 - 142 = 158, so an offset of 0.5 moves the list
        // up 79 pixels.
        matrixStack.func_227861_a_(0.0, -scrollOffset * getScrollableRange(), 0.0);
        setupScissorTest(listRegion);
        for (PortalSkinEntry entry : entries) {
            entry.render(matrixStack, mouseX, mouseY, partialTicks, entry == selectedEntry);
        }
        // Scissor and matrix are undone in reverse order, so the panels drawn next are neither
        // clipped nor shifted.
        RenderSystem.disableScissor();
        matrixStack.func_227865_b_();
    }

    private void renderRightPanelText(MatrixStack matrixStack) {
        int startX = getX() + 214;
        int y = getY() + 116;
        // Text may extend past the panel to the right; at least 180 pixels are allowed.
        int maxTextWidth = Math.max(180, this.field_230708_k_ - startX - 12);
        this.field_230712_o_.func_238405_a_(matrixStack, fit("Selected: " + selectedName(), this.field_230712_o_, maxTextWidth), startX, y, 0xFFFFFF);
        renderPortalSkinLine(matrixStack, "Primary: ", PortalSkinSettings.getSkinId(PortalEnd.PRIMARY), startX, y + 11, maxTextWidth);
        renderPortalSkinLine(matrixStack, "Secondary: ", PortalSkinSettings.getSkinId(PortalEnd.SECONDARY), startX, y + 22, maxTextWidth);
    }

    /**
     * Draws a gray label and, after it, the end's skin name in that skin's current color.
     */
    private void renderPortalSkinLine(MatrixStack matrixStack, String label, String skinId, int x, int y, int maxTextWidth) {
        FontRenderer font = this.field_230712_o_;
        font.func_238405_a_(matrixStack, label, x, y, 0xC0C0C0);
        int labelWidth = font.func_78256_a(label);
        PortalSkinDefinition definition = skinId == null || skinId.isEmpty() ? null : PortalSkinCatalog.get(skinId);
        // Shows "None" for an unset end and "Unknown" for an id the catalog no longer has; both
        // stay gray.
        String value = skinId == null || skinId.isEmpty() ? "None" : (definition == null ? "Unknown" : definition.name);
        int color = definition == null ? 0xC0C0C0 : definition.colorAt(System.currentTimeMillis());
        // The name gets the width left after the label.
        font.func_238405_a_(matrixStack, fit(value, font, Math.max(0, maxTextWidth - labelWidth)), x + labelWidth, y, color);
    }

    /**
     * Draws the thumb only when the list is taller than its area. The thumb is built from a top
     * edge, repeated center tiles and a bottom edge.
     */
    private void renderScrollbar(MatrixStack matrixStack) {
        if (getListHeight() <= listRegion.height) {
            return;
        }
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        int offsetY = 0;
        int textureOffsetY = 0;
        blitScrollbarThumbPart(matrixStack, offsetY, textureOffsetY, SCROLLBAR_THUMB_EDGE_HEIGHT);
        offsetY += SCROLLBAR_THUMB_EDGE_HEIGHT;
        textureOffsetY += SCROLLBAR_THUMB_EDGE_HEIGHT;
        // Tiles stop where the bottom edge starts. For a 62 pixel thumb, nine tiles are drawn at
        // 4, 10, up to 52, and the bottom edge at 58.
        while (offsetY < getScrollbarThumbHeight() - SCROLLBAR_THUMB_EDGE_HEIGHT) {
            blitScrollbarThumbPart(matrixStack, offsetY, textureOffsetY, SCROLLBAR_THUMB_CENTER_HEIGHT);
            offsetY += SCROLLBAR_THUMB_CENTER_HEIGHT;
        }
        // All center tiles use the same texture rows, so the texture offset moves past them only
        // once, to the bottom edge art at v 10.
        textureOffsetY += SCROLLBAR_THUMB_CENTER_HEIGHT;
        blitScrollbarThumbPart(matrixStack, offsetY, textureOffsetY, SCROLLBAR_THUMB_EDGE_HEIGHT);
    }

    /**
     * Draws one slice of the thumb at its current position on the track.
     */
    private void blitScrollbarThumbPart(MatrixStack matrixStack, int offsetY, int textureOffsetY, int partHeight) {
        Rectangle region = getScrollbarThumbRegion();
        func_238463_a_(matrixStack, region.x, region.y + offsetY, SCROLLBAR_THUMB_U, SCROLLBAR_THUMB_V + textureOffsetY, SCROLLBAR_THUMB_WIDTH, partHeight, 512, 512);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // A press on the thumb starts a drag; otherwise a press in the list selects the row under
        // the cursor.
        if (getListHeight() > listRegion.height && getScrollbarThumbRegion().contains(mouseX, mouseY)) {
            draggingScrollbar = true;
            draggingScrollbarRelativeY = (float)mouseY - getScrollbarThumbRegion().y;
            return true;
        }
        if (listRegion.contains(mouseX, mouseY)) {
            // Converts the cursor back to unscrolled list space, where rows lie at listRegion.y +
            // index * 30.
            double adjustedMouseY = mouseY + scrollOffset * getScrollableRange();
            for (PortalSkinEntry entry : entries) {
                if (entry.contains(mouseX, adjustedMouseY)) {
                    selectedEntry = entry;
                    return true;
                }
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        // Any release ends a drag.
        draggingScrollbar = false;
        return super.func_231048_c_(mouseX, mouseY, button);
    }

    @Override
    public void func_212927_b(double mouseX, double mouseY) {
        if (draggingScrollbar && getScrollbarThumbRange() > 0) {
            // The thumb's top follows the cursor minus the grab offset, and its travel (the track
            // less the thumb height) maps to 0..1. With a 62 pixel thumb, that travel is 78
            // pixels.
            scrollOffset = ((float)mouseY - scrollbarRegion.y - draggingScrollbarRelativeY) / getScrollbarThumbRange();
            scrollOffset = MathHelper.func_76131_a(scrollOffset, 0.0f, 1.0f);
        }
        super.func_212927_b(mouseX, mouseY);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double amount) {
        if (listRegion.contains(mouseX, mouseY) && listRegion.height < getListHeight()) {
            // Turns the wheel amount into pixels, then into a fraction. With ten rows, one step
            // moves 15 / 158 of the range, and positive amounts scroll toward the top.
            scrollOffset -= (float)amount * SCROLL_AMOUNT / getScrollableRange();
            scrollOffset = MathHelper.func_76131_a(scrollOffset, 0.0f, 1.0f);
            return true;
        }
        return super.func_231043_a_(mouseX, mouseY, amount);
    }

    @Override
    public void func_231175_as__() {
        // Leaving returns to lastScreen the same way the Done button does.
        this.field_230706_i_.func_147108_a(lastScreen);
    }

    private void applySelection(PortalEnd end) {
        // The None row stores an empty id, and each write is announced to RelaySkinSync.
        PortalSkinSettings.setSkinId(end, selectedSkinId());
        RelaySkinSync.onLocalPortalColorsChanged();
    }

    private String selectedSkinId() {
        return selectedEntry == null ? "" : selectedEntry.id;
    }

    private String selectedName() {
        return selectedEntry == null ? "None" : selectedEntry.name;
    }

    /**
     * Primary skin if set, else the secondary's, which may be null or empty.
     */
    private String currentPreferredSkinId() {
        String primarySkinId = PortalSkinSettings.getSkinId(PortalEnd.PRIMARY);
        if (primarySkinId != null && !primarySkinId.isEmpty()) {
            return primarySkinId;
        }
        return PortalSkinSettings.getSkinId(PortalEnd.SECONDARY);
    }

    /**
     * Same rule as renderPortalSkinLine: empty or null is None, and an id not in the catalog is
     * Unknown.
     */
    private String displaySkinName(String skinId) {
        if (skinId == null || skinId.isEmpty()) {
            return "None";
        }
        PortalSkinDefinition definition = PortalSkinCatalog.get(skinId);
        return definition == null ? "Unknown" : definition.name;
    }

    /**
     * Centers the panel; for a width of 480 this gives (480 - 328) / 2 = 76.
     */
    private int getX() {
        return (this.field_230708_k_ - WIDTH) / 2;
    }

    private int getY() {
        return (this.field_230709_l_ - HEIGHT) / 2;
    }

    /**
     * Full unclipped list height, 30 pixels a row, the None row included.
     */
    private int getListHeight() {
        return entries.size() * SKIN_ENTRY_HEIGHT;
    }

    /**
     * Pixels the list can move; zero when all rows fit.
     */
    private int getScrollableRange() {
        return Math.max(0, getListHeight() - listRegion.height);
    }

    // Thumb height is snapped so the middle part is a whole number of center tiles.
    private int getScrollbarThumbHeight() {
        if (getListHeight() <= 0) {
            return scrollbarRegion.height;
        }
        int calculatedHeight = (int)((float)listRegion.height / getListHeight() * scrollbarRegion.height);
        int slotHeight = calculatedHeight - SCROLLBAR_THUMB_EDGE_HEIGHT * 2;
        // For example, 10 entries give a 300 pixel list, and 142 / 300 * 140 = 66. The middle part
        // 58 is cut down to 54, so the thumb is 62. The thumb is never shorter than its two edges and
        // one center tile, the least that renderScrollbar draws.
        return Math.max(SCROLLBAR_THUMB_EDGE_HEIGHT * 2 + SCROLLBAR_THUMB_CENTER_HEIGHT, (slotHeight / SCROLLBAR_THUMB_CENTER_HEIGHT) * SCROLLBAR_THUMB_CENTER_HEIGHT + SCROLLBAR_THUMB_EDGE_HEIGHT * 2);
    }

    /**
     * Travel left for the thumb on the track.
     */
    private int getScrollbarThumbRange() {
        return scrollbarRegion.height - getScrollbarThumbHeight();
    }

    /**
     * Thumb position at scrollOffset along its travel, truncated to whole pixels.
     */
    private Rectangle getScrollbarThumbRegion() {
        return new Rectangle(scrollbarRegion.x, scrollbarRegion.y + (int)(scrollOffset * getScrollbarThumbRange()), SCROLLBAR_THUMB_WIDTH, getScrollbarThumbHeight());
    }

    /**
     * Converts a GUI rectangle to framebuffer pixels by the GUI scale. The y origin is at the
     * bottom, so y becomes screen height minus the rectangle's bottom: with scale 2, height 270
     * and a bottom at 209, it is 2 * 61 = 122.
     */
    private void setupScissorTest(Rectangle rect) {
        double guiScale = Minecraft.func_71410_x().func_228018_at_().func_198100_s();
        RenderSystem.enableScissor((int)(guiScale * rect.x), (int)(guiScale * (this.field_230709_l_ - (rect.y + rect.height))), (int)(guiScale * rect.width), (int)(guiScale * rect.height));
    }

    /**
     * Returns text unchanged when it fits maxWidth, otherwise the font's cut of it to that width.
     */
    private static String fit(String text, FontRenderer font, int maxWidth) {
        return font.func_78256_a(text) <= maxWidth ? text : font.func_238412_a_(text, maxWidth);
    }

    /**
     * Six uppercase hex digits with leading zeros after a #: 255 gives #0000FF, and bits above 24
     * are dropped.
     */
    private static String hex(int rgb) {
        String text = Integer.toHexString(rgb & 0xFFFFFF).toUpperCase();
        while (text.length() < 6) {
            text = "0" + text;
        }
        return "#" + text;
    }

    /**
     * One list row. Its position comes from its index in entries, so it stores no coordinates.
     */
    private final class PortalSkinEntry {
        private final String id;
        private final String name;
        private final boolean hasColors;
        private final int[] colors;

        private PortalSkinEntry(String id, String name) {
            // Null ids become empty, names are trimmed, and blank names become "Unnamed".
            this.id = id == null ? "" : id;
            this.name = name == null || name.trim().isEmpty() ? "Unnamed" : name.trim();
            this.hasColors = false;
            this.colors = new int[0];
        }

        private PortalSkinEntry(String id, String name, int[] colors) {
            this.id = id == null ? "" : id;
            this.name = name == null || name.trim().isEmpty() ? "Unnamed" : name.trim();
            // Copies the colors, masked to 0xRRGGBB; a null or empty array gives a row without
            // swatches.
            this.hasColors = colors != null && colors.length > 0;
            this.colors = new int[hasColors ? colors.length : 0];
            for (int i = 0; i < this.colors.length; i++) {
                this.colors[i] = colors[i] & 0xFFFFFF;
            }
        }

        private int x() {
            return listRegion.x;
        }

        private int y() {
            // indexOf compares by identity here, since equals is not overridden, so each row finds
            // its own slot.
            return listRegion.y + entries.indexOf(this) * SKIN_ENTRY_HEIGHT;
        }

        /**
         * Bounds are unscrolled; callers must add the scroll first, as the click handler does.
         */
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x() && mouseX < x() + SKIN_LIST_WIDTH && mouseY >= y() && mouseY < y() + SKIN_ENTRY_HEIGHT;
        }

        private void render(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks, boolean isSelected) {
            int x = x();
            int y = y();
            FontRenderer font = PortalSkinSelectionScreen.this.field_230712_o_;

            // The highlight art sits at v 176 on TEXTURE, just below the panel image.
            if (isSelected) {
                RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
                Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
                AbstractGui.func_238463_a_(matrixStack, x, y, 0, 176, SKIN_LIST_WIDTH, SKIN_ENTRY_HEIGHT, 512, 512);
            }

            // The name is cut to the row width less 7 pixels of padding on each side.
            font.func_238405_a_(matrixStack, fit("\u00A7l" + name, font, SKIN_LIST_WIDTH - 14), (float)(x + 7), (float)(y + 7), 0xFFFFFF);
            if (hasColors) {
                float colorX = x + 7;
                for (int i = 0; i < colors.length; i++) {
                    if (i > 0) {
                        colorX += font.func_78256_a(" ");
                    }
                    String text = hex(colors[i]);
                    font.func_238405_a_(matrixStack, text, colorX, y + 17, colors[i]);
                    colorX += font.func_78256_a(text);
                }
            }
        }
    }
}
