// Stand-in for Firebase's InstanceIdResult (no registry serves Firebase): the token getInstanceId gives.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
