/*
 * Stands in for Firebase Performance's Trace (com.google.firebase:firebase-perf, not served): measures the time
 * between start and stop.
 */
package com.google.firebase.perf.metrics;

public class Trace {
    private final String name;
    private long startedAt;
    private long duration = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = System.nanoTime();
    }

    public void stop() {
        duration = System.nanoTime() - startedAt;
    }
}
