/*
 * Wraps the Play Billing client as one shared instance driven by its owner's lifecycle. ON_CREATE
 * builds a client and connects; once setup succeeds, it queries product details for the three
 * subscription ids in SubIDs.skuList and checks for active subscriptions. Product details are
 * stored in productDetailsList_Copy and skusWithSkuDetails, and buy() reads them to launch a
 * purchase for one index. Purchase results return through onPurchasesUpdated, which acknowledges
 * purchased items. Subscription state reaches the rest of the app through the "dialog_flag"
 * boolean in default SharedPreferences, so create() must run first to set up the editor those
 * callbacks write through.
 */
package com.evnonex.subscription.BillingLifecyle;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evnonex.subscription.Subscription.SubIDs;
import com.evnonex.subscription.Subscription.Subscription;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the connection listener in create(), the product-details listener in
 * querySkuDetails() and the purchase listener of every client it builds.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, PurchasesResponseListener, ProductDetailsResponseListener{

    MonthlyProductDetailsPoJo monthlyProductDetailsPoJo;
    RootInfo rootInfo;
    /**
     * Assigned only in create(); every callback that writes dialog_flag or purchaseonResume
     * dereferences it, so none of them may fire before create() has run.
     */
    private SharedPreferences.Editor editor;
    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList2;
    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
    List productDetailsParamsList1;
    Subscription subscription;
    private Application app;
    public BillingClient billingClient;
    private String TAG = "CollagemakerSub";
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed object to another thread.
     */
    public static volatile BillingClientLifecycle INSTANCE;
    static BillingFlowParams billingFlowParams_m, billingFlowParams_w, billingFlowParams_y;
    /**
     * Set by checkSubscription to the first product id of the first returned subscription
     * purchase; it stays empty when there are no purchases.
     */
    public static String productID = "";
    /**
     * Maps each product id to its details; posted from onProductDetailsResponse, and set to an
     * empty map when an OK response carries no products.
     */
    public MutableLiveData<Map<String, ProductDetails>> skusWithSkuDetails = new MutableLiveData<>();
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /**
     * Receives the same list as purchases in processPurchases, as a separate event stream.
     */
    public SingleLiveEvent<List<Purchase>> purchaseUpdateEvent = new SingleLiveEvent<>();
    public List<ProductDetails> productDetailsList;
    List<QueryProductDetailsParams.Product> productList;
    /**
     * Null until the first OK product-details response arrives; buy() treats null as "not loaded
     * yet" and an empty list as "loaded but nothing returned".
     */
    public List<ProductDetails> productDetailsList_Copy;
    /**
     * Holds the activity from the most recent buy() call.
     */
    Activity context;
    /**
     * Create and retrieve the BillingClientLifecycle instance.
     */
    public static BillingClientLifecycle getInstance(Application application) {
        Log.e("BillingClient", "getInstance");
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads from both constructing it. Any application passed after the
        // first call is ignored.
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The purpose of this class is to manage the lifecycle of the BillingClient, including receiving purchase updates.
     */
    public BillingClientLifecycle(Application app) {
        super();
        // Only stores the application; the billing client and the preferences editor are created
        // later, in create().
        this.app = app;
    }

    /**
     * When the billing client is created, instantiate the library for in-app billing.
     */

    //initialize the billing client
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {

        Log.e("BillingClient", "ON_CREATE");
        // Uses the default shared preferences of the application, the same store every dialog_flag
        // write in this class targets.
        editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Pending purchases are enabled for one-time products, and the listener routes purchase
        // results to onPurchasesUpdated on this instance.
        billingClient = BillingClient.newBuilder(app)
                . enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this::onPurchasesUpdated)
                .build();
        // Passing this as the state listener means onBillingSetupFinished below runs once the
        // connection is up.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
            Log.e("BillingClient", "BillingClient: Start connection...");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        // Only logs; no billing call is made here.
        Log.e("TAG", "onDestroy billing...");
    }



    /*called when the connection to the google play billing backend is set up; then the product
     details and the current subscriptions are queried
     */

    //check if billing client is connected or not
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();

        //if response code is ok then we can check the purchases and update the sku details
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e("BillingClient", "Billing setUp finished");
            // The product query runs on the client built in create(); checkSubscription then
            // replaces the billingClient field with a second client.
            querySkuDetails();
            checkSubscription();
        }
    }


    /**
     * Posts the list with postValue, so it may be called off the main thread; a null list is still
     * posted, but the acknowledgement scan is skipped.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null) {
            Log.e("BillingClient", "processPurchases: " + purchasesList.size() + " purchase(s)");
        } else {
            Log.e("BillingClient", "processPurchases: with no purchases");
        }
        // isUnchangedPurchaseList always returns false, so execution always continues to the
        // posts.
        if (isUnchangedPurchaseList(purchasesList)) {
            Log.e("BillingClient", "processPurchases: Purchase list has not changed");
            return;
        }
        purchaseUpdateEvent.postValue(purchasesList);
        purchases.postValue(purchasesList);
        if (purchasesList != null) {
            logAcknowledgementStatus(purchasesList);
        }
    }

    /**
     * Writes dialog_flag as true when at least one purchase is acknowledged or in PURCHASED state,
     * and false otherwise, including for an empty list.
     */
    private void logAcknowledgementStatus(List<Purchase> purchasesList) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                ack_yes++;

            } else {
                ack_no++;
            }
        }

        // The second pass counts acknowledged or PURCHASED purchases on top of the first pass. For
        // a single pending, unacknowledged purchase this gives ack_yes 0 and ack_no 2, so the flag
        // becomes false; a single acknowledged purchase gives ack_yes 2.
        for (Purchase purchase : purchasesList) {
            if ((purchase.isAcknowledged()) || (!purchase.isAcknowledged() && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
                Log.e("TAG","purchase.isAcknowledged(): "+purchase.isAcknowledged());
                Log.e("TAG","purchase.getPurchaseState(): "+purchase.getPurchaseState());
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        if (ack_yes == 0) {
            editor.putBoolean("dialog_flag", false);
            editor.apply();
            Log.e("TAG", "ack_yes dialog_flag: "+ack_yes );
        } else{
            editor.putBoolean("dialog_flag",true);
            editor.apply();
            Log.e("TAG", "ack_yes dialog_flag: "+ack_yes );
        }
        Log.e("BillingClient", "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);

    }

    /**
     * Query Google Play Billing for the product details of the three subscription SKUs.
     * The result is delivered to onProductDetailsResponse.
     */


    /*query all valid subscriptions offered by your application
     */
    public void querySkuDetails() {



        // Requires SubIDs.skuList to hold at least three ids. Their order (0, 1, 2) is the index
        // buy() later receives as skuDetails.
        productList = Arrays.asList(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubIDs.skuList.get(0))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubIDs.skuList.get(1))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubIDs.skuList.get(2))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());

        QueryProductDetailsParams query = QueryProductDetailsParams
                .newBuilder()
                .setProductList(productList)
                .build();
        Log.e("BillingClientquery",""+productList.size());
        // The answer arrives asynchronously in onProductDetailsResponse on this instance.
        billingClient.queryProductDetailsAsync(query,this);
    }



    //after getting purchases validate them
    void handlePurchase(Purchase purchases) {
        Log.e("BillingClient", "handlePurchase");
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchases.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.getPurchaseToken())
                                .build();
                // The acknowledgement runs on whichever client billingClient currently refers to,
                // which is the one from checkSubscription once that has run.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        Log.e("BillingClient", "acknowledgePurchase " + responseCode + " " + billingResult.getDebugMessage());
                        Log.e("BillingClient", "purchase done ");
                        // dialog_flag is set to true in this callback whatever response code the
                        // acknowledgement returned.
                        editor.putBoolean("dialog_flag",true);
                        editor.apply();

                    }
                });
            }
        }else{

            Log.e("BillingClient",  "Cancelled_subscription");

        }
    }


    /**
     * listens for the BillingClient.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Returns early because the switch below needs a response code.
        if (billingResult == null) {
            Log.e("BillingClient", "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (list == null) {
                    Log.e("BillingClient", "onPurchasesUpdated: null purchase list");
                    return;
                } else {
                    // Every purchase in the list sets purchaseonResume, pending ones included, but
                    // only a PURCHASED one sets dialog_flag. apply() runs once per purchase,
                    // before handlePurchase starts the acknowledgement.
                    for (Purchase p : list) {
                        Log.e("BillingClient", "onPurchasesUpdated purchase done");
                        editor.putBoolean("purchaseonResume",true);
                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            Log.d(TAG, "purchase done 1");
                            editor.putBoolean("dialog_flag", true);
                        }
                        editor.apply();

                        Log.e("BillingClient", "onPurchasesUpdated purchase done");
                        handlePurchase(p);
                    }
                }
                break;

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Log.e("BillingClient", "Service Disconnected.");
                // Uses the application context, so the toast can show without an activity.
                Toast.makeText(app, "Service Disconnected. Please check the internet connection.", Toast.LENGTH_SHORT).show();

                break;
            // Play reports the subscription as already owned, which is treated the same as a
            // completed purchase for the flag.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.e("BillingClient", "ITEM_ALREADY_OWNED");
                editor.putBoolean("dialog_flag", true);
                editor.apply();
                break;

            // A cancel changes no preference. Codes not listed in this switch, such as ERROR, are
            // ignored completely.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.e("BillingClient", "USER_CANCELED");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("BillingClient", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
        }
    }

    /**
     * skuDetails is an index into SubIDs.skuList (0, 1 or 2), in the same order querySkuDetails
     * used.
     */
    public void buy(Activity context,int skuDetails) {

        this.context = context;
        Log.e("BillingClient", "buy");
        ProductDetails details;
        String customSku;

        // When the id list is missing or empty, it is filled with three fixed ids before the index
        // is looked up, so the lookup below always has a list to read.
        if (SubIDs.skuList != null && !SubIDs.skuList.isEmpty()) {
            customSku = SubIDs.skuList.get(skuDetails);
        } else {
            SubIDs.initSubsIds("com.evnonex.audioextractor.monthly",
                    "com.evnonex.audioextractor.yearly",
                    "com.evnonex.audioextractor.weekly");

            new Subscription(context);
            customSku = SubIDs.skuList.get(skuDetails);


        }
        // Both the null and the empty case show a toast and call create() on the lifecycle
        // returned by a new Subscription, which builds a fresh client and reconnects. The user has
        // to tap again once details have loaded.
        if(productDetailsList_Copy!=null){
            if (productDetailsList_Copy.isEmpty())
            {
                Toast.makeText(context,"Something went wrong, please try again..",Toast.LENGTH_SHORT).show();
                new Subscription(context).getBillingClientLifecycle().create();
            }else
            {
                details = null;
                // There is no break, so if two entries share the id the last one wins.
                for (ProductDetails productDetails : productDetailsList_Copy) {
                    if (productDetails.getProductId().equals(customSku)) {
                        details = productDetails;
                    }
                }
                if (details != null) {
                    if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                        // Always uses the first offer of the product; the offer token is what ties
                        // the purchase flow to that offer's pricing.
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = details.getSubscriptionOfferDetails().get(0);
                        String offerToken = (subscriptionOfferDetails).getOfferToken();
                        if (offerToken != null) {
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(Arrays.asList(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()

                                                    .setProductDetails(details)
                                                    .setOfferToken(offerToken)
                                                    .build()
                                    ))

                                    .build();

                            // The outcome is not returned here; it arrives later in
                            // onPurchasesUpdated.
                            billingClient.launchBillingFlow(context, billingFlowParams);


                        } else {
                            Toast.makeText(context,"Offer token is null.",Toast.LENGTH_SHORT).show();
                            Log.e("TAG", "offer token is null");
                        }
                    }else{
                        Toast.makeText(context,"Product details not found or SKU doesn't match.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,"Product details not found ",Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            Toast.makeText(context,"Please check internet connection.",Toast.LENGTH_SHORT).show();
            new Subscription(context).getBillingClientLifecycle().create();
        }
        return;

    }

    /**
     * Calling queryPurchases to verify the contents of a user's in-app billing purchases.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // Only logs. The returned list is neither processed nor posted; the subscription check
        // goes through checkSubscription's own callback instead.
        Log.e("BillingClient", "onQueryPurchasesResponse");
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.e("BillingClient", "queryPurchases: SUBS");
    }

    /**
     * Because this always returns false, processPurchases never skips a list, even an identical
     * one.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchasesList) {
        // The purchase list is always treated as changed.
        return false;
    }

    /**
     * Does nothing, so a dropped connection is restored only when buy() ends up calling create()
     * again.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Returns the list last stored by setProductList, or null before any successful product
     * response.
     */
    private List<ProductDetails> getProdectList() {
        return productDetailsList;
    }

    private void setProductList(List<ProductDetails> productDetailList) {
        this.productDetailsList = productDetailList;
    }

    /*receives the product details of the queried subscriptions and publishes them
     in skusWithSkuDetails
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingresult, QueryProductDetailsResult queryProductDetailsResult) {

        // Receives the reply to querySkuDetails and fills productDetailsList_Copy,
        // productDetailsList and skusWithSkuDetails for buy() and any observers.
        Log.e("BillingClient", "onProductDetailsResponse");
        if (billingresult == null) {
            Log.e("BillingClient", "onSkuDetailsResponse: null BillingResult");
            return;
        }

        // The result object is read before the response code is checked, so it has to be non-null
        // even for error responses.
        List<ProductDetails> productdetails = queryProductDetailsResult.getProductDetailsList();

        System.out.println("productdetails"+productdetails);
        int responseCode = billingresult.getResponseCode();
        String debugMessage = billingresult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:

                // Stored before the empty check, so an OK reply with no products leaves an empty
                // list that buy() answers by reconnecting.
                productDetailsList_Copy = productdetails;
                if (productdetails == null || productdetails.isEmpty()) {
                    skusWithSkuDetails.postValue(Collections.emptyMap());
                } else {

                    rootInfo = new RootInfo();
                    monthlyProductDetailsPoJo = new MonthlyProductDetailsPoJo();
                    // This point is reached only with a non-empty list, and the indexing below
                    // requires at least three products, matching the three ids queried.
                    setProductList(productdetails);
                    System.out.println("products_"+productdetails.get(0));
                    System.out.println("products_1"+productdetails.get(1));
                    System.out.println("products_2"+productdetails.get(2));

                    //map every returned product to its product id
                    if (productdetails.get(0).getProductId().equals(SubIDs.skuList.get(0))) {

                        Map<String, ProductDetails> newSkusWithSkuDetails = new HashMap<>();
                        for (ProductDetails productDetails : productdetails) {
                            Log.e("productId_month", " " + productDetails.getProductId());
                            newSkusWithSkuDetails.put(productDetails.getProductId(), productDetails);

                            Log.e("TAG", "sku details for month: " + productDetails);

                        }
                        skusWithSkuDetails.postValue(newSkusWithSkuDetails);
                        System.out.println("skusWithSkuDetails_m" + skusWithSkuDetails.getValue());
                        System.out.println("billingflowparams_m" + billingFlowParams_m);
                        Log.e("BillingClient", "onSkuDetailsResponse skuDetailsList: " + productDetailsParamsList);

                    }
                    // Runs only when the third returned product is the second queried id.
                    if (productdetails.get(2).getProductId().equals(SubIDs.skuList.get(1))) {

                        Map<String, ProductDetails> newSkusWithSkuDetails = new HashMap<>();
                        for (ProductDetails productDetails : productdetails) {
                            Log.e("productId_yearly", " " + productDetails.getProductId());
                            Log.e("productId_yearly", " " + productDetails.getProductId());
                            newSkusWithSkuDetails.put(productDetails.getProductId(), productdetails.get(2));

                        }
                        skusWithSkuDetails.postValue(newSkusWithSkuDetails);
                        System.out.println("skusWithSkuDetails_y" + skusWithSkuDetails.getValue());
                        Log.e("BillingClient", "billingFlowParams_y: " + billingFlowParams_y);
                        System.out.println("billingFlowParams_y" + billingFlowParams_y);
                        System.out.println("products_2"+productdetails.get(2));


                    }
                    // Runs only when the second returned product is the third queried id. It
                    // requires that product to have at least one offer.
                    if (productdetails.get(1).getProductId().equals(SubIDs.skuList.get(2))) {

                        productdetails.get(1).getSubscriptionOfferDetails().get(0).getOfferToken();

                        Map<String, ProductDetails> newSkusWithSkuDetails = new HashMap<>();
                        for (ProductDetails productDetails : productdetails) {
                            Log.e("productId_week", " " + productDetails);
                            Log.e("productId_week", " " + productDetails.getProductId());
                            newSkusWithSkuDetails.put(productDetails.getProductId(), productDetails);
                        }
                        skusWithSkuDetails.postValue(newSkusWithSkuDetails);
                        System.out.println("skusWithSkuDetails_w" + skusWithSkuDetails.getValue());
                        // offer price as a percentage of the following pricing phase
                        Log.e("offerinlifecycle", "" + (int) ((productdetails.get(1).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / (double) (productdetails.get(1).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(1).getPriceAmountMicros() * 100.0));

                    }
                }
                break;
            // Non-OK codes are only logged; productDetailsList_Copy and skusWithSkuDetails keep
            // whatever an earlier response left, or null.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.e("BillingClient", "onSkuDetailsResponse USER_CANCELED: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Log.e("BillingClient", "onSkuDetailsResponse error: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.e("BillingClient", "onSkuDetailsResponse default: " + responseCode + " " + debugMessage);
        }
    }

    //connect a billing client, query the active subscriptions and store whether one exists in dialog_flag
    void checkSubscription() {
        BillingClient finalBillingClient = BillingClient.newBuilder(app)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this::onPurchasesUpdated)
                .build();
        billingClient = finalBillingClient;
        // The connection is given an anonymous listener rather than this. Passing this would
        // re-enter onBillingSetupFinished and call checkSubscription again, building yet another
        // client on every setup.
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only subscription purchases are queried; one-time products are not included
                    // in this check.
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            (queryResult, purchaseList) -> {
                                // On a non-OK query result dialog_flag is left unchanged.
                                if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.d("testOffer", purchaseList.size() + " size");
                                    int index = 0;
                                    if (purchaseList.size() > 0) {
                                        // Takes the first product id of the first purchase only;
                                        // purchases that cover several products contribute just
                                        // their first id.
                                        productID = purchaseList.get(0).getSkus().get(0);
                                        boolean purchased = false;
                                        // The flag ends up true if any purchase is in PURCHASED
                                        // state. A list that holds only pending purchases stores
                                        // false.
                                        for (Purchase purchase : purchaseList) {
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                purchased = true;
                                            }
                                            Log.d("testOffer", purchase.getOriginalJson());
                                            Log.d("testOffer", " index" + index);
                                            index++;
                                        }
                                        editor.putBoolean("dialog_flag", purchased);
                                        editor.apply();
                                    } else {
                                        // No active subscriptions, so the flag is cleared even if
                                        // an earlier callback had set it.
                                        editor.putBoolean("dialog_flag", false);
                                        editor.apply();
                                    }
                                }
                            });
                }
            }

            // Empty, so a lost connection on this client is not restored here.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

}
