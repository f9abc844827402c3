// Stand-in for Firebase's realtime database (not served by any registry, and it needs the
// project's Firebase keys): a tree of values kept in memory for the run, so that what is written
// under a path reads back from it, and a path never written reads as empty.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
