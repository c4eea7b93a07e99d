// Stand-in for the Firebase Realtime Database: answers from a JSON tree in a data file.
package com.google.firebase.database;

public class DatabaseError {
}
