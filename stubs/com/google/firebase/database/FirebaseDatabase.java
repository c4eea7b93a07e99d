// Stand-in for the Firebase Realtime Database: answers from a JSON tree in a data file
// (system property "firebase.data", default stubs/com/google/firebase/database/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
