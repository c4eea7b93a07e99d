/*
 * Resource encoder that also chooses an EncodeStrategy from the given options.
 */
package app.decode;

import engine.Resource;

public interface ResourceEncoderProvider<T> extends Encoder<Resource<T>> {
    EncodeStrategy getEncoder(Options options);
}
