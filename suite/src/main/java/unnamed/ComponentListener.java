package unnamed;

public interface ComponentListener
{
	/*
	* Notify the listener about a change affecting the specified component.
	* @param changed the component which has changed.
	* @param bounds the area affected by the change.
	*/
	void onChanged(Component changed, Rect bounds);

	/*
	* Called on the listener before onChanged when the component's bounds
	* have been replaced.
	* @param component the component which has changed.
	*/
	void onDetached(Component component);
}
