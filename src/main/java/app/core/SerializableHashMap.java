/*
 * Turns a map built by the subclass into a Base64 string of its Java serialization through
 * toString, and decode turns such a string back into a HashMap.
 */
package app.core;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public abstract class SerializableHashMap<K, V> {

    public abstract HashMap<K, V> buildMap();

    @Override
    public final String toString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(buildMap());
            oos.close();
            // Base64.DEFAULT wraps lines; decode uses the same flag.
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException unused) {
            return null;
        }
    }

    public static <K, V> HashMap<K, V> decode(String encodeString) {
        // Null or empty input gives null, as do I/O and class lookup failures, which are also
        // logged. Malformed Base64 or a decoded object that is not a HashMap throws instead.
        try {
            if (!TextUtils.isEmpty(encodeString)) {
                ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(encodeString.getBytes(), Base64.DEFAULT));
                return (HashMap<K, V>) new ObjectInputStream(bais).readObject();
            }
        } catch (IOException | ClassNotFoundException ignored) {
            Log.d("h21", "decode object failure");
        }
        return null;
    }
}
