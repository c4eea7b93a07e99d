package app.bytes;

import java.util.Objects;

import o2.x_2;

/**
 * Wraps a byte array that must not be null; b() reports its length, and recycle() releases
 * nothing.
 */
public final class BytesResource implements x_2<byte[]> {
    public final byte[] data;

    @Override
    public Class<byte[]> c() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int b() {
        return data.length;
    }

    @Override
    public void recycle() {
    }

    public BytesResource(byte[] data) {
        Objects.requireNonNull(data, "Argument must not be null");
        this.data = data;
    }
}
