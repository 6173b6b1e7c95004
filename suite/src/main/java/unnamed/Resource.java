package unnamed;

public abstract class Resource
{
	/* The load state of this resource: 0 when not loaded, 2 when loaded.
	*/
	private int state = 0;

	private ResourceManager owner = null;

	// Constructor
	Resource()
	{
		// Subclasses treat 2 as loaded. StringsResource also treats 1 as in progress.
		this.state = 0;
	}

	/**
	* Get the load state of this resource; 0 if it is not loaded or has been
	* unloaded, 2 if it is loaded.
	*/
	public final int getState()
	{
		return state;
	}

	/**
	* Set the load state of this resource.
	*/
	final void setState(int newState)
	{
		state = newState;
	}

	public abstract void onLoad();

	public abstract void onUnload();
}
