// Stand-in for Minecraft 1.20.1's Particle (not served here): only the members jjfarms calls or overrides, with vanilla's
// motion (gravity, friction, lifetime) but no block collisions.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_; // level
    protected double f_107209_; // xo
    protected double f_107210_; // yo
    protected double f_107211_; // zo
    protected double f_107212_; // x
    protected double f_107213_; // y
    protected double f_107214_; // z
    protected double f_107215_; // xd
    protected double f_107216_; // yd
    protected double f_107217_; // zd
    protected boolean f_107218_; // onGround
    protected boolean f_107219_ = true; // hasPhysics
    protected boolean f_107220_; // removed
    protected final RandomSource f_107223_ = RandomSource.m_216327_(); // random
    protected int f_107224_; // age
    protected int f_107225_; // lifetime
    protected float f_107226_; // gravity
    protected float f_107227_ = 1.0F; // rCol
    protected float f_107228_ = 1.0F; // gCol
    protected float f_107229_ = 1.0F; // bCol
    protected float f_107230_ = 1.0F; // alpha
    protected float f_172258_ = 0.98F; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed + (Math.random() * 2.0D - 1.0D) * 0.4F;
        this.f_107216_ = ySpeed + (Math.random() * 2.0D - 1.0D) * 0.4F;
        this.f_107217_ = zSpeed + (Math.random() * 2.0D - 1.0D) * 0.4F;
        double speed = (Math.random() + Math.random() + 1.0D) * 0.15F;
        double length = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        this.f_107215_ = f_107215_ / length * speed * 0.4F;
        this.f_107216_ = f_107216_ / length * speed * 0.4F + 0.1F;
        this.f_107217_ = f_107217_ / length * speed * 0.4F;
    }

    public void m_5989_() { // tick
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
        } else {
            this.f_107216_ -= 0.04D * f_107226_;
            m_6257_(f_107215_, f_107216_, f_107217_);
            this.f_107215_ *= f_172258_;
            this.f_107216_ *= f_172258_;
            this.f_107217_ *= f_172258_;
            if (f_107218_) {
                this.f_107215_ *= 0.7F;
                this.f_107217_ *= 0.7F;
            }
        }
    }

    public abstract ParticleRenderType m_7556_(); // getRenderType

    public void m_6257_(double dx, double dy, double dz) { // move
        this.f_107212_ += dx;
        this.f_107213_ += dy;
        this.f_107214_ += dz;
    }

    public void m_107274_() { // remove
        this.f_107220_ = true;
    }

    public boolean m_107276_() { // isAlive
        return !f_107220_;
    }

    /** Host helper (vanilla renders into a vertex buffer): records a "particle" at (x, y)-(z, 0) in its ARGB color. */
    public void render(MultiBufferSource buffer, float partialTick) {
        buffer.record(new MultiBufferSource.Drawn("particle", getClass().getSimpleName(), null, (float) f_107212_, (float) f_107213_,
                (float) f_107214_, 0.0F, argb()));
    }

    protected int argb() {
        return (Math.round(f_107230_ * 255) << 24) | (Math.round(f_107227_ * 255) << 16) | (Math.round(f_107228_ * 255) << 8)
                | Math.round(f_107229_ * 255);
    }

    /** Host helpers (not in Minecraft, where these fields are protected): position, motion, age and color. */
    public double getX() {
        return f_107212_;
    }

    public double getY() {
        return f_107213_;
    }

    public double getZ() {
        return f_107214_;
    }

    public double[] getMotion() {
        return new double[] {f_107215_, f_107216_, f_107217_};
    }

    public int getAge() {
        return f_107224_;
    }

    public float getAlpha() {
        return f_107230_;
    }
}
