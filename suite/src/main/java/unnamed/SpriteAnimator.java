package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Steps a SpriteComponent to its next frame every period while started.
 */
public final class SpriteAnimator
{
	private SpriteComponent sprite = null;	// The animated sprite
	private int period = 0;					// Milliseconds between two frames
	private Timer timer = null;				// Runs the animation while started

	/** Constructor of the SpriteAnimator class */
	public SpriteAnimator(SpriteComponent sprite, int periodMs)
	{
		this.sprite = sprite;
		this.period = periodMs;
	}

	/* Start the animation; does nothing if it already runs.
	*/
	public final synchronized void start()
	{
		if( timer == null )
		{
			timer = new Timer();
			// The first frame comes after one period. A period of zero or less makes schedule
			// throw IllegalArgumentException.
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					// Runs on the timer's thread, not the UI thread.
					sprite.animate();
				}
			}, period, period);
		}
	}

	/* Stop the animation; does nothing if it does not run.
	*/
	public final synchronized void stop()
	{
		if( timer != null )
		{
			// A cancelled Timer can't be reused, so start makes a new one.
			timer.cancel();
			timer = null;
		}
	}
}
