package uk.co.valsaro.tmm;

import javax.microedition.midlet.MIDlet;

import unnamed.Log;

/**
 * Reads the time to live settings from the MIDlet's application properties
 *  
 */
public final class TtlConfig {

	private static TtlConfig instance = null;
    private MIDlet midlet = null;

	/**
	 * Singleton pattern getter, note: No synchronized
	 */
	public static TtlConfig getInstance() {
		// Without synchronization, two threads calling this at the same time can each create an
		// instance.
		if (instance == null) {
			instance = new TtlConfig();
		}
		return instance;
	}

	private TtlConfig() {
        // nothing to do
	}

    /**
     * Sets the reference to the MIDlet
     *  
     */
    public final void setMidlet(MIDlet mid) {
        midlet = mid;
    }
    
    /**
     * Gets the default time to live value.
     * @return TTL value in long
     */
    public final long getDefaultTtl() {
    	// The property is in hours; a default of 11 gives 11 * 3600000 = 39600000 ms.
    	long ttl = 11;

        if (midlet != null) {
            // fetch defaults from jad
            String appProperty = midlet.getAppProperty("defaultTTL");
            try {
                // A missing property gives null, and the parse exception keeps the default.
                ttl = Long.parseLong(appProperty);
            } catch (Exception e) {
                Log.info("Exception: " + e.getMessage());
            }
        }

        return ttl * 60 * 60 * 1000;
    }

    /**
     * Gets the first time usage ttl value.
     * @return TTL value in long
     */
    public final long getFirstTimeTtl() {
    	// The property is in minutes; 5 gives 300000 ms.
    	long ttl = 5;

    	if (midlet != null) {
            // fetch defaults from jad
            String appProperty = midlet.getAppProperty("firstTimeTTL");
            try {
                ttl = Long.parseLong(appProperty);
            } catch (Exception e) {
                Log.info("Exception: " + e.getMessage());
            }
        }        	
        return ttl * 60 * 1000;
    }

    /**
     * Gets the default XML time to live (ttl).
     * @return TTL value in long
     */
    public final long getDefaultXmlTtl() {
    	// The property is in hours; 3 gives 10800000 ms.
    	long ttl = 3;

    	if (midlet != null) {
            // fetch defaults from jad
            String appProperty = midlet.getAppProperty("defaultXMLTTL");
            try {
                ttl = Long.parseLong(appProperty);
            } catch (Exception e) {
                Log.info("Exception: " + e.getMessage());
            }
        }        	
        return ttl * 60 * 60 * 1000;
    }

    /**
     * Gets the maximum allowed time to live (ttl); the property counts
     * periods of 30 days.
     * @return TTL value in long
     */
    public final long getMaxTtl() {
    	// The long literal keeps the sum from overflowing int: 30 days is 2592000000 ms, which is
    	// more than Integer.MAX_VALUE.
    	long ttl = 30l * 24 * 60 * 60 * 1000;

    	if (midlet != null) {
            // fetch defaults from jad
            String appProperty = midlet.getAppProperty("maxTTL");
            try {
                // The property counts 30-day periods, so 2 gives 5184000000 ms.
                ttl = Long.parseLong(appProperty) * 30l * 24 * 60 * 60 * 1000;
            } catch (Exception e) {
                Log.info("Exception: " + e.getMessage());
            }
        }        	
        return ttl;
    }

}
