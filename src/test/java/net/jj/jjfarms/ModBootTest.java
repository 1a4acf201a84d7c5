/*
 * Checks that booting the mod through the loader puts everything it declares where the game looks
 * for it: one loaded mod, its entity types and blocks under the jjfarms namespace, name lookups
 * for items, attribute, spawn, renderer and particle registrations, the horse-mode packet, the
 * egg-laying command and the advancements.
 */
package net.jj.jjfarms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.tree.CommandNode;
import net.jj.jjfarms.block.ModBlocks;
import net.jj.jjfarms.entity.ModEntities;
import net.jj.jjfarms.item.ModItems;
import net.jj.jjfarms.network.ModMessages;
import net.jj.jjfarms.network.HorseModePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModBootTest extends FarmTestBase {
    @Test
    void theLoaderRegistersWhatTheModDeclares() {
        assertEquals(1, ModLoader.load().size());
        // Every deferred entity entry must also appear in the global registry under jjfarms, so
        // nothing is declared without being registered.
        assertEquals(ModEntities.ENTITY_TYPES.getEntries().size(),
                ForgeRegistries.ENTITY_TYPES.getValues().stream().filter(type -> ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("jjfarms")).count());
        assertEquals(28, ModEntities.ENTITY_TYPES.getEntries().size());
        assertEquals(ModBlocks.BLOCKS.getEntries().size(), ForgeRegistries.BLOCKS.getValues().stream().filter(block -> ForgeRegistries.BLOCKS.getKey(block).m_135827_().equals("jjfarms")).count());
        assertEquals(ModItems.CORN.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("jjfarms", "corn")));
        // The nest block's item form is what the registry returns for the name large_nest.
        assertEquals(ModBlocks.LARGE_NEST.get().m_5456_(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("jjfarms", "large_nest")));
        // Only 16 entity types get attributes and spawn placements, while the renderer count
        // matches all 28 entity types.
        assertEquals(16, ModLoader.entityAttributeCreationEvent().getAttributes().size());
        assertEquals(16, ModLoader.spawnPlacementRegisterEvent().getPlacements().size());
        assertEquals(28, ModLoader.registerRenderersEvent().getRenderers().size());
        assertEquals(3, ModLoader.registerParticleProvidersEvent().getSpriteSets().size());
        assertTrue(ModMessages.INSTANCE.getMessageTypes().contains(HorseModePacket.class));
        assertTrue(server.m_129892_().m_82094_().getRoot().getChildren().stream().map(CommandNode::getName).anyMatch("jjfarms_lay_eggs"::equals));
        // The server's advancement set holds 14 entries.
        assertEquals(14, server.m_129889_().m_136028_().size());
    }
}
