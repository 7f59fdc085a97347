/*
 * Application object that, on process start, records itself as the static instance, loads
 * DeviceInfo, builds the DAO and operator Dagger components, and installs the crash handler. It
 * also keeps a list of live activities, which MainActivity joins in onCreate and leaves in
 * onDestroy, so that onTerminate can finish them all before it ends the process.
 */
package com.pax.invoicing;

import android.app.Activity;
import android.app.Application;

import com.pax.invoicing.crash.CrashHandler;
import com.pax.invoicing.data.DaggerOperatorComponent;
import com.pax.invoicing.data.OperatorComponent;
import com.pax.invoicing.db.DaggerDaoComponent;
import com.pax.invoicing.db.DaoComponent;
import com.pax.invoicing.db.operator.OperatorModule;

import java.util.ArrayList;
import java.util.List;

public class MainAppliction extends Application{
    public DaoComponent daoComponent;
    public OperatorComponent operatorComponent;

    /**
     * Null until onCreate runs; getInstance returns it as is.
     */
    private static MainAppliction instance;
    /**
     * Filled by activities in their onCreate, emptied of them in their onDestroy and walked in
     * onTerminate.
     */
    private List<Activity> activities = new ArrayList();

    public static MainAppliction getInstance(){
        return instance;
    }

    public void addActivity(Activity activity){
        activities.add(activity);
    }

    public void removeActivity(Activity activity){
        activities.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the modules built below and any getInstance caller see this instance.
        instance = this;
        DeviceInfo.load(getApplicationContext());
        daoComponent = DaggerDaoComponent.builder().setDaoModule(new OperatorModule(instance)).build();
        operatorComponent = DaggerOperatorComponent.builder().setOperatorModule(new com.pax.invoicing.data.user.OperatorModule()).build();
        new CrashHandler().init(this);
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
        for (Activity activity : activities) {
            activity.finish();
        }
        // Ends the process right after asking each tracked activity to finish, without waiting for
        // their onDestroy.
        System.exit(0);
    }
}
