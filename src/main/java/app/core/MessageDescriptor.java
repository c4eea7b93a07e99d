/*
 * Read access to a message's header blocks, version, encoded bytes and key spec.
 */
package app.core;

public interface MessageDescriptor extends MessageBase {
    ByteChunk getHeaderBlock();

    ByteChunk getSecondaryHeader();

    int getVersion();

    byte[] getEncodedBytes();

    KeySpecInfo getKeySpec();
}
