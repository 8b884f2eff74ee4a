/*
 * Process-wide registry that maps a string key to a CompositeDisposable. add creates a group the
 * first time a key appears, and clear disposes that group and drops the key. Every method
 * synchronizes on the single instance, so callbacks on different threads can register at the same
 * time.
 */
package com.raldalin.jdbusiness.base;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Groups subscriptions by key, so a screen can end all of its own at once.
 */
public class DisposableManager {
    private static DisposableManager instance;
    private final Map<String, CompositeDisposable> map = new HashMap<>();

    public static synchronized DisposableManager getInstance() {
        if (instance == null) {
            instance = new DisposableManager();
        }
        return instance;
    }

    public synchronized void add(String key, Disposable d) {
        CompositeDisposable group = map.get(key);
        if (group == null) {
            group = new CompositeDisposable();
            map.put(key, group);
        }
        // Repeated keys share one group: three requests under one screen's key all end with a
        // single clear.
        group.add(d);
    }

    /**
     * Disposes every subscription under key and forgets the key.
     */
    public synchronized void clear(String key) {
        // remove rather than get: once cleared, the key is gone, so a later add under the same key
        // starts a new live group instead of reusing a disposed one.
        CompositeDisposable group = map.remove(key);
        if (group != null) {
            group.dispose();
        }
    }
}
