// Stand-in for the AMap track SDK (AMap's track service, not reachable here): an answer the app never asks for.
package com.amap.api.track.query.model;

public class DistanceResponse {
}
