package com.brilavex.application.Search;

/**
 * The search screen as the newer discover screen opens it: the same user search.
 */
public class Search_Main_New_F extends Search_Main_F {
}
