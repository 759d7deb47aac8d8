package com.brilavex.application.Following;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;

public class Following_F extends RootFragment {

    // filled in its own issue
}
