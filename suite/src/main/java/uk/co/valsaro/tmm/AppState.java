package uk.co.valsaro.tmm;

import java.util.Date;

import unnamed.Log;

/**
 * This is a container for runtime states that may be changing time to time
 *
 */
public final class AppState  {

    private long ttl = 0;
    private String pageUrl = null;
    private String homeUrl = null;
    private String litmusUrl = null;
    private String callbackUrl = null;
    private String dataCostsNotice = null;

    private static AppState instance = null;

    /**
     * Singleton pattern getter, note: synchronized
     */
    public static synchronized AppState getInstance() {
        // Synchronizing the getter means two threads calling it at once cannot each create their
        // own instance.
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    private AppState() {
    }

    /**
     * Gets the time to live value
     * @return time to live value in long
     */
    public final synchronized long getTtl() {
        // Logs the raw value in milliseconds, while the setter logs the same value as a date.
        Log.info("TTL: " + ttl);
        return ttl;
    }

    /**
     * Sets the time to live value
     * @param ttl time to live value in long
     */
    public final synchronized void setTtl(long ttl) {
        // The value is treated as an absolute time in milliseconds since the epoch, not as a
        // duration.
        Log.info("Set TTL: " + new Date(ttl));
        this.ttl = ttl;
    }

    /**
     * Gets the home URL
     * @return home URL in String
     */
    public final synchronized String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Sets the home URL
     * @param homeUrl home URL in String
     */
    public final synchronized void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    /**
     * Gets the litmus URL
     * @return litmus URL in String
     */
    public final synchronized String getLitmusUrl() {
        return litmusUrl;
    }

    /**
     * Sets the litmus URL
     * @param litmusUrl litmus URL in String
     */
    public final synchronized void setLitmusUrl(String litmusUrl) {
        this.litmusUrl = litmusUrl;
    }

    /**
     * Gets the callback URL
     * @return callback URL in String
     */
    public final synchronized String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Sets the callback URL
     * @param callbackUrl callback URL in String
     */
    public final synchronized void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * Gets the page URL
     * @return page URL in String
     */
    public final String getPageUrl() {
        // Unlike the other accessors, the page URL methods are not synchronized.
        return pageUrl;
    }

    /**
     * Sets the page URL
     * @param pageUrl page URL in String
     */
    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Gets the data costs notice
     * @return data costs notice in String, empty if not set
     */
    public final synchronized String getDataCostsNotice() {
        // Callers never get null back; an unset or cleared notice comes back as an empty string.
        String ret = "";
        if (dataCostsNotice != null) {
            ret = dataCostsNotice;
        }
        return ret;
    }
    /**
     * Sets the data costs notice
     * @param dataCostsNotice text of the notice
     */
    public final synchronized void setDataCostsNotice(String dataCostsNotice) {
        this.dataCostsNotice = dataCostsNotice;
    }

}
