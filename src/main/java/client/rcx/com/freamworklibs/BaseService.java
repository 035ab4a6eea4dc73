/*
 * Abstract Service base with static helpers that start or stop a service by class through the
 * context registered in AQUtility, so BaseApplication.onCreate must have set that context first;
 * onBind returns null, so binding is refused.
 */
package client.rcx.com.freamworklibs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.androidquery.util.AQUtility;

public abstract class BaseService extends Service {
    /**
     * 指定启动Service
     */
    public static void startService(Class someClass) {
        startService(someClass, null);
    }

    /**
     * 指定启动Service并传递参数
     */
    public static void startService(Class someClass, String action, String... extraKeyValues) {
        Intent intent = new Intent().setClass(AQUtility.getContext(), someClass);
        if (action != null && action.length() > 0) {
            intent.setAction(action);
        }
        // Extras are read as key, value pairs, and an unpaired trailing key is dropped, so
        // ("a","1","b") adds only a=1.
        for (int i = 0; i < extraKeyValues.length - 1; i += 2) {
            intent.putExtra(extraKeyValues[i], extraKeyValues[i + 1]);
        }
        AQUtility.getContext().startService(intent);
    }

    /**
     * 停止指定Service
     */
    public static void stopService(Class someClass) {
        AQUtility.getContext().stopService(new Intent().setClass(AQUtility.getContext(), someClass));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
