package unnamed;

/**
 * The owner a Fetcher may be given; nothing calls it.
 */
public interface FetchOwner
{
}
