/*
 * Read-only holder for a cockpit configuration check, with four string fields and an enabled flag
 * that callers reach only through getters; toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ValidateCockpitConfigurationResponse {

    /**
     * No constructor or setter assigns these fields, so unless they are set from outside by
     * reflection, the strings stay null and enabled stays false.
     */
    private String client_id;

    private String provider_id;

    private String provider_name;

    private String webview_redirect_uri;

    private boolean enabled;

    public String getClient_id() {
        return client_id;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getWebview_redirect_uri() {
        return webview_redirect_uri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
