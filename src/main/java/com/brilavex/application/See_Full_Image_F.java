package com.brilavex.application;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;

public class See_Full_Image_F extends RootFragment {

    // filled in its own issue
}
