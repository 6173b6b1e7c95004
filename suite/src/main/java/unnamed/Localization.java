/*
 * Holds the user-visible text of the game suite in four languages and publishes the current
 * language's strings through static fields. localizedText keeps one row per entry of
 * languageCodes, and every row uses the same column layout. setLanguage picks a row by code and
 * copies fixed columns into the label fields and into the title and description of each GameInfo.
 * The GameInfo objects add themselves to gameEntries by key while the class initializes, so code
 * that looks them up by key sees the text from the latest setLanguage call. Until setLanguage
 * first runs, the label fields and languageCode are null.
 */
package unnamed;

import java.util.Hashtable;

public final class Localization {
//--------------------------------------------------------------------------------------------------
// Static fields                                                                                   
//--------------------------------------------------------------------------------------------------
    public static Hashtable gameEntries = new Hashtable();
    /**
     * Null until the first setLanguage call; after that it always equals one of languageCodes,
     * because an unknown argument is replaced by the first code.
     */
    private static String languageCode;
    /**
     * Position i here selects row i of localizedText, so the two must stay in the same order; "en"
     * at position 0 is also the fallback row for any code not listed.
     */
    public static final String[] languageCodes = { "en", "fr", "de", "es" };
    
    /**
     * Each label field below holds the current language's entry at the column named in its
     * trailing bracket, copied by setLanguage. Moving a column means changing that bracket, the
     * matching assignment in setLanguage and every row of localizedText together, or some
     * languages will show the wrong text.
     */
    public static String disclaimer;  // [0]
    public static String purchaseNotice;  // [1]
    public static String copyright;  // [2]
    public static String supportContact;  // [3]
    public static String versionLabel;  // [4]
    public static String controlsTitle;  // [5]
    public static String upLabel;  // [6]
    public static String leftLabel;  // [7]
    public static String rightLabel;  // [8]
    public static String downLabel;  // [9]
    /**
     * StartupCanvas draws this string on its loading screen, so setLanguage must run before that
     * screen is shown or a null string reaches drawString.
     */
    public static String loadingText;  // [10]
    public static String continuePrompt;  // [12]
    public static String exitLabel;  // [13]
    public static String backLabel;  // [14]
    public static String okLabel;  // [15]
    public static String playDemoLabel;  // [16]
    /**
     * Column 0 quotes the text of column 17 in each row, so an edit to one of them should be made
     * to the other as well.
     */
    public static String getGameLabel;  // [17]
    public static String helpLabel;  // [18]
    public static String selectLabel;  // [20]
    public static String getItPrompt;  // [21]
    public static String freeStuffTitle;  // [22]
    /**
     * Each GameInfo is an anonymous subclass whose instance initializer puts the object itself
     * into gameEntries under a lowercase key. This works only because gameEntries is declared
     * above these fields: static initializers run in textual order, so a map declared below them
     * would still be null here and class loading would fail with a NullPointerException.
     */
    public static GameInfo freeGame = new GameInfo() {{
        gameEntries.put("free", this); }};
    /**
     * The map stores this same object, not a copy, so text that setLanguage later writes into
     * tetrisGame.title is also what gameEntries.get("tetris") returns.
     */
    public static GameInfo tetrisGame = new GameInfo() {{
        gameEntries.put("tetris", this); }};
    /**
     * Hashtable.put replaces the value for a repeated key, so every key in this list must be
     * distinct; the fifteen keys used here are.
     */
    public static GameInfo sims2Game = new GameInfo() {{
        gameEntries.put("sims2", this); }};
    public static GameInfo bejeweledGame = new GameInfo() {{
        gameEntries.put("bejeweled", this); }};
    public static GameInfo simsPetsGame = new GameInfo() {{
        gameEntries.put("simspets", this); }};
    public static GameInfo proStreetGame = new GameInfo() {{
        gameEntries.put("prostreet", this); }};        
    public static GameInfo potter5Game = new GameInfo() {{
        gameEntries.put("potter5", this); }};
    public static GameInfo fifa08Game = new GameInfo() {{
        gameEntries.put("fifa08", this); }};
    public static GameInfo simsSocietiesGame = new GameInfo() {{
        gameEntries.put("simsocieties", this); }}; 
    public static GameInfo fightNightGame = new GameInfo() {{
        gameEntries.put("fightnight", this); }};
    public static GameInfo simsBowlingGame = new GameInfo() {{
        gameEntries.put("simsbowling", this); }};
    public static GameInfo simpsonsGame = new GameInfo() {{
        gameEntries.put("simpsons", this); }};     
    public static GameInfo commandGame = new GameInfo() {{
        gameEntries.put("command", this); }};
    public static GameInfo monopolyGame = new GameInfo() {{
        gameEntries.put("monopoly", this); }};    
    public static GameInfo burnoutGame = new GameInfo() {{
        gameEntries.put("burnout", this); }};

