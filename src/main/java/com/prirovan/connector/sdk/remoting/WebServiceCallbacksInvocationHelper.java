/*
 * Collects the outcomes of a known number of web-service callbacks and tells a listener once they
 * are all in. The add methods and notifyIfDone are synchronized, so callbacks arriving on
 * different threads update the lists and the count consistently.
 */
package com.prirovan.connector.sdk.remoting;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WebServiceCallbacksInvocationHelper<T> {

    public List<T> successes;
    public List<Exception> failures;

    public int cancelCount;

    public int expectedCount;
    public OnInvocationsDoneListener listener;

    public WebServiceCallbacksInvocationHelper(int expectedCount, OnInvocationsDoneListener<T> listener) {
        this.expectedCount = expectedCount;
        this.listener = listener;
        this.successes = new ArrayList<>();
        this.failures = new ArrayList<>();
    }

    synchronized public void addOnSuccess(T des) {
        this.successes.add(des);
        notifyIfDone();
    }

    synchronized public void addOnFailure(Exception exception) {
        this.failures.add(exception);
        notifyIfDone();
    }

    synchronized public void addOnCancel() {
        cancelCount++;
        notifyIfDone();
    }

    public final synchronized void notifyIfDone() {
        // Fires once all outcomes have arrived in any mix; with expectedCount 3, two successes and
        // one failure notify on the third call.
        if(
            (successes.size() == expectedCount) ||
            (cancelCount == expectedCount) ||
            (successes.size() + failures.size() + cancelCount == expectedCount)
        ) {
            listener.onInvocationsDone(expectedCount, successes, failures, cancelCount);
        }
    }

    public interface OnInvocationsDoneListener<T> {
        void onInvocationsDone(int expectedCount, List<T> results, List<Exception> exceptions, int cancelCount);
    }

}
