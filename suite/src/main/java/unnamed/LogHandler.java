package unnamed;

/**
 * A handler the Log may be given; nothing calls it.
 */
public interface LogHandler
{
}
