/*
 * Route for host "train_home"; it adds no fields of its own.
 */
package com.zendarel.impression.utils.router;

public class MiguRouteTrainHome extends MiguIMPBaseRoute {


    public MiguRouteTrainHome() {
        host = "train_home";
    }
}
