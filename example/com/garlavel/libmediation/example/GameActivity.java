package com.garlavel.libmediation.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.garlavel.libmediation.AdsManager;
import com.garlavel.libmediation.GarlaVelSDK;
import com.garlavel.libmediation.InAppBillingManager;

/**
 * Plays the Unity game's player activity: starts Adjust as a game does and hands itself to the
 * three managers, as the game's scripts do, and forwards activity results to GarlaVelSDK.
 */
public class GameActivity extends Activity {
    public static final String SKUS = "[{\"sku\": \"no_ads\", \"type\": 0}, {\"sku\": \"coins_100\", \"type\": 1}]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A device grants INTERNET at install; Robolectric grants no permission by itself.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AdjustConfig config = new AdjustConfig(this, "gamesandbox1", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        Adjust.setOfflineMode(true);

        GarlaVelSDK.instance().init(this);
        AdsManager.instance().init(this);
        InAppBillingManager.instance().unitySetupBilling(this, SKUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarlaVelSDK.instance().onActivityResult(requestCode, resultCode, data);
    }
}
