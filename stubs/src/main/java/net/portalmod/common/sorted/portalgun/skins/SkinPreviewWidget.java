// Stand-in for the portal gun mod's skin preview: there is nothing to draw here.
package net.portalmod.common.sorted.portalgun.skins;

public class SkinPreviewWidget {
}
