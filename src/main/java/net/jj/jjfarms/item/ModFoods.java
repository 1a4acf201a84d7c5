/*
 * Holds shared food definitions for raw meats, their cooked ASSADA/ASSADO forms, corn and popcorn.
 * Each one is built once, when the class loads, and is then reused. They differ only in the
 * numbers passed and in the extra builder calls.
 */
package net.jj.jjfarms.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

public class ModFoods
{
    /**
     * Each raw cut is paired with a cooked constant below that has larger numbers. G goes from
     * 8/1.0f to 12/1.5f, M from 6/0.7f to 9/1.3f, P from 3/0.3f to 6/0.8f, and bacon from 3/0.3f
     * to 8/0.8f.
     */
    public static final FoodProperties GCARNE = new FoodProperties.Builder().m_38760_(8).m_38758_(1.0f).m_38757_()
            .m_38767_();
    public static final FoodProperties MCARNE = new FoodProperties.Builder().m_38760_(6).m_38758_(0.7f).m_38757_()
            .m_38767_();
    public static final FoodProperties PCARNE = new FoodProperties.Builder().m_38760_(3).m_38758_(0.3f).m_38757_()
            .m_38767_();
    public static final FoodProperties BACON_CRU = new FoodProperties.Builder().m_38760_(3).m_38758_(0.3f).m_38757_()
            .m_38767_();

    public static final FoodProperties GCARNE_ASSADA = new FoodProperties.Builder().m_38760_(12).m_38758_(1.5f).m_38757_()
            .m_38767_();
    public static final FoodProperties MCARNE_ASSADA = new FoodProperties.Builder().m_38760_(9).m_38758_(1.3f).m_38757_()
            .m_38767_();
    public static final FoodProperties PCARNE_ASSADA = new FoodProperties.Builder().m_38760_(6).m_38758_(0.8f).m_38757_()
            .m_38767_();
    public static final FoodProperties BACON_ASSADO = new FoodProperties.Builder().m_38760_(8).m_38758_(0.8f).m_38757_()
            .m_38767_();

    /**
     * Unlike the meats, CORN and POPCORN skip the m_38757_ call, and POPCORN_BUCKET calls m_38765_
     * instead.
     */
    public static final FoodProperties CORN = new FoodProperties.Builder().m_38760_(3).m_38758_(0.3f)
            .m_38767_();

    //Pipoca e variantes
    public static final FoodProperties POPCORN = new FoodProperties.Builder().m_38760_(2).m_38758_(0.25f)
            .m_38767_();
    /**
     * Both effects pass probability 1.0f, so each one applies every time. The supplier builds a
     * fresh MobEffectInstance on each use, lasting 500 and 400 ticks at amplifier 0.
     */
    public static final FoodProperties POPCORN_BUCKET = new FoodProperties.Builder().m_38760_(4).m_38758_(0.9f).m_38765_()
            .effect(() -> new MobEffectInstance(MobEffects.f_19596_, 500, 0), 1.0f)
            .effect(() -> new MobEffectInstance(MobEffects.f_19618_, 400, 0), 1.0f)
            .m_38767_();
}
