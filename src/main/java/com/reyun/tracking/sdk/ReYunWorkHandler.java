/*
 * Gives each instance name a background Looper thread that runs posted Runnables one at a time, in
 * order. getInstance creates one handler per name under a class lock and keeps it in a static map,
 * and the constructor waits until the thread has made its Handler. clearTasks drops queued work,
 * unmaps the instance and quits its looper, so that name later gets a new thread.
 */
package com.reyun.tracking.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class ReYunWorkHandler {

    private static ConcurrentHashMap<String, ReYunWorkHandler> sHandlers = new ConcurrentHashMap<String, ReYunWorkHandler>();

    private volatile Handler mWorkHandler;
    private final CountDownLatch mWorkHandlerReady = new CountDownLatch(1);
    private Thread mWorkThread = new Thread(){
        @Override
        public void run() {
            Looper.prepare();
            mWorkHandler = new Handler(Looper.myLooper());
            mWorkHandlerReady.countDown();
            Looper.loop();
        }
    };

    public ReYunWorkHandler(){
        mWorkThread.start();
        // tasks posted right after go to the work queue, not to threads of their own
        try {
            mWorkHandlerReady.await();
        } catch (InterruptedException e) {
            // If the wait is interrupted, mWorkHandler may still be null, and the post methods
            // then fall back to new threads.
            Thread.currentThread().interrupt();
        }
    }

    public static ReYunWorkHandler getInstance(){
        return getInstance("TrackingIO");
    }

    public static ReYunWorkHandler getInstance(String instanceName){
        synchronized (ReYunWorkHandler.class){
            if(sHandlers == null) {
                sHandlers = new ConcurrentHashMap<String, ReYunWorkHandler>();
            }
            // The check and the put share the class lock, so two callers never build two threads
            // for one name.
            if(!sHandlers.containsKey(instanceName)){
                ReYunWorkHandler instance = new ReYunWorkHandler();
                sHandlers.put(instanceName, instance);
            }
        }
        return sHandlers.get(instanceName);
    }

    public void postRunnableSafely(final Runnable r){
        // Each fallback task gets a thread of its own, so tasks posted this way are not ordered
        // against each other.
        if(mWorkHandler == null){
            new Thread(r).start();
        } else {
            mWorkHandler.post(r);
        }
    }

    public void postRunnableWithDelaySafely(final Runnable r, final long delayMillis){
        if(mWorkHandler == null){
            new Thread(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    r.run();
                }
            }.start();
        } else {
            mWorkHandler.postDelayed(r, delayMillis);
        }
    }

    public void clearTasks(){
        if(mWorkHandler != null){
            mWorkHandler.removeCallbacksAndMessages(null);
            try{
                if(sHandlers != null){
                    Enumeration<String> keys = sHandlers.keys();
                    while(keys.hasMoreElements()){
                        String key = keys.nextElement();
                        ReYunWorkHandler handler = sHandlers.get(key);
                        // Matches by identity, because the instance does not keep its own key.
                        if(handler == this){
                            sHandlers.remove(key);
                            break;
                        }
                    }
                }
                // After quit the thread ends, and later posts on this instance are not run.
                mWorkHandler.getLooper().quit();
            }catch (Exception e){

            }
        }
    }
}
