package unnamed;

/**
 * A static logging class. Log level is set using the setLevel method and can be
 * changed during runtime if needed. All logging is done synchronized and messages
 * at or below the current log level are printed to the console.
 * 
 * Example on how to use logging:
 * - set log level when starting up the application: Log.setLevel(4);
 * - Use convenience logging: Log.info("This message is logged as info");
 * - Use generic logging: Log.logWithLevel("message to be logged", (byte)2);
 */
public final class Log
{

    /**
     * Messages print only when their level is at or below this value and above zero.
     */
    private static byte level;

    private static byte pendingLevel;

    private static byte savedLevel;
    
    private static String[] tags = {};

    private static byte defaultLevel = 0;

    private static LogHandler handler;

    private Log()
    {
    }

    public static synchronized void setLevel(byte newLevel)
    {
        // Values outside 0..5 are ignored and the current level is kept.
        if (newLevel < 0 || newLevel > 5)
            return;
        else
        {
            level = newLevel;
            return;
        }
    }

    public static synchronized void info(String info)
    {
        // Info uses the highest level 5, so it prints only when the level is set to 5.
        write(info, (byte)5, true);
    }

    public static synchronized void logWithLevel(String info, byte logLevel)
    {
        write(info, logLevel, true);
    }

    private static synchronized void write(String info, byte logLevel, boolean newLine)
    {
        // Level zero or negative never prints, even when the current level is zero.
        if (logLevel <= 0)
            return;
        if (logLevel <= level)
        {
            System.out.println(info);
        }
    }
}
