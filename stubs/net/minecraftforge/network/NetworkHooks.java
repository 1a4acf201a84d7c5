// Stand-in for Forge 1.20.1's NetworkHooks (not served here): opening a menu, for both sides of the one process.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {
        });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * The server side makes the menu from the provider and makes it the player's open menu. Where Forge sends the
     * open-container packet, the stand-in does the client's part at once if a client player is there: the menu type
     * makes the client menu from the extra data written here, and the screen that MenuScreens registered for the type
     * is opened around it. (Client and server player are one object here, so its containerMenu stays the server's menu;
     * the client's menu is the screen's.)
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        if (player.f_36096_ != null) player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        int containerId = containerCounter;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        openOnClient(menu.m_6772_(), containerId, containerSupplier.m_5446_(), extraData);
        player.f_36096_ = menu;
    }

    private static void openOnClient(MenuType<?> type, int containerId, Component title, FriendlyByteBuf extraData) {
        Player clientPlayer = Minecraft.m_91087_().f_91074_;
        if (clientPlayer == null || MenuScreens.getConstructor(type) == null) return;
        AbstractContainerMenu clientMenu = type.create(containerId, clientPlayer.m_150109_(), extraData);
        MenuScreens.openScreen(clientMenu, title);
    }
}
