package app.bytes;

import java.util.Objects;

import engine.Resource;

/**
 * Wraps a byte array that must not be null; getSize() reports its length, and recycle() releases
 * nothing.
 */
public final class BytesResource implements Resource<byte[]> {
    public final byte[] data;

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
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
