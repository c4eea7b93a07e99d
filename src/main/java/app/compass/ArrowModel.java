/*
 * Builds the arrow's geometry once per instance and copies each array into a direct, native-order
 * buffer for GL ES 1 calls. Faces and outline lines share the same five vertices.
 */
package app.compass;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A 3D arrow pointing along +y (north when unrotated): a flat base with a notch and a raised ridge,
 * as GL ES 1 vertex, colour and index buffers.
 */
public class ArrowModel {
    // tip, left, notch, right, ridge top
    public final float[] vertices = {
            0f, 1f, 0f,
            -0.5f, -0.6f, 0f,
            0f, -0.3f, 0f,
            0.5f, -0.6f, 0f,
            0f, -0.3f, 0.25f};
    public final float[] colors = {
            0f, 0.8f, 0f, 0.8f,
            0f, 0.5f, 0f, 0.8f,
            0f, 0.4f, 0f, 0.8f,
            0f, 0.5f, 0f, 0.8f,
            0.6f, 1f, 0.6f, 0.8f};
    /**
     * Six triangles: four sides that meet at the ridge top (vertex 4), then the base triangles
     * 0-1-2 and 0-2-3.
     */
    public final short[] faceIndices = {0, 4, 1, 0, 3, 4, 1, 4, 2, 4, 3, 2, 0, 1, 2, 0, 2, 3};
    /**
     * Seven segments: the base outline 0-1-2-3-0, plus edges from the tip, left and right up to
     * the ridge top.
     */
    public final short[] lineIndices = {0, 1, 1, 2, 2, 3, 3, 0, 0, 4, 1, 4, 3, 4};
    /**
     * Field initializers run top to bottom, so the arrays above are filled before these copies are
     * made.
     */
    public FloatBuffer vertexBuffer = floats(vertices);
    public FloatBuffer colorBuffer = floats(colors);
    public ShortBuffer faceIndexBuffer = shorts(faceIndices);
    public ShortBuffer lineIndexBuffer = shorts(lineIndices);

    static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so rewinding to 0 lets GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    static ShortBuffer shorts(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
