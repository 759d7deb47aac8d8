package com.brilavex.application.coin;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;

import java.util.ArrayList;
import java.util.List;

public class Indi_Coin_F extends RootFragment {

    // filled from getCoins; read by the coin tabs
    public static List<String> passbooks = new ArrayList<>();
    public static List<CoinModel> earningModel = new ArrayList<>();
    public static List<CoinModel> earnModels = new ArrayList<>();

    /**
     * One line of the coin lists: its name and its coins as text.
     */
    public static class CoinModel {
        private final String name;
        private final String coin;

        public CoinModel(String name, String coin) {
            this.name = name;
            this.coin = coin;
        }

        public String getName() {
            return name;
        }

        public String getCoin() {
            return coin;
        }
    }

    // filled in its own issue
}
