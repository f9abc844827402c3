// Stand-in for Firebase's realtime database: one path of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    public Task<Void> setValue(Object value) {
        synchronized (database.values) {
            // Keyed by exact path: parent or child paths don't see this value, unlike Firebase's
            // nested tree.
            database.values.put(path, value instanceof Map ? new HashMap<>((Map<?, ?>) value) : value);
        }
        return Tasks.forResult(null);
    }

    public Task<DataSnapshot> get() {
        synchronized (database.values) {
            return Tasks.forResult(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1),
                    database.values.get(path)));
        }
    }
}
