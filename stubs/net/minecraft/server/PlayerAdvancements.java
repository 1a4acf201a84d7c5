// Stand-in for Minecraft 1.20.1's PlayerAdvancements (not served here): only the members jjfarms calls.
package net.minecraft.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.server.level.ServerPlayer;

/** One player's advancement progress: the criteria awarded, per advancement. */
public class PlayerAdvancements {
    private final ServerAdvancementManager manager;
    private final Map<Advancement, Set<String>> awarded = new HashMap<>();
    private ServerPlayer player;

    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player) {
        this.manager = manager;
        this.player = player;
    }

    public void m_135979_(ServerPlayer player) { // setPlayer
        this.player = player;
    }

    public boolean m_135988_(Advancement advancement, String criterion) { // award
        if (!advancement.criteria().contains(criterion)) return false;
        return awarded.computeIfAbsent(advancement, a -> new LinkedHashSet<>()).add(criterion);
    }

    /** Host-side: the criteria of this advancement awarded to the player so far. */
    public Set<String> getAwardedCriteria(Advancement advancement) {
        return Collections.unmodifiableSet(awarded.getOrDefault(advancement, Set.of()));
    }

    /** Host-side: whether every criterion of the advancement is awarded (vanilla's AdvancementProgress.isDone). */
    public boolean isDone(Advancement advancement) {
        return !advancement.criteria().isEmpty() && getAwardedCriteria(advancement).containsAll(advancement.criteria());
    }
}
