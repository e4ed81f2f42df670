// Stand-in for appcompat's auto night mode: night while battery saver is on, re-applied when that changes.
package j;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.PowerManager;
import nfc.reader.NfcBroadcastReceiver;

public class s_2 {
    private final Context context;

    public s_2(Context context) {
        this.context = context;
        context.registerReceiver(new NfcBroadcastReceiver(1, this),
                new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        g();
    }

    public void g() {
        boolean night = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK
                | (night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        // Updates the resources directly, whereas appcompat applies the mode through its delegate,
        // which may recreate the activity instead.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
