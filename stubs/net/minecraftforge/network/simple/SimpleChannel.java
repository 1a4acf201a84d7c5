// Stand-in for Forge 1.20.1's SimpleChannel (not served here): keeps its message types and hands messages to their handler in-process.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final List<MessageBuilder<?>> messages = new ArrayList<>();
    private NetworkEvent.Context lastContext;

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /**
     * Sends a message from the client to the server: encodes it to a buffer, decodes it there and calls its handler with
     * a context whose sender is the server's player (in this one process, the client's player).
     */
    public <MSG> void sendToServer(MSG message) {
        MessageBuilder<MSG> builder = find(message.getClass());
        if (builder.direction != null && builder.direction != NetworkDirection.PLAY_TO_SERVER) {
            throw new IllegalStateException("Message " + builder.type.getName() + " is not sent to the server");
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        builder.encoder.accept(message, buffer);
        MSG received = builder.decoder.apply(buffer);
        Object player = Minecraft.m_91087_().f_91074_; // getInstance().player
        NetworkEvent.Context context = new NetworkEvent.Context(player instanceof ServerPlayer sender ? sender : null);
        lastContext = context;
        builder.consumer.accept(received, () -> context);
    }

    /** Host helper: the message types registered on this channel, in registration order. */
    public List<Class<?>> getMessageTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (MessageBuilder<?> message : messages) types.add(message.type);
        return Collections.unmodifiableList(types);
    }

    /** Host helper: the context of the last message handed to a handler (null before any). */
    public NetworkEvent.Context getLastContext() {
        return lastContext;
    }

    @SuppressWarnings("unchecked")
    private <MSG> MessageBuilder<MSG> find(Class<?> type) {
        for (MessageBuilder<?> message : messages) if (message.type == type) return (MessageBuilder<MSG>) message;
        throw new IllegalArgumentException("Invalid message " + type.getName() + " on channel " + name);
    }

    /** Declares one message type: how it is written to and read from a buffer and who handles it. */
    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<MSG> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the receiving side's main thread (here at once); the packet is then marked handled. */
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                handler.accept(message, context);
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            for (MessageBuilder<?> message : channel.messages) {
                if (message.id == id) throw new IllegalStateException("Duplicate message id " + id + " on channel " + channel.name);
            }
            channel.messages.add(this);
        }
    }
}
