/*
 * Times a named event both in the log and as a Firebase Performance trace. Callers construct it
 * with an Event and call start, which records the wall clock and opens a trace named by eventName.
 * Calling stop then logs the elapsed milliseconds under the VAMP tag and ends the trace. Because
 * start returns the instance, construction and start can be chained.
 */
package ch.nzz.vamp.utils

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import timber.log.Timber

class Performance(val event: Event) {

    /**
     * Stays 0 until start runs, so stop without start logs the time since the epoch.
     */
    var startTime            = 0L
    var trace: Trace? = null

    fun start(): Performance {
        startTime = System.currentTimeMillis()
        trace     = FirebasePerformance.getInstance().newTrace(event.eventName)
        trace?.start()
        return this
    }

    fun stop() {
        Timber.tag("VAMP").d("PERFORMANCE - ${event.eventName} elapsedTime: ${System.currentTimeMillis() - startTime}")
        // The trace is still null if start never ran, so only the log line is written.
        trace?.stop()
    }

    @SuppressWarnings("MemberVisibilityCanBePrivate")
    enum class Event(val eventName: String) {

        LOAD_CONFIG("load_config"),
        THUNDER_MUNICIPALITIES("thunder-municipalities"),
        BAUM_LOAD("baum-load"),
        C1_CREATE_GLOBAL_SESSION("c1_create_global_session"),
        C1_CREATE_SERVICE_TICKET("c1_create_service_ticket"),
        C1_CREATE_SERVICE_SESSION("c1_create_service_session"),
        C1_ANONYMOUS_COUNTRY_FROM_GROUP("c1_get_anonymous_country_from_group"),
        C1_GET_ANONYMOUS_USER_COUNTRY("c1_get_anonymous_user_country"),
        C1_GET_ANONYMOUS_USER_INFO("c1_get_anonymous_user_info"),
        C1_GET_USER_INFO("c1_get_user_info"),
        C1_INIT("init-c1"),
        C1_INIT_PURCHASE("init_c1_purchase"),
        C1_VALIDATE_SESSION("c1_validate_session"),
        HOME_VIEWMODEL_LOAD_DATA("home_viewmodel_load_data"),
        CHECK_USER_SESSION("check_user_session"),
        LOAD_ANONYMOUS_USER("load_anonymous_user"),
        ANONYMOUS_USER_INFO_PERFORMANCE("anonymous_user_info_performance"),
        LOAD_USER("load_user"),
        WEBVIEW_VAMP("webview_vamp"),
        WEBVIEW_SIMPLE("webview_simple"),
        SPLASHSCREEN_LOADING("splashscreen_loading"),
    }
}