    private static final String[][] localizedText = {
        { // en [0]
          "Pressing \"GET GAME!\" will exit the application and launch a web browser.", // [0]
          "The purchase transaction will occur outside the application " +
          "according to carrier price list.", // [1]
          "© 2008 Acme Mobile Inc. All Rights Reserved. Acme Mobile, AM and " +
          "the AM logo are trademarks or registered trademarks of Acme Mobile Inc. " +
          "in the United States and/or other countries. AM™ is an Acme Mobile™ brand.", // [2]
          "Customer Support: help@support.example", // [3]
          "Version Number:", // [4]
          "CONTROLS", // [5]
          "UP", // [6]
          "LEFT", // [7]
          "RIGHT", // [8]
          "DOWN", // [9]
          "LOADING", // [10]
          "Loading Complete", // [11]
          "Press 5/OK to continue", // [12]
          "EXIT", // [13]
          "BACK", // [14]
          "OK", // [15]
          "PLAY DEMO", // [16]
          "GET GAME!", // [17]
          "Help", // [18]
          "VISIT WEBSITE", // [19]
          "SELECT", // [20]
          "Press 5/OK to get game", // [21]
          "Press 5/OK\nGet It", // [22]
          "Free Stuff", // [23]
          "Free Content Available Every Month", // [24]
          "Free Content Available Every Month", // [25]
          "Tetris", // [26]
          "Play the global hit!", // [27]
          "One of the most popular games on mobile.", // [28]
          "Sims 2", // [29]
          "Bring your phone to life!", // [30]
          "The top-selling PC game on your phone!", // [31]
          "Bejeweled", // [32]
          "Gem-swapping fun on mobile!", // [33]
          "The hit puzzle game comes to mobile!", // [34]
          "Sims Pets", // [35]
          "Adopt a puppy and keep it happy.", // [36]
          "Adopt a puppy, teach it tricks, keep it happy.", // [37]
          "Need for Speed ProStreet", // [38]
          "Race the World's Best", // [39]
          "Win in the Canyon and the city is yours.", // [40]
          "Harry Potter OOTP", // [41]
          "Lead Dumbledore's Army.", // [42]
          "Lead Dumbledore's Army.", // [43]
          "FIFA 08", // [44]
          "Take your team to glory!", // [45]
          "Shape your club's destiny in FIFA 08.", // [46]
          "SimCity™ Societies", // [47]
          "Build your own city!", // [48]
          "Design & build the city of your dreams!", // [49]
          "Fight Night", // [50]
          "Knock out the competition.", // [51]
          "One of the best looking games on mobile.", // [52]
          "Sims Bowling", // [53]
          "Bowl a perfect game!", // [54]
          "Bowl a perfect game with your Sim!", // [55]
          "Simpsons", // [56]
          "The Simpsons on your mobile.", // [57]
          "Homer races to prevent a nuclear meltdown.", // [58]
          "Command & Conquer", // [59]
          "Battle for Tiberium!", // [60]
          "Experience intense WWII combat!", // [61]
          "Monopoly Here & Now", // [62]
          "Become a real estate tycoon on your phone!", // [63]
          "Get the latest Monopoly Game!", // [64]
          "Burnout", // [65]
          "Adrenaline fuelled chaos.", // [66]
          "Burnout: aggressive driving required!" // [67]
        },
        { // fr
          "En sélectionnant \"ACHETEZ CE JEU !\", l'application se fermera et un navigateur web sera lancé.", // [0]
          "La transaction s'effectuera une fois l'application fermée selon les tarifs des opérateurs.", // [1]
          "© 2008 Acme Mobile Inc. Tous droits réservés. Acme Mobile, AM et " +
          "le logo d'AM sont des marques commerciales ou des marques commerciales déposées " +
          "d'Acme Mobile Inc. aux États-Unis et/ou dans d'autres pays. AM™ est une marque déposée d'Acme Mobile™.", // [2]
          "Assistance\u00a0: help@support.example", // [3]
          "Numéro de version\u00a0:", // [4]
          "COMMANDES", // [5]
          "HAUT", // [6]
          "GAUCHE", // [7]
          "DROITE", // [8]
          "BAS", // [9]
          "CHARGEMENT", // [10]
          "CHARGÉE", // [11]
          "Appuyez sur 5/OK pour continuer", // [12]
          "QUITTER", // [13]
          "RETOUR", // [14]
          "OK", // [15]
          "LANCEZ LA DÉMO", // [16]
          "ACHETEZ CE JEU !", // [17]
          "Aide", // [18]
          "SITE WEB", // [19]
          "SÉLECT.", // [20]
          "Pressez 5/OK pour télécharger", // [21]
          "Pressez sur 5/OK\npour télécharger", // [22]
          "Contenu gratuit", // [23]
          "Contenu Gratuit Disponible Chaque Mois", // [24]
          "Contenu Gratuit Disponible Chaque Mois", // [25]
          "Tetris", // [26]
          "Le grand classique !", // [27]
          "Un des jeux les plus célèbres sur mobile.", // [28]
          "Sims 2", // [29]
          "Fais vivre ton mobile\u00a0!", // [30]
          "Le n°1 des jeux PC sur ton portable\u00a0!", // [31]
          "Bejeweled", // [32]
          "Bejeweled® sur mobile\u00a0!", // [33]
          "Le célèbre jeu de réflexion sur mobile\u00a0!", // [34]
          "Sims Pets", // [35]
          "Adoptez un chiot et rendez-le heureux\u00a0!", // [36]
          "Adoptez un chiot, enseignez-lui des tours et rendez-le heureux\u00a0!", // [37]
          "Need for Speed ProStreet", // [38]
          "Faites la course avec l'élite mondiale", // [39]
          "Gagne au Canyon et la ville est à toi.", // [40]
          "Harry Potter OOTP", // [41]
          "Explorez Poudlard.", // [42]
          "Dirigez l'Armée de Dumbledore.", // [43]
          "FIFA 08", // [44]
          "Menez votre équipe à la victoire", // [45]
          "Dirigez le destin du club dans FIFA 08.", // [46]
          "SimCity™ Sociétés", // [47]
          "Construisez votre ville !", // [48]
          "Bâtissez la ville de vos rêves\u00a0!", // [49]
          "Fight Night", // [50]
          "Écrasez vos adversaires\u00a0!", // [51]
          "L'un des plus beaux jeux sur mobile.", // [52]
          "Sims Bowling", // [53]
          "Devenez l'as du bowling\u00a0!", // [54]
          "Devenez l'as du bowling avec votre Sim\u00a0!", // [55]
          "Simpsons", // [56]
          "Les Simpson sur votre mobile.", // [57]
          "Homer court après le temps pour empêcher la catastrophe!", // [58]
          "Command & Conquer", // [59]
          "La bataille pour le Tiberium!", // [60]
          "Expérience intense lutte contre la Deuxième Guerre mondiale!", // [61]
          "Monopoly Here & Now", // [62]
          "Devenez un magnat immobilier sur votre téléphone!", // [63]
          "Télécharger la dernière version du jeu Monopoly!", // [64]
          "Burnout", // [65]
          "L'adrénaline sème le chaos.", // [66]
          "Burnout\u00a0: conduite agressive requise\u00a0!" // [67]
        },
        { // de
          "Wählst du \"HOL' DIR DAS SPIEL!\", wird die Anwendung beendet und ein Webbrowser gestartet.", // [0]
          "Der Kauf wird gemäß der Preisliste außerhalb der Anwendung " +
          "durchgeführt.", // [1]
          "© 2008 Acme Mobile Inc. All rechte vorbehalten. Acme Mobile, " +
          "AM und das AM-LOGO sind marken von Acme Mobile Inc. In den USA und/order " +
          "anderen landern. AM ist ein Acme Mobile marke. Entwicklung: Acme Mobile " +
          "Inc.", // [2]
          "Kundendienst: help@support.example", // [3]
          "Versionsnummer:", // [4]
          "STEUERUNG", // [5]
          "NACH OBEN", // [6]
          "LINKS", // [7]
          "RECHTS", // [8]
          "NACH UNTEN", // [9]
          "WIRD GELADEN", // [10]
          "GELADEN", // [11]
          "5/OK drücken: Fortsetzen", // [12]
          "BEENDEN", // [13]
          "ZURÜCK", // [14]
          "OK", // [15]
          "TEST STARTEN", // [16]
          "HOL' DIR DAS SPIEL!", // [17]
          "Hilfe", // [18]
          "WEBSEITE", // [19]
          "AUSWÄHLEN", // [20]
          "Drücke 5/OK für die Vollversion", // [21]
          "Drücke 5/OK\nund hol es Dir", // [22]
          "Kostenloses", // [23]
          "Jeden Monat neu: Kostenlose Inhalte", // [24]
          "Jeden Monat neu: Kostenlose Inhalte", // [25]
          "Tetris", // [26]
          "Spiel den weltweiten Hit!", // [27]
          "Eines der beliebtesten Spiele fürs Handy.", // [28]    
          "Sims 2", // [29]
          "Erwecke dein Handy zum Leben!", // [30]
          "Das erfolgreiche PC-Spiel auf deinem Handy!", // [31]
          "Bejeweled", // [32]
          "Edelsteinwechsel-Spaß!", // [33]
          "Der Puzzleklassiker jetzt fürs Handy!", // [34]
          "Sims Pets", // [35]
          "Mache deinen Welpen glücklich.", // [36]
          "Adoptier einen Welpen und mache ihn glücklich.", // [37]
          "Need for Speed ProStreet", // [38]
          "Fahr gegen die Besten der Welt", // [39]
          "Siege im Canyon und die Stadt ist dein.", // [40]
          "Harry Potter OOTP", // [41]
          "Führe Dumbledores Armee an.", // [42]
          "Führe Dumbledores Armee an.", // [43]
          "FIFA 08", // [44]
          "Führen Sie Ihr Team zum Ruhm", // [45]
          "FIFA 08: Du. Dein Verein. Eure Zukunft.", // [46]
          "SimCity™ Societies", // [47]
          "Erbaue deine Stadt!", // [48]
          "Baue deine Traumstadt auf deinem Handy!", // [49]
          "Fight Night", // [50]
          "Verpass deinen Gegnern den K.O.", // [51]
          "Eines der am besten aussehenden Handy-Spiele.", // [52]    
          "Sims Bowling", // [53]
          "Spiele das perfekte Bowling-Spiel!", // [54]
          "Bowle ein perfektes Spiel mit deinem Sim!", // [55]
          "Simpsons", // [56]
          "Die Simpsons auf deinem Handy.", // [57]
          "Verhindere mit Homer die Kernschmelze!", // [58]
          "Command & Conquer", // [59]
          "Rasante Kampf-Action!" +
          " Spiel Command & Conquer!", // [60]
          "Erleben Sie intensive Bekämpfung des Zweiten Weltkriegs!", // [61]
          "Monopoly Here & Now", // [62]
          "Baue ein Immobilienimperium auf deinem Handy!", // [63]
          "Baue ein Immobilienimperium auf deinem Handy!", // [64]
          "Burnout", // [65]
          "Adrenalingetriebenes Chaos.", // [66]
          "Burnout: Aggressives Fahren ist Pflicht!" // [67]
        },
        { // es
          "Al pulsar \"¡COMPRA EL JUEGO!\" se cerrará la aplicación y se abrirá el navegador.", // [0]
          "Consulta las tarifas de tu operador sobre los costes de " +
          "navegación GPRS.", // [1]
          "© 2008 Acme Mobile Inc. Todos los derechos reservados. Acme Mobile, " +
          "AM y el logotipo de AM son marcas comerciales o marcas comerciales registradas " +
          "de Acme Mobile Inc. en Estados Unidos u otros países. AM ™ es una marca de " +
          "Acme Mobile ™.", // [2]
          "Servicio de atención al cliente: help@support.example", // [3]
          "Número de versión:", // [4]
          "CONTROLES", // [5]
          "ARRIBA", // [6]
          "IZQUIERDA", // [7]
          "DERECHA", // [8]
          "ABAJO", // [9]
          "CARGANDO", // [10]
          "CARGADA", // [11]
          "Pulsa 5/OK para continuar", // [12]
          "SALIR", // [13]
          "ATRÁS", // [14]
          "OK", // [15]
          "INICIAR LA DEMO", // [16]
          "\u00A1COMPRA EL JUEGO!", // [17]
          "Ayuda", // [18]
          "VISITA LA PÁGINA WEB", // [19]
          "SELECCIONAR", // [20]
          "Pulsa 5/OK para descargar", // [21]
          "Pulsa 5/OK\npara descargar", // [22]
          "Descargas gratis", // [23]
          "Descargas gratis Disponibles Cada Mes", // [24]
          "Descargas gratis Disponibles Cada Mes", // [25]
          "Tetris", // [26]
          "El clásico de siempre.", // [27]
          "El juego de móviles más famoso del mundo.", // [28]    
          "Sims 2", // [29]
          "¡Dale vida a tu móvil!", // [30]
          "Un superventas de PC para tu móvil.", // [31]
          "Bejeweled", // [32]
          "¡Una joya en el móvil!", // [33]
          "¡El rompecabezas de éxito para tu móvil!", // [34]
          "Sims Pets", // [35]
          "Haz feliz a tu cachorro.", // [36]
          "Adopta un cachorro y mantenlo feliz.", // [37]
          "Need for Speed ProStreet", // [38]
          "Demuestra que eres el mejor", // [39]
          "Domina el cañón y la ciudad será tuya.", // [40]
          "Harry Potter OOTP", // [41]
          "Explora Hogwarts.", // [42]
          "Explora todo Hogwarts.", // [43]
          "FIFA 08", // [44]
          "Lleva a tu equipo a la gloria", // [45]
          "FIFA 08: decide el futuro de tu equipo.", // [46]
          "SimCity™ Societies", // [47]
          "\u00A1Construye tu ciudad!", // [48]
          "Construye la ciudad de tus sueños.", // [49]
          "Fight Night", // [50]
          "Empieza el combate.", // [51]
          "Especatucalares gráficos y mucha acción.", // [52]    
          "Sims Bowling", // [53]
          "\u00A1Haz la partida perfecta!", // [54]
          "\u00A1Realiza la partida perfecta con tu Sim!", // [55]
          "Simpsons", // [56]
          "Sé Homer por un día.", // [57]
          "¿Conseguirá Homer salvar la ciudad?", // [58]
          "Command & Conquer", // [59]
          "Batalla por el Tiberium!", // [60]
          "La experiencia intensa lucha contra la Segunda Guerra Mundial!", // [61]
          "Monopoly Here & Now", // [62]
          "Conviértase en un magnate de bienes raíces en su teléfono!", // [63]
          "Recibe las últimas Monopoly Game!", // [64]
          "Burnout", // [65]
          "Caos y adrenalina.", // [66]
          "Licencia para la conducción agresiva." // [67]
        }
    };

//--------------------------------------------------------------------------------------------------
// Methods                                                                                         
//--------------------------------------------------------------------------------------------------
    public static String getLanguageCode() { return languageCode; }

