package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The abstract class Entity has an HashMap with different parameter keys and values
 * to manage them.
 */
public abstract class Entity<T> {
    // The parameter object
    public Map<T, String> mParamMap;

    public Entity() {
        // In a HashMap a repeated key replaces the earlier value, and null values are accepted.
        mParamMap = new HashMap<>();
    }

    /**
     * Adds a parameter to the HashMap.
     */
    public Entity appendParam(T key, String value) {
        // Returns this so calls can be chained.
        mParamMap.put(key, value);
        return this;
    }

    /**
     * Gets the corresponding parameters within a JSONObject depending on
     * the attribute enum. If a service requests a new parameter - then
     * it must be available in the request.
     */
    public abstract JSONObject getParams(Class<T> params) throws PreferencesException;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
