/*
 * Reads the node once over HTTP from the firebase.url system property plus path and ".json", then
 * sends the data to every listener waiting. A status other than 200 or an unparseable body calls
 * onCancelled on each listener instead.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the realtime database stand-in (see FirebaseDatabase). The listeners added before a
 * read answers share it: on the main thread each child listener gets onChildAdded for every
 * child in order, then each value listener gets onDataChange once. Later changes are not sent.
 */
public class DatabaseReference {

    private static final String DEFAULT_URL = "http://localhost:8089/firebase";

    private final String path;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ChildEventListener> childListeners = new ArrayList<>();
    private final List<ValueEventListener> valueListeners = new ArrayList<>();
    private boolean reading;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        valueListeners.add(listener);
        read();
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        childListeners.add(listener);
        read();
        return listener;
    }

    /** The listener gets nothing more from this reference. */
    public void removeEventListener(ChildEventListener listener) {
        childListeners.remove(listener);
    }

    private void read() {
        if (reading) {
            return;
        }
        reading = true;
        new Thread(() -> {
            try {
                Object value = fetch();
                mainHandler.post(() -> deliver(value));
            } catch (IOException | org.json.JSONException e) {
                mainHandler.post(() -> fail(new DatabaseError(String.valueOf(e.getMessage()))));
            }
        }, "database-read").start();
    }

    private Object fetch() throws IOException, org.json.JSONException {
        String base = System.getProperty("firebase.url", DEFAULT_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path + ".json").openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                return new JSONTokener(new String(body.toByteArray(), StandardCharsets.UTF_8)).nextValue();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void deliver(Object value) {
        reading = false;
        List<String> keys = new ArrayList<>();
        List<Object> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                keys.add(key);
                children.add(object.opt(key));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    keys.add(String.valueOf(i));
                    children.add(array.opt(i));
                }
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (ChildEventListener listener : new ArrayList<>(childListeners)) {
            for (int i = 0; i < keys.size(); i++) {
                listener.onChildAdded(new DataSnapshot(keys.get(i), children.get(i)), i == 0 ? null : keys.get(i - 1));
            }
        }
        // Child listeners are dropped after this single delivery, unlike Firebase, which keeps
        // them attached until they are removed.
        childListeners.clear();
        List<ValueEventListener> once = new ArrayList<>(valueListeners);
        valueListeners.clear();
        for (ValueEventListener listener : once) {
            listener.onDataChange(new DataSnapshot(name, value));
        }
    }

    private void fail(DatabaseError error) {
        reading = false;
        for (ChildEventListener listener : new ArrayList<>(childListeners)) {
            listener.onCancelled(error);
        }
        for (ValueEventListener listener : new ArrayList<>(valueListeners)) {
            listener.onCancelled(error);
        }
        childListeners.clear();
        valueListeners.clear();
    }
}
