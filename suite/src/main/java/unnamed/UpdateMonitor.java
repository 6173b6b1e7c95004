package unnamed;

/**
 * The state of the menu updates, shared by MainEngine, UpdateEngine and
 * MenuItemsList. endUpdate lets the first start wait for its update.
 */
public final class UpdateMonitor
{
	/**
	 * Created lazily under the class lock, so all engines share one instance.
	 */
	private static UpdateMonitor instance = null;

	// True while no fresh menu came from the server (the default ttl for XML is then used)
	private boolean updating = false;
	// True while an UpdateEngine runs
	private boolean active = false;
	// True once an UpdateEngine has begun, until endUpdate has seen it end
	private boolean begun = false;
	// True when the last update brought a fresh menu
	private boolean updated = false;
	/**
	 * Copied from updated only by endUpdate; reset clears it.
	 */
	private boolean successful = false;

	private UpdateMonitor()
	{
	}

	public static synchronized UpdateMonitor getInstance()
	{
		if (instance == null)
			instance = new UpdateMonitor();
		return instance;
	}

	public final synchronized void setUpdating(boolean updating)
	{
		this.updating = updating;
	}

	public final synchronized boolean usesDefaultXml()
	{
		return updating;
	}

	public final synchronized void setActive(boolean active)
	{
		this.active = active;
		if (active)
			begun = true;
		// Wakes endUpdate waiters both when an update begins and when it ends.
		notifyAll();
	}

	public final synchronized void setUpdated(boolean updated)
	{
		this.updated = updated;
	}

	// Clears the result of the last update before a new one.
	public final synchronized void reset()
	{
		updated = false;
		successful = false;
	}

	public final synchronized void setSuccessful(boolean successful)
	{
		this.successful = successful;
	}

	public final synchronized boolean isSuccessful()
	{
		return successful;
	}

	// Waits until the update that was started has ended; it is successful when it brought a menu.
	public final synchronized void endUpdate()
	{
		// Waiting on begun as well means a caller that arrives before the engine sets active does
		// not return at once.
		while (!begun || active)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				// On interrupt it returns without touching begun or successful, so successful
				// keeps its previous value.
				return;
			}
		}
		// Clearing begun makes the next endUpdate wait for a new update.
		begun = false;
		successful = updated;
	}
}
