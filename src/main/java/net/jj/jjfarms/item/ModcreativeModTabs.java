/*
 * Registers one creative mode tab, id jjfarms_tab, through its own DeferredRegister and fills it
 * with a lambda passed to m_257501_, which hands mod items and several ModBlocks blocks to
 * pOutput.m_246326_ one at a time. The builder only stores that lambda and the supplier given to
 * m_257737_, so the ModItems and ModBlocks get() calls run when those are invoked, not when the
 * class loads. register must be called with the mod event bus, as ModItems.register is.
 */
package net.jj.jjfarms.item;

import net.jj.jjfarms.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModcreativeModTabs {
    /**
     * Ids registered here get the jjfarms namespace, so the tab below is jjfarms:jjfarms_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "jjfarms");

    /**
     * The supplier given to m_257737_ builds a new ItemStack of FARM_EMBLEM each time it runs;
     * FARM_EMBLEM is never passed to pOutput below, so this supplier is its only use in the tab.
     */
    public static final RegistryObject<CreativeModeTab> JJFARMS_TAB = CREATIVE_MODE_TABS.register("jjfarms_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.FARM_EMBLEM.get()))
                    .m_257941_(Component.m_237115_("creativetab.jjfarms_tab"))
                    .m_257501_((pParameters, pOutput)-> {
                        //ITENS
                        //plantacao
                        pOutput.m_246326_(ModItems.CORN_SEEDS.get());
                        // Each ModItems field except FARM_EMBLEM is passed to pOutput exactly once
                        // in this lambda, so a new item needs its own line here or this tab leaves
                        // it out; the calls run in the written order.
                        pOutput.m_246326_(ModItems.CORN.get());
                        pOutput.m_246326_(ModItems.CORN_BUCKET.get());
                        pOutput.m_246326_(ModItems.POPCORN.get());
                        pOutput.m_246326_(ModItems.POPCORN_BUCKET.get());
                        pOutput.m_246326_(ModItems.WORM.get());

                        //carnes cruas
                        pOutput.m_246326_(ModItems.GCARNE.get());
                        // Raw meats follow the crop items, in the same order their fields are
                        // declared in ModItems.
                        pOutput.m_246326_(ModItems.MCARNE.get());
                        pOutput.m_246326_(ModItems.PCARNE.get());
                        pOutput.m_246326_(ModItems.BACON_CRU.get());

                        //carnes assadas
                        pOutput.m_246326_(ModItems.GCARNE_ASSADA.get());
                        // Cooked meats, in the same order as the raw group above.
                        pOutput.m_246326_(ModItems.MCARNE_ASSADA.get());
                        pOutput.m_246326_(ModItems.PCARNE_ASSADA.get());
                        pOutput.m_246326_(ModItems.BACON_ASSADO.get());

                        // Each bird's spawn egg is followed directly by its egg item, starting
                        // with the peacock.
                        pOutput.m_246326_(ModItems.PEACOCK_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.PEACOCK_EGG.get());

                        //CHICKEN
                        pOutput.m_246326_(ModItems.CHICKEN_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.CHICKEN_EGG.get());
                        //CROW
                        pOutput.m_246326_(ModItems.CROW_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.CROW_EGG.get());
                        //OVOS GARNIZES
                        pOutput.m_246326_(ModItems.GARNIZE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.GARNIZE_EGG.get());

                        // TURKES
                        pOutput.m_246326_(ModItems.TURKEN_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.TURKEN_EGG.get());

                        pOutput.m_246326_(ModItems.TURKEY_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.TURKEY_EGG.get());

                        //guinea fowls eggs
                        pOutput.m_246326_(ModItems.GUINEA_FOWL_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.GUINEA_FOWL_EGG.get());

                        // SWANS
                        pOutput.m_246326_(ModItems.SWAN_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.SWAN_EGG.get());
                        pOutput.m_246326_(ModItems.GOOSE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.GOOSE_EGG.get());
                        pOutput.m_246326_(ModItems.DUCK_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.DUCK_EGG.get());
                        pOutput.m_246326_(ModItems.PIGEON_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.PIGEON_EGG.get());
                        // MAMIFEROS
                        pOutput.m_246326_(ModItems.PIG_SPAWN_EGG.get());
                        // The mammals have no egg items, so this group holds spawn eggs only, with
                        // cow and bull as separate entries.
                        pOutput.m_246326_(ModItems.SHEEP_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.HORSE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.COW_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.BULL_SPAWN_EGG.get());
                        // PIERCING
                        pOutput.m_246326_(ModItems.PIERCING.get());


                        //BLOCOS
                        //Fazenda
                        pOutput.m_246326_(ModBlocks.LARGE_NEST.get());
                        // The ModBlocks entries are passed as block objects rather than ModItems
                        // fields, and each get() needs block registration to have run by the time
                        // this lambda is called.
                        pOutput.m_246326_(ModBlocks.MEDIUM_NEST.get());
                        pOutput.m_246326_(ModBlocks.SMALL_NEST.get());
                        pOutput.m_246326_(ModBlocks.CROW_NEST.get());
                        pOutput.m_246326_(ModBlocks.INCUBATOR.get());
                        pOutput.m_246326_(ModBlocks.MUD_BLOCK.get());
                        pOutput.m_246326_(ModBlocks.FERTILIZER_BLOCK.get());
                        pOutput.m_246326_(ModBlocks.SCARECROW.get());
                        pOutput.m_246326_(ModBlocks.WHEAT_FEED_TROUGH.get());
                    })
                    .m_257652_());
    /**
     * Call once with the mod event bus during setup so that CREATIVE_MODE_TABS registers the tab.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }

}
