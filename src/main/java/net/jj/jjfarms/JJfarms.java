/*
 * Mod entry point: the constructor hands the mod event bus to each registry holder so their
 * deferred entries get registered, then subscribes this instance so that common setup can register
 * the network messages.
 */
package net.jj.jjfarms;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.block.entity.ModBlockEntities;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.item.ModcreativeModTabs;
import net.jj.jjfarms.menu.ModMenus;
import net.jj.jjfarms.network.ModMessages;
import net.jj.jjfarms.particle.ModParticles;
import net.jj.jjfarms.sound.ModSounds;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("jjfarms")
public class JJfarms {
    public static final Logger LOGGER = LoggerFactory.getLogger("jjfarms");

    public JJfarms() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modEventBus);
        ModcreativeModTabs.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModSounds.register(modEventBus);
        ModParticles.register(modEventBus);

        // Without this, commonSetup would never receive FMLCommonSetupEvent, since registering the
        // instance is what binds its non-static @SubscribeEvent methods.
        modEventBus.register(this);
    }

    @SubscribeEvent
    public void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork holds ModMessages.register back until after the parallel setup stage, then
        // runs it on the main thread instead of a worker thread.
        event.enqueueWork(ModMessages::register);
    }
}
