/*
 * Two static helpers replace the fragment in a fixed container, mainFrame or Dashboard_ModeFrame,
 * and add the transaction to the back stack, so Back restores the prior fragment.
 */
package com.example.Balin.Configs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.Balin.R;

public class fragmentManager {
    public static void StartFragment(FragmentManager fragmentManager, Fragment fragment){
        // commit() schedules the transaction rather than running it at once.
        fragmentManager.beginTransaction()
                .replace(R.id.mainFrame, fragment)
                .addToBackStack(null)
                .commit();

    }
    public static void StartFragmentMode(FragmentManager fragmentManager, Fragment fragment){
        fragmentManager.beginTransaction()
                .replace(R.id.Dashboard_ModeFrame, fragment)
                .addToBackStack(null)
                .commit();

    }
}
