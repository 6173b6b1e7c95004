package unnamed;

/**
 * One game of the catalogue: its localized title and description, which Localization.setLanguage
 * fills.
 */
public class GameInfo {
    /**
     * Both fields stay null until Localization.setLanguage first runs.
     */
    public String title;
    public String description;

    public GameInfo() { }
}
