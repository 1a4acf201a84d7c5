// Stand-in for Minecraft 1.20.1's Saddleable (not served here): only the members jjfarms calls.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface Saddleable {
    void m_5853_(SoundSource source); // equipSaddle

    boolean m_6254_(); // isSaddled

    SoundEvent m_246265_(); // getSaddleSoundEvent (a default in vanilla; the stand-in has no vanilla sound table)
}
