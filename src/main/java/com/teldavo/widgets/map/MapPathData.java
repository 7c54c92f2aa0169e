/*
 * Mirrors the nesting of a directions response: routes, then legs, then steps, then each step's
 * polyline points. Gson fills the private fields by name. Callers walk getRoutes, getLegs and
 * getSteps and read each step's encoded string.
 */
package com.teldavo.widgets.map;

import java.util.ArrayList;
import java.util.List;

/**
 * A Directions API response as Gson reads it: routes, their legs, their steps' encoded polylines.
 */
public class MapPathData {

    /**
     * Starts empty, so a response without routes can still be iterated.
     */
    private List<Route> routes = new ArrayList<Route>();

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        private List<Leg> legs = new ArrayList<Leg>();

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        private List<Step> steps = new ArrayList<Step>();

        public List<Step> getSteps() {
            return steps;
        }
    }

    public static class Step {
        private Polyline polyline;

        /**
         * Null when a step has no polyline object.
         */
        public String getPolyline() {
            return polyline == null ? null : polyline.points;
        }
    }

    static class Polyline {
        String points;
    }
}
