/*
 * Creates the mod's single network channel, registers HorseModePacket on it as a client-to-server
 * message, and wraps sending through it.
 */
package net.jj.jjfarms.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks take only the exact string "1", so a peer reporting any other
     * protocol string is refused.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("jjfarms", "messages"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids follow registration order, so the first message gets 0; both sides must register in the
     * same order.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.messageBuilder(HorseModePacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(HorseModePacket::encode)
                .decoder(HorseModePacket::new)
                .consumerMainThread(HorseModePacket::handle)
                .add();
    }

    public static void sendToServer(final Object message) {
        INSTANCE.sendToServer(message);
    }

    private static int nextId() {
        return packetId++;
    }
}
