/*
 * Carries one moving flag from client to server. On the server the packet re-checks movement and
 * asks the HorseEntity returned by the sender's m_20202_ to cycle its mounted move mode. The
 * buffer constructor and encode must handle the same single boolean.
 */
package net.jj.jjfarms.network;

import java.util.function.Supplier;

import net.jj.jjfarms.entity.custom.HorseEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class HorseModePacket {
    private final boolean moving;

    public HorseModePacket() {
        this(false);
    }

    public HorseModePacket(boolean moving) {
        this.moving = moving;
    }

    public HorseModePacket(final FriendlyByteBuf buf) {
        this.moving = buf.readBoolean();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeBoolean(this.moving);
    }

    public void handle(final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context context = contextSupplier.get();
        final ServerPlayer player = context.getSender();

        if(player != null && player.m_20202_() instanceof HorseEntity horse) {
            // Any one signal counts as moving: a false flag is overridden by the player's f_20902_
            // above zero or the horse's m_20184_().m_165925_() above 0.0025.
            final boolean actuallyMoving = this.moving
                    || player.f_20902_ > 0.0F
                    || horse.m_20184_().m_165925_() > 0.0025D;
            horse.cycleMountedMoveMode(player, actuallyMoving);
        }

        // Set even when there is no sender or no horse, so the packet is consumed either way.
        context.setPacketHandled(true);
    }
}
