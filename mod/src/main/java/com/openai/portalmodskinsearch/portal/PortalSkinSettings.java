package com.openai.portalmodskinsearch.portal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.portalmod.common.sorted.portal.PortalEnd;

/**
 * The skin chosen for each portal end, and the relay's address, kept in portalmod/portal_skin_settings.properties
 * under the game dir: read once, written on each change. I/O errors are ignored, as for the favorites file.
 */
public final class PortalSkinSettings {
    private static Properties properties;

    private PortalSkinSettings() {
    }

    public static String getSkinId(PortalEnd end) {
        return load().getProperty(key(end), "");
    }

    public static void setSkinId(PortalEnd end, String skinId) {
        load().setProperty(key(end), skinId == null ? "" : skinId);
        save();
    }

    public static void clear() {
        load().setProperty(key(PortalEnd.PRIMARY), "");
        load().setProperty(key(PortalEnd.SECONDARY), "");
        save();
    }

    /** The relay's address, or an empty text when none is set. */
    public static String getRelayAddress() {
        return load().getProperty("relay", "").trim();
    }

    private static String key(PortalEnd end) {
        return end.name().toLowerCase(Locale.ROOT);
    }

    private static Properties load() {
        if (properties == null) {
            properties = new Properties();
            File file = file();
            if (file.isFile()) {
                try (InputStream in = Files.newInputStream(file.toPath())) {
                    properties.load(in);
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }

    private static void save() {
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            properties.store(out, null);
        } catch (IOException ignored) {
        }
    }

    private static File file() {
        return new File(Minecraft.func_71410_x().field_71412_D, "portalmod/portal_skin_settings.properties");
    }
}
