package com.brilavex.application.Search;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;

public class Search_Main_F extends RootFragment {

    // filled in its own issue
}
