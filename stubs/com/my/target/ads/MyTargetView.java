/*
 * Stand-in for the myTarget SDK's banner MyTargetView: a plain empty View and no ad service is
 * contacted. load answers later on the main thread: loaded, or no ad when the slot id is 0. After
 * destroy no answer comes.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MyTargetView extends View {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);
        void onNoAd(String reason, MyTargetView view);
        void onClick(MyTargetView view);
        void onShow(MyTargetView view);
    }

    public static class AdSize {
        public static AdSize getAdSizeForCurrentOrientation(Context context) {
            return new AdSize();
        }
    }

    private int slotId = 0;
    private MyTargetViewListener listener = null;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (MyTargetView.this.listener == null) {
                    return;
                }

                if (MyTargetView.this.slotId == 0) {
                    MyTargetView.this.listener.onNoAd("No ad", MyTargetView.this);
                }
                else {
                    MyTargetView.this.listener.onLoad(MyTargetView.this);
                }
            }
        });
    }

    public void destroy() {
        this.listener = null;
    }
}
