/*
 * Keeps the app's list of in-app offers, which is fetched from the connector web service,
 * completed with Play Billing store details and cached as JSON in private shared preferences.
 * refreshInAppOffers loads the offer list from the web service, stores it in inAppOffers, then
 * hands a RefreshInAppOffersTask to runWithBillingClient. runWithBillingClient starts or reuses
 * the billing connection and queues tasks until setup finishes; refreshStoreProduct does the same
 * with a StoreProductQuery for one SKU. Store results come back through mergeSkuDetails, which
 * updates the list and persists it. connectionLock guards the billing client and its pending
 * callbacks, and offersLock guards the offer list and its cache.
 */
package com.prirovan.connector.sdk.model.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.controller.BillingClientFactory;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.prirovan.connector.sdk.web.NetworkSecurity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the main logic of connection with the Google Play Service
 * Stores the In App Product list information in shared pref
 * Refresh the In App Product list from the connectorWebservice and merge with google play service item description:
 * price, title description
 */
@SuppressWarnings("WeakerAccess")
public class C1ConnectorInAppOfferProvider implements PurchasesUpdatedListener {

    /**
     * Preference key of the JSON array of offers written by persistOffers and read by
     * loadOffersFromCache.
     */
    private static final String PREF_KEY_OFFERS = "c1_connector_in_app_offers";
    private static final String PREF_KEY_OFFERS_MD5_HASH = "c1_connector_in_app_offers_md5_hash";

    public Context context;
    public WebService webService;
    public C1ConnectorSettings settings;
    public SharedPreferences preferences;

    public BillingClient billingClient;
    /*
    We collect requests when billing client is not yet connected to the service.
     */
    public List<BillingConnectionCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Receives the refresh results from the web service path, the cache fallback and the store
     * query in RefreshInAppOffersTask; when it is null those results are not reported.
     */
    public WebServiceCallback<C1ConnectorRefreshedInAppOffers> refreshListener;
    /*
    The current offer list.
     */
    public List<C1ConnectorInAppOffer> inAppOffers;
    /**
     * Guards billingClient and pendingCallbacks; queued callbacks run while this lock is held.
     */
    public final Object connectionLock = new Object();
    /**
     * Guards inAppOffers and its persisted copy. Java monitors are reentrant, so methods already
     * holding it can call addOffer, getInAppOffer or persistOffers, which take it again.
     */
    public final Object offersLock = new Object();


    /**
     * Creates the provider and opens the shared preferences used for caching the offers.
     *
     * @param context Android Context
     */
    public C1ConnectorInAppOfferProvider(Context context, WebService webService, C1ConnectorSettings settings) {
        this.context = context;
        this.webService = webService;
        this.settings = settings;
        this.preferences = context.getSharedPreferences("com.prirovan.connector.sdk.inAppOffers", Context.MODE_PRIVATE);
    }

    /**
     * With overwriteExisting true, or when no list exists yet, the list is rebuilt from the store
     * details alone, so offers the store did not return are dropped. Otherwise each SKU updates
     * the matching offer in place, matched by identifier through equals, or is appended. Example:
     * list [A, B] with details for B and C gives [A, updated B, C] without overwrite, and [B, C]
     * with it.
     */
    public static void mergeSkuDetails(C1ConnectorInAppOfferProvider provider, List<SkuDetails> skuDetails, boolean overwriteExisting) {
        synchronized (provider.offersLock) {
            if (provider.inAppOffers == null || overwriteExisting) {
                provider.inAppOffers = new ArrayList<>();
                for (SkuDetails sku : skuDetails) {
                    provider.addOffer(sku);
                }
            } else {
                for (SkuDetails sku : skuDetails) {
                    C1ConnectorInAppOffer offer = new C1ConnectorInAppOffer();
                    offer.setSkuDetailsInformation(sku);
                    if (provider.inAppOffers.contains(offer)) {
                        int index = provider.inAppOffers.indexOf(offer);
                        provider.inAppOffers.get(index).setSkuDetailsInformation(sku);
                    } else {
                        provider.addOffer(sku);
                    }
                }
            }

            // The whole list is rewritten to the cache on every merge; an empty skuDetails with
            // overwrite true persists an empty list.
            provider.persistOffers(provider.inAppOffers);
        }
    }

    /**
     * Maps a billing response code to the listener's failure: SERVICE_DISCONNECTED becomes a
     * WebServiceException with HTTP 503, DEVELOPER_ERROR one with HTTP 400, and any other code a
     * plain Exception carrying the code.
     */
    public static void reportBillingError(C1ConnectorInAppOfferProvider provider, WebServiceCallback listener, int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                listener.onFailure(new WebServiceException(HttpURLConnection.HTTP_UNAVAILABLE, "Service unavailable! Response failed with BillingResponse code: " + responseCode));
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                listener.onFailure(new WebServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Wrong parameters! Response failed with BillingResponse code: " + responseCode));
                break;
            default:
                listener.onFailure(new Exception("Response failed with BillingResponse code: " + responseCode));
                break;
        }
    }

