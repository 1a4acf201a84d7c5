// Stand-in for Minecraft 1.20.1's CommandSourceStack (not served here): only the members jjfarms calls; who runs a
// command, where, with what permission level; it records the success and failure messages sent to it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permissionLevel;
    private final List<Component> successMessages = new ArrayList<>();
    private final List<Component> failureMessages = new ArrayList<>();

    /** Host-side: a source in the level at the position, run by the entity (null for the console) with the permission
     *  level (0 a plain player, 2 an op, 4 the server). */
    public CommandSourceStack(ServerLevel level, Vec3 position, Entity entity, int permissionLevel) {
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel m_81372_() { // getLevel
        return level;
    }

    public Vec3 m_81371_() { // getPosition
        return position;
    }

    public Entity m_81373_() { // getEntity
        return entity;
    }

    public boolean m_6761_(int level) { // hasPermission
        return permissionLevel >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) { // sendSuccess
        successMessages.add(message.get());
    }

    public void m_81352_(Component message) { // sendFailure
        failureMessages.add(message);
    }

    /** Host-side: the success messages sent to this source, in order. */
    public List<Component> getSuccessMessages() {
        return Collections.unmodifiableList(successMessages);
    }

    /** Host-side: the failure messages sent to this source, in order. */
    public List<Component> getFailureMessages() {
        return Collections.unmodifiableList(failureMessages);
    }
}
