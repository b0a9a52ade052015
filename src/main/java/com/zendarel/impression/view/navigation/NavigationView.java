package com.zendarel.impression.view.navigation;

/**
 * The main screen's bottom tab bar; Listener hears which tab the user picks.
 */
public class NavigationView {

    public interface Listener {
        void onTabSelected(int position);
    }
}
