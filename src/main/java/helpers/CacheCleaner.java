/*
 * The dialog shown before the app asks for runtime permissions: a heading and one row per
 * permission (icon, name, why it is needed), with Allow and Deny; the callback hears which.
 */
package helpers;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import co.lynde.yhklp.R;
import co.valmera.app.data.model.base.Permissions;

/**
 * Builds its views in code, without a layout file, and shows them in an AlertDialog each time show
 * is called.
 */
public class CacheCleaner {

    public interface Callback {
        void onAllow();

        void onDeny();
    }

    private final Activity activity;
    private final String heading;
    private final ArrayList<Permissions> permissions;
    private final Callback callback;

    /**
     * The constructor only stores the references; nothing appears until show.
     */
    public CacheCleaner(Activity activity, String heading, ArrayList<Permissions> permissions, Callback callback) {
        this.activity = activity;
        this.heading = heading;
        this.permissions = permissions;
        this.callback = callback;
    }

    public void show() {
        // setPadding takes pixels, so these numbers are pixels, not dp. The outer padding is 48
        // left and right, 24 on top and 0 at the bottom.
        int padding = 48;
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setPadding(padding, padding / 2, padding, 0);
        // One row is added per permission, in list order. An empty list shows just the heading and
        // the two buttons.
        for (Permissions permission : permissions) {
            LinearLayout row = new LinearLayout(activity);
            row.setPadding(0, 16, 0, 16);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(permission.getIcon());
            row.addView(icon);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Puts 32 pixels between the icon and the title and message column.
            texts.setPadding(32, 0, 0, 0);
            TextView title = new TextView(activity);
            title.setText(permission.getTitle());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(title);
            TextView message = new TextView(activity);
            message.setText(permission.getMessage());
            texts.addView(message);
            row.addView(texts);
            rows.addView(row);
        }
        // The dialog is not cancelable, so back presses and outside taps do not close it. The user
        // leaves it through Allow or Deny, and each button calls its own callback method.
        new AlertDialog.Builder(activity)
                .setTitle(heading)
                .setView(rows)
                .setCancelable(false)
                .setPositiveButton(R.string.allow, (dialog, which) -> callback.onAllow())
                .setNegativeButton(R.string.deny, (dialog, which) -> callback.onDeny())
                .show();
    }
}
