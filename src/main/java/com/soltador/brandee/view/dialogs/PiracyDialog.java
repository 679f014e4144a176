package com.soltador.brandee.view.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.soltador.brandee.R;

/**
 * Tells the user that the purchase validation failed: the title, the message and the user's id,
 * with one button that closes the app.
 */
public class PiracyDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String UID = "uid";
    private static final String MESSAGE = "message";

    public void setTitle(String title) {
        args().putString(TITLE, title);
    }

    public void setUid(String uid) {
        args().putString(UID, uid);
    }

    public void setMessage(String message) {
        args().putString(MESSAGE, message);
    }

    // Kept in the arguments, so a recreated dialog shows the same texts.
    private Bundle args() {
        if (getArguments() == null)
            setArguments(new Bundle());
        return getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(args().getString(TITLE))
                .setMessage(args().getString(MESSAGE) + "\n\n" + args().getString(UID))
                .setPositiveButton(R.string.pirated_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.finishAffinity(getActivity());
                    }
                })
                .create();
    }
}