    /**
     * Finds the code with a linear scan and falls back to English when nothing matches, including
     * a null argument, since String.equals(null) is false. It then overwrites every label field,
     * and the title and description of each GameInfo, from the chosen row. Because it rewrites
     * everything, it can be called again at any time to switch language.
     */
    public static void setLanguage(String languageCode) {
        
        // The defaults are set before the loop so that a code missing from languageCodes ends with
        // index 0 and "en"; for example "it", which StartupCanvas offers, matches nothing here and
        // yields English text.
        int languageIndex = 0;
        Localization.languageCode = languageCodes[0];
        for (int i = 0; i < languageCodes.length; i++) {
            // Matching is exact and case-sensitive, so "EN" or "en-US" also fall back to English.
            if (languageCodes[i].equals(languageCode)) {
                Localization.languageCode = languageCode;
                languageIndex = i;
                // The codes are distinct, so stopping at the first match gives the same result as
                // scanning the whole array.
                break;    
            }
        }
        
        // Menu & localized text:
        disclaimer = localizedText[languageIndex][0];
        purchaseNotice = localizedText[languageIndex][1];
        copyright = localizedText[languageIndex][2];
        supportContact = localizedText[languageIndex][3];
        versionLabel = localizedText[languageIndex][4];
        controlsTitle = localizedText[languageIndex][5];
        upLabel = localizedText[languageIndex][6];
        leftLabel = localizedText[languageIndex][7];
        rightLabel = localizedText[languageIndex][8];
        downLabel = localizedText[languageIndex][9];
        loadingText = localizedText[languageIndex][10];
        continuePrompt = localizedText[languageIndex][12];
        exitLabel = localizedText[languageIndex][13];
        backLabel = localizedText[languageIndex][14];
        okLabel = localizedText[languageIndex][15];
        playDemoLabel = localizedText[languageIndex][16];
        getGameLabel = localizedText[languageIndex][17];
        helpLabel = localizedText[languageIndex][18];
        selectLabel = localizedText[languageIndex][20];
        getItPrompt = localizedText[languageIndex][21];
        freeStuffTitle = localizedText[languageIndex][22];
        // These assignments write into the shared GameInfo objects rather than replacing them, so
        // references already taken from gameEntries or from these fields show the new language
        // without being fetched again.
        freeGame.title = localizedText[languageIndex][23];
        freeGame.description = localizedText[languageIndex][24];
        // Games follow at column 26 + 3k for the k-th game in this order, title first and
        // description next. For example, fightNightGame is k = 8, so its title is at 26 + 24 = 50
        // and its description at 51.
        tetrisGame.title = localizedText[languageIndex][26];
        tetrisGame.description = localizedText[languageIndex][27];
        sims2Game.title = localizedText[languageIndex][29];
        sims2Game.description = localizedText[languageIndex][30];
        bejeweledGame.title = localizedText[languageIndex][32];
        bejeweledGame.description = localizedText[languageIndex][33];
        simsPetsGame.title = localizedText[languageIndex][35];
        simsPetsGame.description = localizedText[languageIndex][36];
        proStreetGame.title = localizedText[languageIndex][38];
        proStreetGame.description = localizedText[languageIndex][39];
        potter5Game.title = localizedText[languageIndex][41];
        potter5Game.description = localizedText[languageIndex][42];
        fifa08Game.title = localizedText[languageIndex][44];
        fifa08Game.description = localizedText[languageIndex][45];
        simsSocietiesGame.title = localizedText[languageIndex][47];
        simsSocietiesGame.description = localizedText[languageIndex][48];
        fightNightGame.title = localizedText[languageIndex][50];
        fightNightGame.description = localizedText[languageIndex][51];
        simsBowlingGame.title = localizedText[languageIndex][53];
        simsBowlingGame.description = localizedText[languageIndex][54];
        simpsonsGame.title = localizedText[languageIndex][56];
        simpsonsGame.description = localizedText[languageIndex][57];
        commandGame.title = localizedText[languageIndex][59];
        commandGame.description = localizedText[languageIndex][60];
        monopolyGame.title = localizedText[languageIndex][62];
        monopolyGame.description = localizedText[languageIndex][63];
        // Reading column 66 for the last game means every row must hold at least 67 entries, or
        // this line throws ArrayIndexOutOfBoundsException for that language.
        burnoutGame.title = localizedText[languageIndex][65];
        burnoutGame.description = localizedText[languageIndex][66];
    }

}
