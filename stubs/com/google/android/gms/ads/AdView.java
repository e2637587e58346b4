// Stand-in for Google Mobile Ads' banner view: there is no ad service here, so it
// stays an empty view and tells its listener that no ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3); // 3: no ad to give
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
