/*
 * A seat entity pinned to a nest block, ridden by one adult bird. Each m_8119_ call moves it back
 * to the nest centre at a height set by nest size. On the server it removes itself once it has no
 * passenger and f_19797_ is past 5. Mounting is limited to one non-m_6162_ peacock, chicken or
 * crow; non-female riders are refused while the nest block entity reports eggs for brooding.
 */
package net.jj.jjfarms.entity.custom;

import net.jj.jjfarms.block.custom.NestBlock;
import net.jj.jjfarms.block.custom.NestBlockEntity;
import net.jj.jjfarms.entity.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class NestSeatEntity extends Entity {
	/**
	 * BlockPos.f_121853_ means no nest has been set; the type-only constructor leaves it, and then
	 * the seat is neither moved back to a nest nor given a nest-based height.
	 */
	private BlockPos nestPos = BlockPos.f_121853_;

	public NestSeatEntity(EntityType<? extends NestSeatEntity> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
	}

	public NestSeatEntity(Level level, BlockPos nestPos) {
		this(ModEntities.NEST_SEAT.get(), level);
		this.nestPos = nestPos.m_7949_();
		// The position is set after nestPos because getSeatY reads it.
		this.m_6034_(nestPos.m_123341_() + 0.5D, getSeatY(), nestPos.m_123343_() + 0.5D);
	}

	public BlockPos getNestPos() {
		return this.nestPos;
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		if (!this.nestPos.equals(BlockPos.f_121853_)) {
			this.m_6034_(this.nestPos.m_123341_() + 0.5D, getSeatY(), this.nestPos.m_123343_() + 0.5D);
		}

		// The f_19797_ > 5 check keeps a newly spawned seat through its first updates before the
		// empty-seat removal applies.
		if (!this.m_9236_().f_46443_ && this.m_20197_().isEmpty() && this.f_19797_ > 5) {
			this.m_146870_();
		}
	}

	/**
	 * Height is an offset from the nest's y: -0.18 for "crow" nests, -0.05 for "small", and +0.05
	 * for any other size or a non-nest block. With no nest set it keeps the current y.
	 */
	private double getSeatY() {
		if (this.nestPos.equals(BlockPos.f_121853_)) {
			return this.m_20186_();
		}

		if (this.m_9236_().m_8055_(this.nestPos).m_60734_() instanceof NestBlock nest) {
			if ("crow".equals(nest.getNestSize())) {
				return this.nestPos.m_123342_() - 0.18D;
			}
			if ("small".equals(nest.getNestSize())) {
				return this.nestPos.m_123342_() - 0.05D;
			}
		}

		return this.nestPos.m_123342_() + 0.05D;
	}

	@Override
	public boolean m_5829_() {
		return false;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_142391_() {
		return true;
	}

	@Override
	public boolean m_7310_(@NotNull Entity passenger) {
		// All three branches apply the same rule: the seat is empty, the rider is not m_6162_, and
		// the rider is female or the nest holds no eggs for brooding. Any other entity type is
		// refused.
		if (passenger instanceof PeacockEntity peacock) {
			return this.m_20197_().isEmpty() && !peacock.m_6162_() && (peacock.isFemale() || !this.hasFertilizedEggs());
		}
		if (passenger instanceof ChickenEntity chicken) {
			return this.m_20197_().isEmpty() && !chicken.m_6162_() && (chicken.isFemale() || !this.hasFertilizedEggs());
		}
		if (passenger instanceof CrowEntity crow) {
			return this.m_20197_().isEmpty() && !crow.m_6162_() && (crow.isFemale() || !this.hasFertilizedEggs());
		}
		return false;
	}

	private boolean hasFertilizedEggs() {
		return this.m_9236_().m_7702_(this.nestPos) instanceof NestBlockEntity nestEntity && nestEntity.hasEggsForBrooding();
	}

	@NotNull
	@Override
	public Vec3 m_7688_(@NotNull LivingEntity passenger) {
		// The rider is placed 0.35 above the seat and 0.65 along z from it.
		return new Vec3(this.m_20185_(), this.m_20186_() + 0.35D, this.m_20189_() + 0.65D);
	}

	@Override
	protected void m_7378_(@NotNull CompoundTag tag) {
		// Reads the three keys written by m_7380_ below; the key names must stay in step.
		this.nestPos = new BlockPos(tag.m_128451_("NestX"), tag.m_128451_("NestY"), tag.m_128451_("NestZ"));
	}

	@Override
	protected void m_7380_(@NotNull CompoundTag tag) {
		tag.m_128405_("NestX", this.nestPos.m_123341_());
		tag.m_128405_("NestY", this.nestPos.m_123342_());
		tag.m_128405_("NestZ", this.nestPos.m_123343_());
	}

	@NotNull
	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new ClientboundAddEntityPacket(this);
	}
}
