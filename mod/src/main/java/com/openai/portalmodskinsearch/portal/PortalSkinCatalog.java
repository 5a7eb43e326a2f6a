/*
 * Loads the portal skin list from a user file under the game dir, or from a JSON resource in the
 * jar when that file is absent, and keeps it in static state shared by every caller. ensureLoaded
 * reads once on first use, and refreshNow reads again. A new list is swapped in only when the text
 * differs from the last accepted text, and each swap bumps a counter that callers compare to
 * notice a change. Lookups go by id, and a per-player filter checks each skin's players list
 * against the session's user name.
 */
package com.openai.portalmodskinsearch.portal;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * The portal skins: portalmod/portal_skins.json under the game dir when it exists, else the default catalog in
 * this jar. A file that can't be read or parsed leaves the catalog as it was.
 */
public final class PortalSkinCatalog {
    private static final String DEFAULT_CATALOG = "/assets/portalmodskinsearch/default_portal_skins.json";

    /**
     * Starts empty, so get returns null and the visible list is empty until a load succeeds; it is
     * replaced whole, never changed in place.
     */
    private static List<PortalSkinDefinition> skins = Collections.emptyList();
    /**
     * Set only after a successful parse, so text that failed to parse is tried again on the next
     * refresh.
     */
    private static String loadedText;
    /**
     * Counts accepted loads: 0 before any, 1 after the first.
     */
    private static long version;
    private static boolean loaded;

    private PortalSkinCatalog() {
    }

    public static void ensureLoaded() {
        if (!loaded) {
            refreshNow();
        }
    }

    /** Reads the catalog again; the version moves only when what was read differs. */
    public static void refreshNow() {
        // Set before reading, so a failed first read is not retried by ensureLoaded; only
        // refreshNow reads again.
        loaded = true;
        try {
            String text = read();
            // Identical text keeps the version and the same definition objects.
            if (text.equals(loadedText)) {
                return;
            }
            PortalSkinDefinition[] definitions = new Gson().fromJson(text, PortalSkinDefinition[].class);
            // Gson gives null for empty text, so an emptied file is ignored like a malformed one;
            // malformed JSON throws instead and lands in the catch.
            if (definitions == null) {
                return;
            }
            List<PortalSkinDefinition> parsed = new ArrayList<>();
            for (PortalSkinDefinition definition : definitions) {
                // Null elements and entries with no id are dropped, since get calls equals on each
                // id.
                if (definition != null && definition.id != null && !definition.id.isEmpty()) {
                    // A cycle of 0 or less becomes 1, so colorAt's modulo and division stay
                    // defined; with 1 the phase is always 0.
                    definition.cycleMs = Math.max(1L, definition.cycleMs);
                    parsed.add(definition);
                }
            }
            skins = parsed;
            loadedText = text;
            // A file whose entries were all dropped still counts as a change: the list becomes
            // empty and the version moves.
            version++;
        } catch (IOException | JsonParseException ignored) {
        }
    }

    public static long version() {
        return version;
    }

    public static PortalSkinDefinition get(String id) {
        for (PortalSkinDefinition skin : skins) {
            if (skin.id.equals(id)) {
                return skin;
            }
        }
        return null;
    }

    /** The skins in file order, less those whose players list leaves out this session's user. */
    public static List<PortalSkinDefinition> visibleSkinsForOwnPlayer() {
        String player = Minecraft.func_71410_x().func_110432_I().func_111285_a();
        List<PortalSkinDefinition> visible = new ArrayList<>();
        for (PortalSkinDefinition skin : skins) {
            // Players are matched exactly and case-sensitively; a null or empty list shows the
            // skin to everyone.
            if (skin.players == null || skin.players.isEmpty() || skin.players.contains(player)) {
                visible.add(skin);
            }
        }
        return visible;
    }

    private static String read() throws IOException {
        File file = new File(Minecraft.func_71410_x().field_71412_D, "portalmod/portal_skins.json");
        // The user file wins whenever it exists; deleting it sends the next refresh back to the
        // bundled catalog.
        if (file.isFile()) {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = PortalSkinCatalog.class.getResourceAsStream(DEFAULT_CATALOG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
