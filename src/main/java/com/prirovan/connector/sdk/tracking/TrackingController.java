/*
 * Sends tracking events to the web service in two ways. enqueueTrackingEvent stores each batch of
 * events as a TrackEntity in the model context and flushes the stored entities once their count
 * reaches the flush limit. flushTrackingEvents sends them and, on success, calls
 * addTrackEntity(null) before passing the result on. trackEvent sends one entity straight away
 * without storing it.
 */
package com.prirovan.connector.sdk.tracking;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import org.json.JSONArray;

public class TrackingController {

    public C1ConnectorSettings settings;
    public ModelContext modelContext;
    public WebService webService;
    public C1Connector connector;

    public TrackingController(C1Connector connector, C1ConnectorSettings settings, ModelContext modelContext) {
        this.connector = connector;
        this.settings = settings;
        this.modelContext = modelContext;
        this.webService = WebService.getInstance();
    }

    public void enqueueTrackingEvent(String token, TrackEntity.Event[] events, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        TrackEntity newTrackEntity = new TrackEntity();
        for(TrackEntity.Event event: events) {
            newTrackEntity.appendParam(event, event.getValue());
        }
        modelContext.addTrackEntity(newTrackEntity);
        int trackingFlushLimit = settings.getTrackingFlushLimit();
        // A limit below 1 flushes on every call; with a limit of 5, the fifth stored entity
        // triggers the flush.
        if(trackingFlushLimit < 1 || modelContext.getTrackEntities().length() >= trackingFlushLimit) {

            try {
                flushTrackingEvents(token, callback);
            } catch (PreferencesException e) {

                // Makes the same addTrackEntity(null) call that the successful flush path makes,
                // then rethrows to the caller.
                modelContext.addTrackEntity(null);
                throw e;
            }
        }
    }

    public void flushTrackingEvents(String token, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        // When no stored entities exist, the flush fails with TRACK_EVENT_EMPTY instead of sending
        // a request.
        if(modelContext.getTrackEntities() == null) {
            throw new PreferencesException(PreferencesException.Occasion.TRACK_EVENT_EMPTY);
        }
        webService.trackEvents(token, connector.getTrackingId(), modelContext.getTrackEntities(), new WebServiceCallback<C1ConnectorFlushEventsResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorFlushEventsResponse data) {
                //Flush successful

                try {
                    // A failure here is only logged, so the caller's onSuccess still runs.
                    modelContext.addTrackEntity(null);
                } catch (PreferencesException e) {
                    C1Logger.verbose(e.getMessage());
                }

                callback.onSuccess(status, data);
            }

            @Override
            public void onFailure(Exception exception) {
                // Failure and cancel leave the stored entities untouched and only forward the
                // outcome.
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public void trackEvent(String token, TrackEntity.Event[] events, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        TrackEntity newTrackEntity = new TrackEntity();
        for(TrackEntity.Event event: events) {
            newTrackEntity.appendParam(event, event.getValue());
        }
        JSONArray jsonArray = new JSONArray();
        // Parameters are read with the app ID from settings and sent as a one-element array.
        jsonArray.put(newTrackEntity.getParams(TrackEntity.Event.class, settings.getAppId()));
        webService.trackEvents(token, connector.getTrackingId(), jsonArray, callback);
    }
}
