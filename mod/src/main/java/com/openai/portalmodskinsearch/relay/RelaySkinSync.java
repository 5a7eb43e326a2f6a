package com.openai.portalmodskinsearch.relay;

import com.google.gson.JsonObject;
import com.openai.portalmodskinsearch.portal.PortalSkinSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.portalmod.common.sorted.portal.PortalEnd;

/** Publishes this player's portal skins to the relay set in the settings, if any. */
public final class RelaySkinSync {
    // One background thread keeps the posts in order and never holds up the game; it ends a second after the
    // last post, so a closing game still sends what was chosen last.
    private static final ExecutorService SENDER = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private RelaySkinSync() {
    }

    public static void onLocalPortalColorsChanged() {
        String address = PortalSkinSettings.getRelayAddress();
        if (address.isEmpty()) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("player", Minecraft.func_71410_x().func_110432_I().func_111285_a());
        body.addProperty("primary", PortalSkinSettings.getSkinId(PortalEnd.PRIMARY));
        body.addProperty("secondary", PortalSkinSettings.getSkinId(PortalEnd.SECONDARY));
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection)new URL(address).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException ignored) {
                // The relay is optional; a failed post is dropped.
            }
        });
    }
}
