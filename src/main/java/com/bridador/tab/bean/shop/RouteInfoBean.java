/*
 * Holds an array of RouteBean entries, stored and returned as the same array reference.
 */
package com.bridador.tab.bean.shop;

public class RouteInfoBean {

    private RouteBean[] route;

    public RouteBean[] getRoute() {
        return route;
    }

    public void setRoute(RouteBean[] route) {
        this.route = route;
    }
}
