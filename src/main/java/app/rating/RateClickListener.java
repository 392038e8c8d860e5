/*
 * Handles the buttons of the rating dialog, with one instance per button selected by kind and
 * sharing the owner's preferences and context. A click either sets the opt-out flag, resets the
 * launch counter and timestamp, or opens the store listing and then sets the opt-out flag.
 */
package app.rating;

import reporting.AppLog;
import settings.AppPrefs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class RateClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button this listener handles: 0 = never, 1 = later, otherwise rate
    public final int kind;
    public final RatePrompt owner;

    public RateClickListener(RatePrompt ratePrompt, int kind) {
        this.kind = kind;
        this.owner = ratePrompt;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        RatePrompt ratePrompt = this.owner;
        switch (kind) {
            case 0:
                ratePrompt.prefs.prefs().edit().putBoolean("opt_out", true).apply();
                return;
            case 1:
                AppPrefs appPrefs = ratePrompt.prefs;
                // Zeroes the launch count and stamps the current time, so any launch-based
                // counting restarts from this moment.
                appPrefs.prefs().edit().putInt("launch_count", 0).apply();
                appPrefs.prefs().edit().putLong("launch_time", System.currentTimeMillis()).apply();
                return;
            default:
                Context context = ratePrompt.context;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app.wallpaper.spring3"));
                // Pinning the store package makes startActivity throw ActivityNotFoundException
                // when that app is absent, which the toast below reports.
                intent.setPackage("com.android.vending");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context, context.getString(R.string.toast_not_installed), Toast.LENGTH_SHORT).show();
                } catch (Exception exc) {
                    AppLog.error();
                }
                // Runs after both catches as well as after a successful launch, so a failed
                // attempt still opts the user out.
                ratePrompt.prefs.prefs().edit().putBoolean("opt_out", true).apply();
                return;
        }
    }
}
