/*
 * Asks the user for a file name and an image format, PNG or JPG with PNG preselected, and reports
 * the result through OnSaveDialogListener. The caller sets the listener and, if wanted, the
 * initial name before showing the dialog. The name field drops blocked characters as they are
 * typed or pasted. Save requires a non-empty name and format, then hides the keyboard, calls
 * onSave and marks the dialog as saved, while Cancel calls onCancel. Every dismissal then reports
 * through onDismiss whether a save happened. Showing and dismissing commit with state loss
 * allowed.
 */
package com.soltador.brandee.view.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soltador.brandee.R;
import com.soltador.brandee.view.generic.Constant;

public class SaveDialog extends DialogFragment implements View.OnClickListener {

    private String fileName;
    RadioGroup imgType;
    View view;
    EditText txtFileName;
    /**
     * The Java literal yields the characters \ / * ? " < > | : with the backslash listed twice,
     * which does not affect indexOf.
     */
    private static final String BLOCK_CHARS = "\\/\\*?\"<>|:";

    private OnSaveDialogListener mListener;
    /**
     * Set only on a successful save, so onDismiss can tell a save apart from cancel, back or an
     * outside touch.
     */
    private boolean isSaved;

    public void setListener(OnSaveDialogListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An outside touch closes the dialog without calling onCancel; the listener hears only
        // onDismiss(false).
        getDialog().setCanceledOnTouchOutside(true);
        view = inflater.inflate(R.layout.save_logo, container, false);
        TextView txtHeader = (TextView) view.findViewById(R.id.header);
        imgType = (RadioGroup) view.findViewById(R.id.extension_group);
        RadioButton pngRadioButton = (RadioButton) view.findViewById(R.id.radio_png);
        RadioButton jpgRadioButton = (RadioButton) view.findViewById(R.id.radio_jpg);
        txtFileName = (EditText) view.findViewById(R.id.logo_name);
        txtFileName.setFilters(new InputFilter[] { filter });
        // setName gives the name offered. A dialog the system recreates has no name set; its field
        // then gets back what the user had typed.
        txtFileName.setText(fileName);

        Button btnCancel = (Button) view.findViewById(R.id.cancelButton);
        Button btnSave = (Button) view.findViewById(R.id.saveButton);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        txtFileName.setTypeface(Constant.getRobotoRegular(getContext()));
        pngRadioButton.setTypeface(Constant.getRobotoRegular(getContext()));
        jpgRadioButton.setTypeface(Constant.getRobotoRegular(getContext()));
        txtHeader.setTypeface(Constant.getRobotoBlack(getContext()));
        btnCancel.setTypeface(Constant.getRobotoBlack(getContext()));
        btnSave.setTypeface(Constant.getRobotoBlack(getContext()));
        // PNG starts checked, so the empty-format check on Save does not fire under normal use.
        pngRadioButton.setChecked(true);
        txtFileName.setText(fileName);
        // Puts the cursor after the offered name so typing appends to it.
        txtFileName.setSelection(txtFileName.length());
        // Opens the soft keyboard together with the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        return view;
    }

    /**
     * Adds this dialog to the given FragmentManager, committing with state loss allowed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike the stock show, this does not throw when called after the host has saved its
        // state, but such a dialog can be lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.saveButton:
                // This local shadows the fileName field, which stays as setName left it.
                String fileName = this.txtFileName.getText().toString();

                int id = imgType.getCheckedRadioButtonId();
                String imageType = "";
                switch (id) {
                    case R.id.radio_jpg:
                        imageType = "jpg";
                        break;
                    case R.id.radio_png:
                        imageType = "png";
                        break;
                }
                // A name made only of blocked characters was already stripped to empty, so it
                // lands here; the toast shows and the dialog stays open.
                if (TextUtils.isEmpty(fileName)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.empty_file_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(imageType)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.empty_img_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no listener the dialog still closes and records a save, but the keyboard is
                // not hidden.
                if (mListener != null) {
                    Constant.hideKeyPad(getContext(), txtFileName);
                    mListener.onSave(fileName, imageType);
                }
                isSaved = true;
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after onSave or onCancel on every dismissal path, including back and outside touch.
        if (mListener != null) {
            // Reports whether the dialog closed through a save.
            mListener.onDismiss(isSaved);
        }
        super.onDismiss(dialog);
    }

    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each character of the input found in BLOCK_CHARS is dropped, and returning null
            // keeps the input as typed.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++)
                if (BLOCK_CHARS.indexOf(source.charAt(i)) < 0)
                    kept.append(source.charAt(i));
            // Example: pasting "a/b" keeps "ab", whose length 2 differs from 3, so "ab" replaces
            // the input. Typing "a" keeps all of it and returns null.
            return kept.length() == end - start ? null : kept;
        }
    };

    public interface OnSaveDialogListener {
        void onSave(String name, String imagetype);
        void onCancel();
        void onDismiss(boolean isSaved);
    }

    /**
     * Has effect only when called before the view is created, since the field is read into the
     * EditText just once in onCreateView.
     */
    public void setName(String fileName) {
        this.fileName = fileName;
    }
}
