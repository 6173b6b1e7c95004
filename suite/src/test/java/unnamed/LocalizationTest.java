package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizationTest {
    /** French fills texts and games from its row; Italian, which has no row, falls back to English. */
    @Test
    public void knownAndUnknownCode() {
        Localization.setLanguage("fr");
        assertEquals("CHARGEMENT", Localization.loadingText);
        assertEquals("Le grand classique !", Localization.tetrisGame.description);

        Localization.setLanguage("it");
        // Italian has no row, so the reported code becomes "en" and every text, game titles
        // included, comes from the English row.
        assertEquals("en", Localization.getLanguageCode());
        assertEquals("LOADING", Localization.loadingText);
        assertEquals("Tetris", Localization.tetrisGame.title);
    }
}
