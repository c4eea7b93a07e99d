// Stand-in for the Firebase Realtime Database: answers from a JSON tree in a data file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;
import java.util.Map;

/** A path in the tree; a listener gets the value under it on the main thread. */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Each call reads the file afresh; a missing key gives a null value, as Firebase does, and an
     * unreadable file goes to onCancelled.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Object value;
        try (Reader reader = new FileReader(System.getProperty("firebase.data",
                "stubs/com/google/firebase/database/database.json"))) {
            value = new Gson().fromJson(reader, Object.class);
            for (String part : path.split("/")) {
                if (part.isEmpty()) continue;
                value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
            }
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
            return listener;
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }

    /** The stand-in answers each listener once, so nothing stays registered to stop. */
    public void removeEventListener(ValueEventListener listener) {
    }
}
