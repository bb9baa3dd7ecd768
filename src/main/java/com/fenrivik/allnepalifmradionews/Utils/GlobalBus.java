/*
 * Lazily caches EventBus's default instance in a static field and returns it on every later call.
 */
package com.fenrivik.allnepalifmradionews.Utils;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

   public static EventBus bus;
    public static EventBus getBus(){
        if (bus==null){
            bus=EventBus.getDefault();
        }
        return bus;

    }

}
