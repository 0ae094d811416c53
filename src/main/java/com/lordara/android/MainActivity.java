package com.lordara.android;

import android.app.Activity;
import android.os.Bundle;

import com.lordara.android.dialog.ModuleNotActiveDialog;
import com.lordara.android.fragment.LordaRaFragment;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new LordaRaFragment()).commit();
        }

        if (!isModuleActive()) {
            new ModuleNotActiveDialog(this);
        }
    }

    /**
     * Stand-in for the check on the system-side module, which this app cannot see: it returns
     * false, and the module, when it runs, replaces it to return true.
     */
    private static boolean isModuleActive() {
        return false;
    }
}
