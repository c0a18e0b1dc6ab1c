// Stand-in for Firebase's FirebaseInstanceId (no registry serves Firebase): the install's push
// token, made (a random id, no server is asked) when there is none and kept until deleted.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) token = UUID.randomUUID().toString();
        return Tasks.forResult(new InstanceIdResult(token));
    }

    /** The next getInstanceId makes a new token. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
