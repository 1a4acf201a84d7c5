// Stand-in for Minecraft 1.20.1's PoseStack (not served here): only the members jjfarms calls, on JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        poseStack.add(new Pose(new Matrix4f()));
    }

    public void m_85837_(double x, double y, double z) { // translate
        m_85850_().pose.translate((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) { // scale
        m_85850_().pose.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) { // mulPose
        m_85850_().pose.rotate(rotation);
    }

    public void m_85836_() { // pushPose
        poseStack.addLast(new Pose(new Matrix4f(m_85850_().pose)));
    }

    public void m_85849_() { // popPose
        if (poseStack.size() == 1) throw new IllegalStateException("popPose without a matching pushPose");
        poseStack.removeLast();
    }

    public Pose m_85850_() { // last
        return poseStack.getLast();
    }

    /** Host helper (not in Minecraft): where the current pose puts a point, for the recorded draw list. */
    public Vector3f transform(float x, float y, float z) {
        return m_85850_().pose.transformPosition(new Vector3f(x, y, z));
    }

    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }
    }
}
