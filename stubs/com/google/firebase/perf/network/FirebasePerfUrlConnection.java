// Stand-in for Firebase Performance's FirebasePerfUrlConnection (no registry serves Firebase):
// the stand-in measures nothing, so instrument hands back the connection it is given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
