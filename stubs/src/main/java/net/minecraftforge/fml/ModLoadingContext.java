// Stand-in for Forge's mod loading context (net.minecraftforge.fml.ModLoadingContext): keeps what the mod
// registers, so the host example can open its config screen as Forge's Mods list does.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<ExtensionPoint<?>, Supplier<?>> extensions = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(ExtensionPoint<T> point, Supplier<T> extension) {
        this.extensions.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtension(ExtensionPoint<T> point) {
        Supplier<?> extension = this.extensions.get(point);
        return extension == null ? null : (T)extension.get();
    }
}
