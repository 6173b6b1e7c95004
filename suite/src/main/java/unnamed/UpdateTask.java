/*
 * A timer task that builds one UpdateEngine, passing false as its last argument, and calls its
 * start each time the timer runs the task.
 */
package unnamed;

import com.sonyericsson.ams.ApplicationManager;

import java.util.TimerTask;

import javax.microedition.midlet.MIDlet;

public final class UpdateTask extends TimerTask
{
	private UpdateEngine worker;

	public UpdateTask(MainEngine engine, MIDlet midlet, ApplicationManager appMgr)
	{
		worker = null;
		worker = new UpdateEngine(engine, midlet, appMgr, false);
	}

	public final void run()
	{
		worker.start();
	}
}
