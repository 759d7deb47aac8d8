package com.brilavex.application.Discover;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;

public class Contest_F extends RootFragment {

    // filled in its own issue
}
