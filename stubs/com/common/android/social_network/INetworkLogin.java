// Stand-in for the sign-in service's login listener.
package com.common.android.social_network;

public interface INetworkLogin {
    void loginSucess(String tokenId);

    void loginFailed();
}
