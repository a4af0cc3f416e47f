/*
 * Handles a tap on a more-games card. An installable item opens a confirmation dialog whose Accept
 * button passes its package URL to InstallHelper; any other item shows its message as a toast. The
 * adapter supplies the activity used for both the dialog and the toast.
 */
package app.moregame;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ads.InstallHelper;

public class MoreGameClickListener implements View.OnClickListener {
    public final MoreGameAdapter adapter;
    public final GameItem item;

    public MoreGameClickListener(MoreGameAdapter adapter, GameItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.installable) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
                builder.setTitle(item.title + " (ad)");
                builder.setMessage("Do you want to install this app?");
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder.setNegativeButton("Cancel", cancelListener);
                DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Installation is started before the dialog closes, with the adapter's
                        // activity as the context.
                        InstallHelper.Companion.install(adapter.activity, item.packageUrl);
                        dialog.dismiss();
                    }
                };
                builder.setPositiveButton("Accept", acceptListener);
                builder.create().show();

            } catch (Exception ex) {
                // A failure while building or showing the dialog is only printed, and the tap then
                // has no visible effect.
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(adapter.activity, item.message, Toast.LENGTH_SHORT).show();
        }
    }
}
