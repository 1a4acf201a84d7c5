/*
 * Client-only setup handlers on the mod event bus. They bind each entity type to its renderer,
 * attach screen factories to the nest and incubator menu types, and put a set of blocks on one
 * render layer during client setup. They also bind three particle types to their providers. A new
 * entity, menu, layered block or particle type gets none of this client setup unless a line is
 * added here.
 */
package net.jj.jjfarms.event;

import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.client.screen.IncubatorScreen;
import net.jj.jjfarms.client.screen.NestScreen;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.entity.client.BullRenderer;
import net.jj.jjfarms.entity.client.ChickenRenderer;
import net.jj.jjfarms.entity.client.CowRenderer;
import net.jj.jjfarms.entity.client.CrowRenderer;
import net.jj.jjfarms.entity.client.DuckRenderer;
import net.jj.jjfarms.entity.client.GarnizeRenderer;
import net.jj.jjfarms.entity.client.GooseRenderer;
import net.jj.jjfarms.entity.client.GuineaFowlRenderer;
import net.jj.jjfarms.entity.client.HorseRenderer;
import net.jj.jjfarms.entity.client.NestSeatRenderer;
import net.jj.jjfarms.entity.client.PeacockRenderer;
import net.jj.jjfarms.entity.client.PigRenderer;
import net.jj.jjfarms.entity.client.PigeonRenderer;
import net.jj.jjfarms.entity.client.SheepRenderer;
import net.jj.jjfarms.entity.client.SwanRenderer;
import net.jj.jjfarms.entity.client.TurkenRenderer;
import net.jj.jjfarms.entity.client.TurkeyRenderer;
import net.jj.jjfarms.menu.ModMenus;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Listens on the MOD bus and only in the client dist, so a dedicated server never loads these
 * handlers or the renderer and screen classes they reference.
 */
@Mod.EventBusSubscriber(modid = "jjfarms", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents
{
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
    {
        // Each entity type is paired with a renderer constructor reference, which Forge calls when
        // it builds renderers.
        event.registerEntityRenderer(ModEntities.PEACOCK.get(), PeacockRenderer::new);
        // Every thrown-egg entity uses the stock ThrownItemRenderer, which draws the projectile as
        // its item, so none of them needs a renderer class of its own.
        event.registerEntityRenderer(ModEntities.THROWN_PEACOCK_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.CHICKEN.get(), ChickenRenderer::new);
        event.registerEntityRenderer(ModEntities.CROW.get(), CrowRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_CHICKEN_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_CROW_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.GARNIZE.get(), GarnizeRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_GARNIZE_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.TURKEN.get(), TurkenRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_TURKEN_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.TURKEY.get(), TurkeyRenderer::new);
        event.registerEntityRenderer(ModEntities.GUINEA_FOWL.get(), GuineaFowlRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_TURKEY_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_GUINEA_FOWL_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SWAN.get(), SwanRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_SWAN_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.GOOSE.get(), GooseRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_GOOSE_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.DUCK.get(), DuckRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_DUCK_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.PIGEON.get(), PigeonRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_PIGEON_EGG.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.PIG.get(), PigRenderer::new);
        event.registerEntityRenderer(ModEntities.SHEEP.get(), SheepRenderer::new);
        event.registerEntityRenderer(ModEntities.HORSE.get(), HorseRenderer::new);
        event.registerEntityRenderer(ModEntities.COW.get(), CowRenderer::new);
        event.registerEntityRenderer(ModEntities.BULL.get(), BullRenderer::new);
        // NEST_SEAT needs an entry as well, because an entity type with no registered renderer
        // can't be drawn on the client.
        event.registerEntityRenderer(ModEntities.NEST_SEAT.get(), NestSeatRenderer::new);
    }

    /**
     * Registers the Nest and Incubator screen factories and sets the cutout
     * render layer for blocks that need it.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        // FMLClientSetupEvent handlers can run in parallel with other mods' setup, so these
        // registrations are deferred with enqueueWork to run on the main thread.
        event.enqueueWork(() ->
        {
            // Each factory builds a new screen from the menu, the player inventory and the title
            // each time a menu of that type opens on the client.
            MenuScreens.m_96206_(ModMenus.NEST_MENU.get(),
                    (menu, inv, title) -> new NestScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.INCUBATOR_MENU.get(),
                    (menu, inv, title) -> new IncubatorScreen(menu, inv, title));

            // Every block in this list gets the same m_110463_() layer. A new block that needs it
            // must be added here; a block left out keeps whatever layer it would otherwise have.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CORN_CROP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CORN_FOLIAGE.get(), RenderType.m_110463_());

            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LARGE_NEST.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MEDIUM_NEST.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SMALL_NEST.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CROW_NEST.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.INCUBATOR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MUD_BLOCK.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SCARECROW.get(), RenderType.m_110463_());

            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WHEAT_FEED_TROUGH.get(), RenderType.m_110463_());
        });

    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event)
    {
        // registerSpriteSet hands each provider the sprite set loaded for its particle type, so
        // each type here needs a particle definition that lists its sprites.
        event.registerSpriteSet(
                net.jj.jjfarms.particle.ModParticles.DRAG.get(),
                net.jj.jjfarms.particle.CattleDragParticle.Provider::new);

        event.registerSpriteSet(
                net.jj.jjfarms.particle.ModParticles.ANGRY_BREATHING_L.get(),
                net.jj.jjfarms.particle.CattleBreathParticle.Provider::new);
        // ANGRY_BREATHING_L and ANGRY_BREATHING_R share CattleBreathParticle.Provider; the
        // registration itself treats the two types the same.
        event.registerSpriteSet(
                net.jj.jjfarms.particle.ModParticles.ANGRY_BREATHING_R.get(),
                net.jj.jjfarms.particle.CattleBreathParticle.Provider::new);
    }
}
