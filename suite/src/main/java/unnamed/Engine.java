package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public abstract class Engine
    implements Runnable
{

    private MIDlet midlet;
    private int nextState;
    private int state;
    private Thread thread;
    private boolean running;
    private boolean stateChanged;
    private Vector listeners;

    public Engine()
    {
        midlet = null;
        nextState = 0;
        state = 0;
        thread = null;
        running = false;
        stateChanged = false;
        listeners = null;
        // No listener or MIDlet, so getMidlet returns null for engines built this way.
        init(null, null);
    }

    public Engine(MenuListener listener, MIDlet iMidlet)
    {
        midlet = null;
        nextState = 0;
        state = 0;
        thread = null;
        running = false;
        stateChanged = false;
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
     * Runs holding the engine's monitor for its whole life; wait releases it so setState and stop
     * can get in.
     */
    public final synchronized void run()
    {
        nextState = 0;
        state = 0;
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
                // Listeners are told once before the first handleState and once through engineStopped
                // after the loop ends.
                listener1.engineStarted();
            } while(true);
        }
        do
        {
            if(!running)
            {
                break;
            }
            // Cleared before handleState so a setState called during handleState is not lost and
            // skips the wait.
            stateChanged = false;
            handleState(state);
            if(running)
            {
                if(!stateChanged)
                {
                    try
                    {
                        wait();
                    }
                    catch(InterruptedException e) { }
                }
                // The value passed to setState becomes the argument of the next handleState.
                state = nextState;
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
                listener2.engineStopped(this);
            } while(true);
        }
    }

    /**
     * Ignored unless running, so a setState after stop is dropped; run begins at state 0
     * whatever a setState before it asked.
     */
    public final synchronized void setState(int newState)
    {
        if(running)
        {
            nextState = newState;
            stateChanged = true;
            notifyAll();
        }
    }

    protected abstract void handleState(int state);

    protected final MIDlet getMidlet()
    {
        return midlet;
    }

    public final int getState()
    {
        return state;
    }
}
