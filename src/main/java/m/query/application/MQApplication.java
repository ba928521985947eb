/*
 * onCreate stores the application in a static so getAppContext works without a Context at hand; it
 * returns null until onCreate has run.
 */
package m.query.application;

import android.app.Application;
import android.content.Context;

import m.query.main.MQManager;

public class MQApplication extends Application {

    static Context appContext;

    protected MQManager $;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        $ = new MQManager(this);
    }
}
