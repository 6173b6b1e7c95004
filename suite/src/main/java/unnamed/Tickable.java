/*
 * A one-method interface: implementers supply tick, which takes no arguments and returns nothing.
 */
package unnamed;

public interface Tickable
{
	
	public void tick();
}
