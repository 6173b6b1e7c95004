package unnamed;

/**
 * Receives the notices of an engine starting and stopping.
 */
public interface MenuListener {
   void engineStopped(Engine engine);

   void engineStarted();
}
