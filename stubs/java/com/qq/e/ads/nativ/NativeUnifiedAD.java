// Stand-in for the second ad network's SDK self-rendered ad loader: serves placeholder ad data.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        if (TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD(
                    new AdError(NativeExpressAD.ERROR_EMPTY_POS_ID, NativeExpressAD.MSG_EMPTY_POS_ID)));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        // Serves max(1, count) placeholder ads with no network request, so a count of 0 still
        // yields one.
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new NativeUnifiedADData(context, posId, i));
        }
        handler.post(() -> listener.onADLoaded(ads));
    }
}
