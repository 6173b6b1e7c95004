package unnamed;

public abstract class Resource
{
	/* The load state of this resource: 0 when not loaded, 2 when loaded.
	*/
	private int id = 0;

	private ResourceManager owner = null;

	// Constructor
	Resource()
	{
		// Subclasses treat 2 as loaded. StringsResource also treats 1 as in progress.
		this.id = 0;
	}

	/**
	* Get the load state of this resource; 0 if it is not loaded or has been
	* unloaded, 2 if it is loaded.
	*/
	public final int getId()
	{
		return id;
	}

	/**
	* Set the load state of this resource.
	*/
	final void setId(int newId)
	{
		id = newId;
	}

	public abstract void onLoad();

	public abstract void onUnload();
}
