/*
 * Starts AppsFlyer tracking when the activity is created and logs two fixed in-app events from
 * click handlers that take a View. Android runs onCreate before any click reaches the activity, so
 * the SDK already has its currency and key when either handler calls trackEvent. The lifecycle
 * overrides only delegate to the superclass.
 */
package com.appsflyer.sampleapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.pm.util.sdk.billing.PluginAppsFlyerSDK;

import java.util.HashMap;
import java.util.Map;

public class MyActivity extends Activity {

    public static final String LOG_TAG = "AppsFlyerSampleApp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        /**
         * Set your default currency code here or when purchase is logged
         */
        AppsFlyerLib.getInstance().setCurrencyCode("USD");
        // This runs after setCurrencyCode so the default currency is in place when tracking
        // begins; the key comes from the plugin class.
        AppsFlyerLib.getInstance().startTracking(getApplication(), PluginAppsFlyerSDK.DEV_KEY);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
    }

    public void onClick(View view) {
        // A fresh map is built on each click, and the values mix types: price is a Double,
        // quantity an Integer and the rest Strings.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        
        eventValue.put("af_price", 9.99);
        eventValue.put("af_content_type", "something");
        eventValue.put("af_content_id", "234234");
        eventValue.put("af_currency", "USD");
        eventValue.put("af_quantity", 1);

        // This is sent as a purchase event with this activity as the context.
        AppsFlyerLib.getInstance().trackEvent(this,"af_purchase",eventValue);
    }

    public void onEvent(View view) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        
        // The rating is passed as the string "11", not a number, and this event names GBP, which
        // differs from the USD default set in onCreate.
        eventValue.put("af_rating_value", "11");
        eventValue.put("af_content_type", "content");
        eventValue.put("af_content_id", "123456");
        eventValue.put("af_currency", "GBP");
        eventValue.put("af_quantity", 1);

        AppsFlyerLib.getInstance().trackEvent(this,"af_level_achieved",eventValue);
    }
}
