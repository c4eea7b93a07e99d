/*
 * Decoders test with handles() whether they can take a source under the options, then decode it
 * into a resource.
 */
package app.decode;

import java.io.IOException;

import engine.Resource;

public interface ResourceDecoder<T, Z> {
    boolean handles(T t, Options options) throws IOException;

    Resource<Z> decode(T t, int i, int i2, Options options) throws IOException;
}
