package com.brilavex.application.Search;

public class Search_Main_New_F extends Search_Main_F {

    // filled in its own issue
}
