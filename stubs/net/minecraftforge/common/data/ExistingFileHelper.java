// Stand-in for Forge 1.20.1's ExistingFileHelper (not served here): no resource packs are indexed here, so nothing is checked.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
