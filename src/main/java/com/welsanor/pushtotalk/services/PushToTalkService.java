package com.welsanor.pushtotalk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push-to-talk service RootApplication starts and binds while push-to-talk is enabled; binding
 * hands out the running instance.
 */
public class PushToTalkService extends Service {
    private final Binder binder = new Binder();

    public class Binder extends android.os.Binder {
        public PushToTalkService getService() {
            return PushToTalkService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
