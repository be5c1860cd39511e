// Stand-in for the realtime database client: one in-memory tree for the whole app, started
// from database.json in stubs/. Nothing is sent anywhere.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private FirebaseDatabase() {
        root.putAll(new Gson().fromJson(new InputStreamReader(
                FirebaseDatabase.class.getResourceAsStream("/database.json")), LinkedHashMap.class));
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = node.get(key);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(key, child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        value = resolve(value);
        if (value == null) {
            // An emptied parent stays as an empty map here and reads as such; Firebase drops empty
            // nodes, so it would read as null.
            node.remove(last);
        } else {
            node.put(last, value);
        }
    }

    /** Copies maps so the tree owns them, and stores ServerValue.TIMESTAMP as the time of the write. */
    private static Object resolve(Object value) {
        if (value == ServerValue.TIMESTAMP) {
            return System.currentTimeMillis();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), resolve(entry.getValue()));
            }
            return copy;
        }
        // Other values, objects included, are stored as given; Firebase first turns an object into
        // a map of its properties.
        return value;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeAll(Arrays.asList(""));
        return keys;
    }
}
