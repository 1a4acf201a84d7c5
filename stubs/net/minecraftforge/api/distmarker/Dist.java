// Stand-in for Forge 1.20.1's Dist (not served here): the two sides a mod can run on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
