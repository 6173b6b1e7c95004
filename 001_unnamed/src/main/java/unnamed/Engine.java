package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public abstract class Engine
    implements Runnable
{

    private MIDlet midlet;
    private int pendingValue;
    private int currentValue;
    private Thread thread;
    private boolean running;
    private boolean frameReady;
    private Vector listeners;

    public Engine()
    {
        midlet = null;
        pendingValue = 0;
        currentValue = 0;
        thread = null;
        running = false;
        frameReady = false;
        listeners = null;
        // No listener or MIDlet, so getMidlet returns null for engines built this way.
        init(null, null);
    }

    public Engine(MenuListener listener, MIDlet iMidlet)
    {
        midlet = null;
        pendingValue = 0;
        currentValue = 0;
        thread = null;
        running = false;
        frameReady = false;
        listeners = null;
        if(listener == null)
        {
            throw new NullPointerException("Listener parameter may not be null when using Engine(Listener, MIDlet) contructor");
        }
        if(iMidlet == null)
        {
            throw new NullPointerException("MIDlet parameter may not be null when using Engine(Listener, MIDlet) contructor");
        } else
        {
            init(listener, iMidlet);
            return;
        }
    }

    private void init(MenuListener listener, MIDlet iMidlet)
    {
        listeners = new Vector();
        if(listener != null && !listeners.contains(listener))
        {
            listeners.addElement(listener);
        }
        midlet = iMidlet;
    }

    /**
     * Only one worker thread; repeated start calls do nothing while it is set.
     */
    public final synchronized void start()
    {
        if(thread == null)
        {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public final synchronized void stop()
    {
        setRunning(false);
    }

    private synchronized void setRunning(boolean isRunning)
    {
        running = isRunning;
        notifyAll();
    }

    /**
     * Runs holding the engine's monitor for its whole life; wait releases it so resume and stop
     * can get in.
     */
    public final synchronized void run()
    {
        Object obj = null;
        pendingValue = 0;
        currentValue = 0;
        if(listeners.size() != 0)
        {
            Enumeration enumeration = listeners.elements();
            do
            {
                if(!enumeration.hasMoreElements())
                {
                    break;
                }
                MenuListener listener1 = (MenuListener)enumeration.nextElement();
                // Listeners are told once before the first update and once through onItemEvent
                // after the loop ends.
                listener1.onChanged();
            } while(true);
        }
        do
        {
            if(!running)
            {
                break;
            }
            // Cleared before update so a resume called during update is not lost and skips the
            // wait.
            frameReady = false;
            update(currentValue);
            if(running)
            {
                if(!frameReady)
                {
                    try
                    {
                        wait();
                    }
                    catch(InterruptedException e) { }
                }
                // The value passed to resume becomes the argument of the next update.
                currentValue = pendingValue;
            }
        } while(true);
        // Cleared so start can launch a new thread after the loop ends.
        thread = null;
        if(listeners.size() != 0)
        {
            Enumeration enumeration = listeners.elements();
            do
            {
                if(!enumeration.hasMoreElements())
                {
                    break;
                }
                MenuListener listener2 = (MenuListener)enumeration.nextElement();
                listener2.onItemEvent(this);
            } while(true);
        }
    }

    /**
     * Ignored unless running, so a resume after stop is dropped; run begins at value 0 whatever a
     * resume before it asked.
     */
    public final synchronized void resume(int newValue)
    {
        if(running)
        {
            pendingValue = newValue;
            frameReady = true;
            notifyAll();
        }
    }

    protected abstract void update(int i);

    protected final MIDlet getMidlet()
    {
        return midlet;
    }

    public final int getCurrentValue()
    {
        return currentValue;
    }
}
