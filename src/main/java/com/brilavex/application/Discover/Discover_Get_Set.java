/*
 * Holds one titled row and the video or creator entries it shows.
 */
package com.brilavex.application.Discover;

import com.brilavex.application.Home.Home_Get_Set;

import java.util.ArrayList;

public class Discover_Get_Set {

    String title, discription;
    ArrayList<Home_Get_Set> arrayList;

}
