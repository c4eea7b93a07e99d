// Stand-in for the Firebase Realtime Database: answers from a JSON tree in a data file.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
