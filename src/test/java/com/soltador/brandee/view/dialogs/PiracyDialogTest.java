/*
 * Builds a PiracyDialog with a title, an id line and a message, made non-cancelable, and shows it
 * from a plain AppCompatActivity under a bare Application. The message must be the description
 * followed by a blank line and the id line. A back press must neither dismiss the dialog nor
 * finish the activity, while the positive button must finish the activity.
 */
package com.soltador.brandee.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.soltador.brandee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PiracyDialogTest {

    @Test
    public void staysUntilItClosesTheApp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As AppBaseActivity.showPiratedAlert shows it.
        String title = activity.getString(R.string.pirated_title, "G");
        PiracyDialog piracyDialog = new PiracyDialog();
        piracyDialog.setTitle(title);
        piracyDialog.setUid(activity.getString(R.string.pirated_your_id, "uid-1"));
        piracyDialog.setMessage(activity.getString(R.string.pirated_description_1));
        // Being non-cancelable is what the back-press check below relies on.
        piracyDialog.setCancelable(false);
        piracyDialog.show(activity.getSupportFragmentManager(), "PiracyDialog");
        // Idling commits the fragment transaction, so getDialog returns the shown dialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) piracyDialog.getDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog appends the id text after a blank line. With the default strings,
        // pirated_your_id formatted with uid-1 reads "Your id: uid-1".
        assertEquals(activity.getString(R.string.pirated_description_1) + "\n\nYour id: uid-1", message.getText().toString());
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After a back press, the dialog stays up and the activity keeps running.
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
