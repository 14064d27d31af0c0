/*
 * Fragment base offering an empty reload hook and a back-press hook that returns false.
 */
package com.velrarex.cutguide;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void onReloadView() {

    }

    public boolean onBackPressed() {
        return false;
    }

}
