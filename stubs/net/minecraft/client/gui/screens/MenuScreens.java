// Stand-in for Minecraft 1.20.1's MenuScreens (not served here): the screen factory registered per menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.jetbrains.annotations.Nullable;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** Vanilla bounds U by Screen & MenuAccess<M>; javac cannot type the mod's implicit lambdas against that intersection. */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, // register
                                                                                 ScreenConstructor<M, U> factory) {
        ScreenConstructor<?, ?> previous = SCREENS.put(type, factory);
        if (previous != null) throw new IllegalStateException("Duplicate attempt to register a screen: " + type);
    }

    /** Host helper (not in Minecraft): the factory registered for a menu type, or null. */
    @Nullable
    public static ScreenConstructor<?, ?> getConstructor(MenuType<?> type) {
        return SCREENS.get(type);
    }

    /**
     * Host helper (vanilla does this when the open-screen packet arrives): makes the screen registered for the menu's
     * type around this very menu (client and server are one process) with the client player's inventory, and opens it
     * with Minecraft.setScreen. Returns the screen, or null when no factory is registered.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen openScreen(T menu, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(menu.m_6772_());
        if (constructor == null) return null;
        Minecraft minecraft = Minecraft.m_91087_();
        Screen screen = constructor.m_96214_(menu, minecraft.f_91074_.m_150109_(), title);
        minecraft.m_91152_(screen);
        return screen;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title); // create
    }
}
