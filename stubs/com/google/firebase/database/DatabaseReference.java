// Stand-in for the realtime database's reference: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key sorts after the keys pushed before it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            // Keys here are 17 digits; Firebase push keys are 20 characters, partly random.
            return child(String.format("%013d%04d", now, pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.write(child(entry.getKey()).path, entry.getValue());
        }
    }

    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result;
        synchronized (database) {
            MutableData data = new MutableData(database.read(path));
            // The handler runs once here; Firebase reruns it whenever the stored value has changed
            // meanwhile.
            result = handler.doTransaction(data);
            if (result.success) {
                database.write(path, data.getValue());
            }
        }
        handler.onComplete(null, result.success, new DataSnapshot(getKey(), database.read(path)));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(getKey(), database.read(path)));
    }
}