    /**
     * Restores the list from preferences only when none is in memory. A missing or empty entry, or
     * JSON that fails to parse, leaves inAppOffers null, and callers treat that as no offers.
     * Offers read back have no store product because that field is not serialized.
     */
    public static void loadOffersFromCache(C1ConnectorInAppOfferProvider provider) {
        synchronized (provider.offersLock) {
            if (provider.inAppOffers == null) {
                JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter = provider.createOffersAdapter();

                String cachedOffers = provider.preferences.getString(PREF_KEY_OFFERS, null);
                C1Logger.info("retrieve InAppOffers JSON: " + cachedOffers);

                if (!TextUtils.isEmpty(cachedOffers)) {
                    try {
                        provider.inAppOffers = jsonAdapter.fromJson(cachedOffers);
                    } catch (Exception e) {
                        e.printStackTrace();
                        provider.inAppOffers = null;
                    }
                }
            }
        }
    }

    /**
     * Drains the queue filled by runWithBillingClient once setup ends. Every pending callback gets
     * onConnected on OK, or onError with the code otherwise, and then the queue is replaced with
     * an empty list so no callback runs twice.
     */
    public BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            synchronized (connectionLock) {
                int responseCode = billingResult.getResponseCode();
                C1Logger.info("Billing setup finished (Response Code " + responseCode + ")");

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    for (BillingConnectionCallback callback : pendingCallbacks) {
                        callback.onConnected();
                    }
                } else {
                    for (BillingConnectionCallback callback : pendingCallbacks) {
                        callback.onError(responseCode);
                    }
                }

                pendingCallbacks = new ArrayList<>();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            C1Logger.info("In app billing service disconnected");

