// Stand-in for the ad SDK's renderer scheduler (tv.freewheel.staticlib.renderers.temporal), which
// no registry serves and no job reaches: runs its task once, on a background thread, after the
// given seconds of unpaused time.
package tv.freewheel.staticlib.renderers.temporal;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {
	private Runnable task;
	private Timer timer;
	private boolean paused;
	private long remaining; // milliseconds still to wait
	private long startedAt;

	public void setTask(Runnable task) {
		this.task = task;
	}

	/** @param repeat not supported by this stand-in: the task runs once */
	public synchronized void start(double seconds, boolean repeat) {
		stop();
		remaining = (long) (seconds * 1000);
		schedule();
	}

	public synchronized void pause() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			remaining -= System.currentTimeMillis() - startedAt;
			paused = true;
		}
	}

	public synchronized void resume() {
		if (paused) {
			paused = false;
			schedule();
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		paused = false;
	}

	private void schedule() {
		startedAt = System.currentTimeMillis();
		final Timer t = new Timer(true);
		timer = t;
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (Scheduler.this) {
					if (timer != t) return;
					t.cancel();
					timer = null;
				}
				task.run();
			}
		}, Math.max(0, remaining));
	}
}
