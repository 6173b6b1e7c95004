package unnamed;

/**
 * Build switches of the start screen.
 */
public final class BuildSettings {
    /**
     * A localized build starts at the language picker; other builds go straight to the title.
     */
    public static final boolean buildLocalized = true;
}
