/*
 * Holds the SDK's settings and two preference stores: the user model's store and a tracking store.
 * The tracking store keeps pending events as one JSON array string under a single key.
 * addTrackEntity reads that array, appends the new event's parameters and writes it back, so
 * events pile up until a null entity clears them. getTrackEntities parses the array back. Add and
 * get are synchronized so concurrent appends do not overwrite each other. deleteAll wipes both
 * stores, and the ticket and session setters pass straight through to the user model.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.entity.TrackEntity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's stored state: the user model and the tracking events waiting to be sent.
 */
public class ModelContext {

    public static final String TRACKING_PREFERENCES = "com.prirovan.connector.sdk.tracking";
    public static final String TRACK_ENTITIES = "track_entities";

    public final C1ConnectorSettings settings;
    public final UserModel userModel;
    public final SharedPreferences trackingPreferences;

    public ModelContext(Context context, C1ConnectorSettings settings) {
        this.settings = settings;
        this.userModel = new UserModel(context);
        this.trackingPreferences = context.getSharedPreferences(TRACKING_PREFERENCES, Context.MODE_PRIVATE);
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * Appends the event parameters of {@code trackEntity} to the waiting events; null drops all waiting events.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addTrackEntity(TrackEntity trackEntity) throws PreferencesException {
        if (trackEntity == null) {
            // commit writes synchronously, so a getTrackEntities call made right after sees no
            // events.
            trackingPreferences.edit().remove(TRACK_ENTITIES).commit();
            return;
        }
        JSONArray entities = getTrackEntities();
        if (entities == null) {
            entities = new JSONArray();
        }
        // Stores what getParams returns for the Event class and the configured app id, not the
        // entity itself.
        entities.put(trackEntity.getParams(TrackEntity.Event.class, settings.getAppId()));
        trackingPreferences.edit().putString(TRACK_ENTITIES, entities.toString()).commit();
    }

    /**
     * @return the waiting events, null if there are none
     */
    public synchronized JSONArray getTrackEntities() {
        String stored = trackingPreferences.getString(TRACK_ENTITIES, null);
        if (stored == null) {
            return null;
        }
        try {
            return new JSONArray(stored);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Deletes the user model and the waiting events.
     */
    public void deleteAll() {
        userModel.preferences.edit().clear().commit();
        trackingPreferences.edit().clear().commit();
    }

    public void setLoginTicket(String loginTicket) {
        userModel.setLoginTicket(loginTicket);
    }

    public void setServiceTicket(String serviceTicket) {
        userModel.setServiceTicket(serviceTicket);
    }

    public void setSessionServiceId(String sessionServiceId) {
        userModel.setSessionServiceId(sessionServiceId);
    }

    @Override
    public String toString() {
        return "ModelContext{userModel=" + userModel + '}';
    }
}
