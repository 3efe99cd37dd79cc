// Stand-in for the AMap search SDK (AMap's web service, not reachable here): a geocode answer (forward geocoding is not asked for).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
