package app.moregame;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import app.ads.InstallHelper;
import h.b.k.k_2;

/**
 * One instance is made per bound item. The adapter is kept only to reach its activity when the
 * click happens.
 */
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
            // Any exception while building or showing the dialog is printed and swallowed, so the
            // click then does nothing.
            try {
                k_2.a builder = new k_2.a(adapter.activity);
                builder.a.f = item.title + " (ad)";
                builder.a.h = "Do you want to install this app?";
                // Cancel only dismisses. Only Accept passes packageUrl to InstallHelper before
                // dismissing.
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                AlertController.b cancelParams = builder.a;
                cancelParams.l = "Cancel";
                cancelParams.n = cancelListener;
                DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InstallHelper.Companion.install(adapter.activity, item.packageUrl);
                        dialog.dismiss();
                    }
                };
                AlertController.b acceptParams = builder.a;
                acceptParams.i = "Accept";
                acceptParams.k = acceptListener;
                builder.a().show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Items that are not installable only show their message. Nothing is installed.
            Toast.makeText(adapter.activity, item.message, Toast.LENGTH_SHORT).show();
        }
    }
}
