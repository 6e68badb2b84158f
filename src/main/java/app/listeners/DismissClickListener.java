/*
 * Dialog button handler whose onClick takes no action, whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.cyrovex.boozeup.GameOverActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(GameOverActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
