/*
 * Grants one criterion of one of this mod's advancements to a player, finding the advancement by a
 * path under the "jjfarms" namespace. The string constants are the paths that callers pass in. A
 * player that is not a ServerPlayer is ignored, and a path that matches no loaded advancement does
 * nothing rather than throwing.
 */
package net.jj.jjfarms.util;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ModAdvancementHelper {
    /**
     * Each constant is the path half of a "jjfarms" id, so renaming one breaks the lookup in award
     * unless the advancement's id changes with it.
     */
    public static final String INTRUDER_NEST = "tem_um_intruso_aqui";
    public static final String CHICKEN_RETALIATION = "de_pouco_em_pouco_a_galinha_enche_o_papo";
    public static final String CREATING_LIFE = "criando_vida";
    public static final String PEACOCK_TAIL_ART = "a_arte_em_cauda";
    public static final String PIG_DIRTY = "um_pouco_sujo";
    public static final String HEARTLESS = "sem_coracao";
    public static final String HORSE_KICK = "que_baita_chute";
    public static final String BULL_HORN_HIT = "sem_reflexo";
    public static final String CATTLE_MARKED = "territorio_inimigo_ou_amigo";
    public static final String SWAN_LIFELONG_LOVE = "amor_pra_vida_toda";
    public static final String SWAN_LOST_LOVE = "la_se_vai_meu_amor";
    public static final String PIGEON_DANCE = "botando_pra_quebrar";
    public static final String WHITE_PIGEON_FOUND = "sorte_em_branco";

    private ModAdvancementHelper() {
    }

    public static void award(Player player, String path, String criterion) {
        // Only a ServerPlayer reaches the server's advancement list and the player's progress
        // tracker used below, so any other Player type returns without awarding.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Advancement advancement = serverPlayer.f_8924_.m_129889_().m_136041_(new ResourceLocation("jjfarms", path));
        // A null result means no advancement has that id, and the award is then skipped without
        // any error, so a misspelled path or criterion goes unnoticed.
        if (advancement != null) {
            serverPlayer.m_8960_().m_135988_(advancement, criterion);
        }
    }
}
