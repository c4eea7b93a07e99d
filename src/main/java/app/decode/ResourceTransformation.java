/*
 * Cache-keyed transformation from one resource to another of the same type, given a context and
 * two ints.
 */
package app.decode;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Key {
    Resource<T> transform(Context context, Resource<T> resource, int i, int i2);
}