            // After a disconnect the client is closed and set to null, so the next
            // runWithBillingClient builds and connects a fresh one; callbacks still waiting fail
            // with SERVICE_DISCONNECTED.
            synchronized (connectionLock) {
                if (billingClient != null) {
                    billingClient.endConnection();
                    billingClient = null;
                }

                for (BillingConnectionCallback callback : pendingCallbacks) {
                    callback.onError(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
                }
                pendingCallbacks = new ArrayList<>();
            }
        }
    };

    /**
     * Requires inAppOffers to be non-null; mergeSkuDetails creates the list before calling this.
     */
    public final void addOffer(SkuDetails sku) {
        synchronized (offersLock) {
            C1ConnectorInAppOffer offer = new C1ConnectorInAppOffer();
            offer.setSkuDetailsInformation(sku);

            inAppOffers.add(offer);
        }
    }

    /**
     * Runs the callback at once when a connected client exists. With no client it queues the
     * callback, creates a client with this provider as purchase listener and starts connecting.
     * With a client still connecting it only queues, so one connection attempt serves every caller
     * that arrives in the meantime.
     */
    public final void runWithBillingClient(BillingConnectionCallback callback) {
        synchronized (connectionLock) {
            if(billingClient == null) {
                pendingCallbacks.add(callback);
                billingClient = BillingClientFactory.createBillingClient(context, this);
                billingClient.startConnection(billingStateListener);
            } else {
                if (billingClient.isReady()) {
                    callback.onConnected();
                } else {
                    pendingCallbacks.add(callback);
                }
            }
        }
    }

    /**
     * Builds a new Moshi adapter for a list of offers on each call. Its reflective field handling
     * skips the transient storeProduct, so only the identifier and the cached fields reach the
     * JSON.
     */
    public final JsonAdapter<List<C1ConnectorInAppOffer>> createOffersAdapter() {
        Moshi moshi = new Moshi.Builder().build();
        Type type = Types.newParameterizedType(List.class, C1ConnectorInAppOffer.class);
        return moshi.adapter(type);
    }

    public final void persistOffers(@NonNull List<C1ConnectorInAppOffer> offers) {
        synchronized (offersLock) {
            JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter = createOffersAdapter();
            String offersJson = jsonAdapter.toJson(offers);
            C1Logger.info("persist InAppOffers JSON: " + offersJson);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PREF_KEY_OFFERS, offersJson);
            // apply writes the preferences file in the background, while later reads in this
            // process already see the new string.
            editor.apply();
        }
    }

    /**
     * Returns the in app purchase item of the given product id.
     *
     * @param productIdentifier The store product identifier in the store "product_identifier"
     * @return C1ConnectorInAppOffer Object
     */
    @Nullable
    public C1ConnectorInAppOffer getInAppOffer(@NonNull String productIdentifier) {
        // Linear scan that returns the first offer whose identifier equals the given one; it
        // returns null when no list has been loaded yet or nothing matches.
        synchronized (offersLock) {
            if (inAppOffers == null) {
                return null;
            }

            for (C1ConnectorInAppOffer product : inAppOffers) {
                if (product.getIdentifier().equals(productIdentifier)) {
                    return product;
                }
            }

            return null;
        }
    }

    @Nullable
    public SkuDetails getStoreProduct(String productIdentifier) {
        synchronized (offersLock) {
            C1ConnectorInAppOffer inAppOffer = getInAppOffer(productIdentifier);
            // Null both for an unknown identifier and for an offer whose store details were never
            // merged, such as one restored from cache.
            if (inAppOffer == null || inAppOffer.getStoreProduct() == null) {
                return null;
            }
            return inAppOffer.getStoreProduct();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Purchase updates are only logged here, and a null list counts as zero purchases.
        int size = purchases == null ? 0 : purchases.size();
        C1Logger.error("received onPurchasesUpdated() with code: " + billingResult.getResponseCode() + " #purchases: " + size);
    }

    /**
     * This fetch the In App list from the connector API, if fetching failed and there is no cached
     * data available it returns the error callback, if there is already cached data available
     * this get returned.
     * After the API call finished it tries to fetch the available SkuDetails from the Google
     * Play service, and merge the two objects into a new C1ConnectorInAppOffer.
     *
     * @param trigger Indicates refresh moment (manual or start).
     */
    public void refreshInAppOffers(final C1ConnectorProductSyncTrigger trigger) {
        // The web service call is asynchronous; everything after it in this method runs in its
        // callbacks.
        webService.getAvailableInAppOffers(settings.getStoreId(), settings.getAppId(), new WebServiceCallback() {
            @Override
            public void onSuccess(ApiResponseStatus status, Object response) {
                C1ConnectorGetInAppOffersResponse apiResponse = (C1ConnectorGetInAppOffersResponse) response;
                C1Logger.info("refreshInAppOffers(): retrieved product list");

                // Compare the new offers with the locally stored ones.
                boolean offersChanged = false;
                List<C1ConnectorInAppOffer> newOffers = apiResponse.getOffers();

                final String oldOfferHash = preferences.getString(PREF_KEY_OFFERS_MD5_HASH, "");
                String newOffersJson = createOffersAdapter().toJson(newOffers);
                String newOffersHash = NetworkSecurity.generateMD5(newOffersJson);

                if (!oldOfferHash.equals(newOffersJson)) {
                    offersChanged = true;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(PREF_KEY_OFFERS_MD5_HASH, newOffersJson);
                    editor.apply();
                }

                apiResponse.setInAppOffersDidChange(offersChanged);

                synchronized (offersLock) {
                    // The API list replaces the in-memory offers at once, before any store details
                    // exist. Until the billing query below merges its results, getStoreProduct
                    // returns null for these offers.
                    inAppOffers = apiResponse.getOffers();
                }

                // Runs at once or waits in the queue depending on the billing connection. The task
                // finishes the refresh by merging store details and notifying refreshListener.
                runWithBillingClient(new RefreshInAppOffersTask(C1ConnectorInAppOfferProvider.this, apiResponse, trigger));
            }

            @Override
            public void onFailure(Exception exception) {
                synchronized (offersLock) {
                    // On a web service failure the cache is the fallback. If memory or preferences
                    // hold offers, they are reported as a success flagged as restored and
                    // unchanged; otherwise the original exception is passed on.
                    loadOffersFromCache(C1ConnectorInAppOfferProvider.this);

                    if (refreshListener != null) {
                        if (inAppOffers != null) {
                            C1ConnectorGetInAppOffersResponse cachedResponse = new C1ConnectorGetInAppOffersResponse();
                            cachedResponse.setOffers(inAppOffers);
                            cachedResponse.setInAppOffersDidChange(false);


                            C1ConnectorRefreshedInAppOffers refreshedInAppOffers = new C1ConnectorRefreshedInAppOffers(cachedResponse, trigger, true);

                            refreshListener.onSuccess(ApiResponseStatus.OK, refreshedInAppOffers);
                        } else {
                            refreshListener.onFailure(exception);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancellation is only forwarded; the offers and the cache stay as they were.
                if (refreshListener != null) {
                    refreshListener.onCancel();
                }
            }
        });
    }

    public void refreshStoreProduct(String productId, WebServiceCallback<C1ConnectorRefreshStoreProductResponse> listener) {
        // The result reaches the listener through StoreProductQuery and SingleSkuDetailsListener,
        // which also merge the product into the offer list.
        runWithBillingClient(new StoreProductQuery(this, productId, listener));
    }

    /**
     * Sets the listener for refreshed in app offers; if the sync trigger is START, the offers are refreshed right away.
     *
     * @param listener WebServiceCallback for async calls
     */
    public void setOnRefreshInAppOffersListener(WebServiceCallback<C1ConnectorRefreshedInAppOffers> listener) {
        this.refreshListener = listener;
        if (settings.getInAppOfferSyncTrigger() == C1ConnectorProductSyncTrigger.START) {
            refreshInAppOffers(C1ConnectorProductSyncTrigger.START);
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Implemented by work that needs a connected billing client. A queued callback gets
     * onConnected or onError when setup finishes, or onError when the service disconnects.
     */
    public interface BillingConnectionCallback {
        void onError(int responseCode);

        void onConnected();
    }

}
