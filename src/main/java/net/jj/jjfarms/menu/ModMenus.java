/*
 * Registers the nest and incubator menu types under the jjfarms namespace through a deferred
 * register. register must be given an event bus for the entries to be created.
 * IForgeMenuType.create builds each menu from a buffer, and both menus read a block position from
 * it.
 */
package net.jj.jjfarms.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "jjfarms");

    public static final RegistryObject<MenuType<NestMenu>> NEST_MENU = MENUS.register("nest_menu",
            () -> IForgeMenuType.create(NestMenu::new));

    public static final RegistryObject<MenuType<IncubatorMenu>> INCUBATOR_MENU = MENUS.register("incubator_menu",
            () -> IForgeMenuType.create(IncubatorMenu::new));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
