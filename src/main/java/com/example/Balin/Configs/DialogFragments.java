/*
 * Builds an alert dialog with one message and two buttons: the positive button dismisses it and
 * starts ExportPDFActivity, and the negative one only dismisses it. The caller shows it through a
 * FragmentManager.
 */
package com.example.Balin.Configs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.Balin.ExportPDFActivity;

public class DialogFragments extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("لطفا دسترسی های مورد نیاز را فعال کنید.")
                .setPositiveButton("تایید",(dialog, which) -> {
                    dialog.dismiss();
                    // Fragment.startActivity needs this fragment to still be attached to its
                    // activity when the button is pressed.
                    startActivity(new Intent(getActivity(), ExportPDFActivity.class));
                }).setNegativeButton("لغو", (dialog, which) -> {
                    dialog.dismiss();
                });
        return builder.create();
    }
}
