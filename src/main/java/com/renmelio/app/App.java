/*
 * An Application subclass that exposes itself through a static field and starts the utility
 * libraries and the user manager in onCreate. It also holds app-wide data that other code sets: a
 * system init bean, a map of ad beans and a free-advert time.
 */
package com.renmelio.app;

import android.app.Application;

import com.renmelio.app.nets.AdBean;
import com.renmelio.app.nets.SysInitBean;
import com.renmelio.app.nets.UserManager;

import java.util.HashMap;

public class App extends Application {

    public static App instance;

    private SysInitBean sysInitBean;
    private HashMap<String, AdBean> adBeans = new HashMap<>();
    private long freeAdvertTime;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is non-null for any code that the following init calls
        // run.
        instance = this;
        splitties.init.AppCtxKt.injectAsAppCtx(this);
        com.blankj.utilcode.util.Utils.init(this);
        UserManager.INSTANCE.init();
    }

    public SysInitBean getSysInitBean() {
        return sysInitBean;
    }

    public void setSysInitBean(SysInitBean sysInitBean) {
        this.sysInitBean = sysInitBean;
    }

    public HashMap<String, AdBean> getAdBeans() {
        return adBeans;
    }

    public void setAdBeans(HashMap<String, AdBean> adBeans) {
        // Replaces the map reference. The getter returns the live map, so callers can also change
        // it in place.
        this.adBeans = adBeans;
    }

    public long getFreeAdvertTime() {
        return freeAdvertTime;
    }

    public void setFreeAdvertTime(long freeAdvertTime) {
        this.freeAdvertTime = freeAdvertTime;
    }
}
