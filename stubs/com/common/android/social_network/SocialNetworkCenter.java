// Stand-in for the sign-in service, not rebuilt here. A network's login() starts a sign-in
// screen for a result under the network's id as request code; the result handed back through
// onActivityResult signs in when it is RESULT_OK with a token extra, and fails otherwise.
package com.common.android.social_network;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class SocialNetworkCenter {
    public static final String ACTION_LOGIN = "com.common.android.social_network.LOGIN";
    public static final String EXTRA_TOKEN = "token";
    private static SocialNetworkCenter sInstance;
    private final Map<Integer, Network> networks = new HashMap<>();
    private Activity activity;

    public static synchronized SocialNetworkCenter instance() {
        if (sInstance == null) {
            sInstance = new SocialNetworkCenter();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Network getNetWork(int id) {
        return networks.computeIfAbsent(id, Network::new);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Network network = networks.get(requestCode);
        if (network != null) {
            network.onResult(resultCode, data);
        }
    }

    public class Network {
        private final int requestCode;
        private INetworkLogin loginListener;

        Network(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setNetworkLoginListtenr(INetworkLogin listener) {
            loginListener = listener;
        }

        public void login() {
            activity.startActivityForResult(new Intent(ACTION_LOGIN), requestCode);
        }

        void onResult(int resultCode, Intent data) {
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                loginListener.loginSucess(token);
            } else {
                loginListener.loginFailed();
            }
        }
    }
}
