// Stand-in for Minecraft 1.20.1's DataSlot (not served here): one int a menu holds (here, one entry of a ContainerData).
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public static DataSlot m_39401_(ContainerData data, int index) { // forContainer
        return new DataSlot() {
            @Override
            public int m_6501_() { // get
                return data.m_6413_(index);
            }

            @Override
            public void m_6422_(int value) { // set
                data.m_8050_(index, value);
            }
        };
    }

    public abstract int m_6501_(); // get

    public abstract void m_6422_(int value); // set
}
