// Stand-in for the ad SDK's renderer timer (tv.freewheel.staticlib.renderers.mraid), which no
// registry serves and no job reaches: ticks the elapsed seconds to its service once a second
// while running, and calls timeOut() once the duration is reached.
package tv.freewheel.staticlib.renderers.mraid;

import java.util.Timer;
import java.util.TimerTask;

public class RendererTimer {

    public interface IRendererTimerService {
        public void playHeadTime(int headTime);

        public void timeOut();
    }

    private int duration;
    private IRendererTimerService service;
    private int elapsed = 0;
    private Timer timer;
    private boolean paused;

    public RendererTimer(int duration, IRendererTimerService service) {
        this.duration = duration;
        this.service = service;
    }

    public synchronized void start() {
        stop();
        elapsed = 0;
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 1000, 1000);
    }

    private synchronized void tick() {
        if (timer == null) return;
        elapsed++;
        service.playHeadTime(elapsed);
        if (elapsed >= duration) {
            stop();
            service.timeOut();
        }
    }

    public synchronized void pause() {
        if (timer != null) {
            stop();
            paused = true;
        }
    }

    public synchronized void resume() {
        if (paused) {
            int elapsedBeforePause = elapsed;
            start();
            elapsed = elapsedBeforePause;
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        paused = false;
    }

    /** Counts the duration again from zero. */
    public synchronized void reset() {
        elapsed = 0;
    }
}
