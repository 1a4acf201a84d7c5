// Stand-in for Minecraft 1.20.1's SoundEvents (not served here): only the sounds jjfarms plays. Names with "?" are
// likely, "unidentified" ones are not known here (their ids say so).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11752_ = register("entity.chicken.egg"); // CHICKEN_EGG
    public static final SoundEvent f_11753_ = register("entity.chicken.hurt"); // CHICKEN_HURT
    public static final SoundEvent f_11754_ = register("entity.chicken.step"); // CHICKEN_STEP
    public static final SoundEvent f_11764_ = register("block.composter.fill"); // COMPOSTER_FILL?
    public static final SoundEvent f_11765_ = register("block.composter.fill_success"); // COMPOSTER_FILL_SUCCESS?
    public static final SoundEvent f_11830_ = register("entity.cow.ambient"); // COW_AMBIENT
    public static final SoundEvent f_11832_ = register("entity.cow.hurt"); // COW_HURT
    public static final SoundEvent f_11834_ = register("entity.cow.step"); // COW_STEP
    public static final SoundEvent f_11839_ = register("unidentified.f_11839"); // unidentified (corn bucket use)
    public static final SoundEvent f_11871_ = register("unidentified.f_11871"); // unidentified (white pigeon found)
    public static final SoundEvent f_11877_ = register("entity.egg.throw"); // EGG_THROW
    public static final SoundEvent f_11912_ = register("entity.generic.eat"); // GENERIC_EAT
    public static final SoundEvent f_11971_ = register("entity.horse.ambient"); // HORSE_AMBIENT
    public static final SoundEvent f_11972_ = register("entity.horse.angry"); // HORSE_ANGRY
    public static final SoundEvent f_11981_ = register("entity.horse.saddle"); // HORSE_SADDLE
    public static final SoundEvent f_11976_ = register("entity.horse.eat"); // HORSE_EAT
    public static final SoundEvent f_11991_ = register("unidentified.f_11991"); // unidentified (feed trough filled)
    public static final SoundEvent f_12188_ = register("unidentified.f_12188"); // unidentified (pigeon egg laid)
    public static final SoundEvent f_12192_ = register("unidentified.f_12192"); // unidentified (pigeon attack)
    public static final SoundEvent f_12226_ = register("unidentified.f_12226"); // unidentified (pigeon step)
    public static final SoundEvent f_12233_ = register("entity.pig.ambient"); // PIG_AMBIENT
    public static final SoundEvent f_12237_ = register("entity.pig.step"); // PIG_STEP
    public static final SoundEvent f_12275_ = register("unidentified.f_12275"); // unidentified (white pigeon found)
    public static final SoundEvent f_12343_ = register("entity.sheep.hurt"); // SHEEP_HURT?
    public static final SoundEvent f_12344_ = register("entity.sheep.shear"); // SHEEP_SHEAR
    public static final SoundEvent f_12357_ = register("unidentified.f_12357"); // unidentified (bull attack)
    public static final SoundEvent f_12388_ = register("unidentified.f_12388"); // unidentified (pig mud shake)
    public static final SoundEvent f_144206_ = register("unidentified.f_144206"); // unidentified (worm drop)
    public static final SoundEvent f_144243_ = register("unidentified.f_144243"); // unidentified (white pigeon found)
    public static final SoundEvent f_215712_ = register("unidentified.f_215712"); // unidentified (pig mud roll)

    private static SoundEvent register(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
}
