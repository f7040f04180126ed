/*
 * Holds an Ads object, two int flags, a snag string and a status code string kept as text rather
 * than a number.
 */
package com.veltavo.apl.model.geo;

public class GeoObject {

	private Ads ads;
	/**
	 * Both flags start at -1 to mark never set; the boolean setters store only 1 or 0, so
	 * setGeo_filter(false) then getGeo_filter() gives 0.
	 */
	private int continuous = -1;
	private int geo_filter= -1;
	private String snag;
    private String http_status_code ="";


	public Ads getAds() {
		return ads;
	}

	public void setAds(Ads ads) {
		this.ads = ads;
	}

	public int getContinuous() {
		return continuous;
	}

	public void setContinuous(boolean continuous) {
		if (continuous) this.continuous = 1; else this.continuous = 0;
	}

	public int getGeo_filter() {
		return geo_filter;
	}

	public void setGeo_filter(boolean geo_filter) {
		if (geo_filter) this.geo_filter = 1; else this.geo_filter = 0;
	}

	public String getSnag() {
		return snag;
	}

	public void setSnag(String snag) {
		this.snag = snag;
	}

    public String getHttp_status_code() {
            return http_status_code;
    }

    public void setHttp_status_code(String http_status_code) {
            this.http_status_code = http_status_code;
            }


}
