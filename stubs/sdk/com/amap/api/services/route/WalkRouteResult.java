// Stand-in for the AMap search SDK (AMap's web service, not reachable here): a walk route answer (never asked for).
package com.amap.api.services.route;

public class WalkRouteResult {
}
