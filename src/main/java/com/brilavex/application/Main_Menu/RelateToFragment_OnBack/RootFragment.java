package com.brilavex.application.Main_Menu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class RootFragment extends Fragment {
}
