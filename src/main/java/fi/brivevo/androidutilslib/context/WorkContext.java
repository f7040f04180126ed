package fi.brivevo.androidutilslib.context;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fi.brivevo.androidutilslib.message.WorkMessageHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The context that work runs within: it holds the Android Context (and the Activity, if any),
 * runs background jobs and delivers posted messages to registered receivers on the UI thread.
 * An activity's WorkContext is a child of the application's one; messages posted to a context
 * also reach its children.
 */
public class WorkContext {
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WorkContext");
            thread.setDaemon(true);
            return thread;
        }
    };
    /* Jobs started in order run one at a time, in the order they were started. */
    private static final ExecutorService sSerialExecutor = Executors.newSingleThreadExecutor(sThreadFactory);
    private static final ExecutorService sParallelExecutor = Executors.newFixedThreadPool(4, sThreadFactory);

    private Context mContext;
    private Activity mActivity;
    private WorkContext mParent;
    private final List<WorkContext> mChildren = new ArrayList<WorkContext>();
    private final List<Object> mReceivers = new ArrayList<Object>();

    /**
     * Creates a context without an Activity, for example the application's one.
     */
    public WorkContext(Context context) {
        mContext = context;
    }

    /**
     * Creates the context of an Activity as a child of the given context.
     */
    public WorkContext(WorkContext parent, Activity activity) {
        mContext = activity;
        mActivity = activity;
        mParent = parent;
        synchronized (parent.mChildren) {
            parent.mChildren.add(this);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the Activity of this context, or null when it has none (no dialogs can be shown).
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Registers an object whose {@link WorkMessageHandler} methods receive the posted messages.
     */
    public void registerReceiver(Object receiver) {
        synchronized (mReceivers) {
            if (!mReceivers.contains(receiver)) {
                mReceivers.add(receiver);
            }
        }
    }

    public void unregisterReceiver(Object receiver) {
        synchronized (mReceivers) {
            mReceivers.remove(receiver);
        }
    }

    /**
     * Delivers the message to the receivers of this context and of its children, on the UI thread:
     * at once when called on it, otherwise posted to it. A receiver method is called when its
     * {@link WorkMessageHandler#value()} holds a class of which the message is an instance.
     */
    public void postMessage(final Object message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deliverMessage(message);
            }
        });
    }

    /**
     * Runs the job in the background: in parallel with others, or else one at a time in order.
     */
    public void execute(Runnable job, boolean parallel) {
        (parallel ? sParallelExecutor : sSerialExecutor).execute(job);
    }

    /**
     * Runs the job on the UI thread: at once when called on it, otherwise posted to it.
     */
    public void runOnUiThread(Runnable job) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            job.run();
        } else {
            new Handler(Looper.getMainLooper()).post(job);
        }
    }

    /**
     * Detaches this context from its parent and drops its receivers.
     */
    public void release() {
        if (mParent != null) {
            synchronized (mParent.mChildren) {
                mParent.mChildren.remove(this);
            }
            mParent = null;
        }
        synchronized (mReceivers) {
            mReceivers.clear();
        }
    }

    private void deliverMessage(Object message) {
        Object[] receivers;
        synchronized (mReceivers) {
            receivers = mReceivers.toArray();
        }
        for (Object receiver : receivers) {
            for (Class<?> cls = receiver.getClass(); cls != null; cls = cls.getSuperclass()) {
                for (Method method : cls.getDeclaredMethods()) {
                    WorkMessageHandler handler = method.getAnnotation(WorkMessageHandler.class);
                    if (handler != null && accepts(handler, message)) {
                        invoke(receiver, method, message);
                    }
                }
            }
        }
        WorkContext[] children;
        synchronized (mChildren) {
            children = mChildren.toArray(new WorkContext[mChildren.size()]);
        }
        for (WorkContext child : children) {
            child.deliverMessage(message);
        }
    }

    private static boolean accepts(WorkMessageHandler handler, Object message) {
        for (Class<?> cls : handler.value()) {
            if (cls.isInstance(message)) {
                return true;
            }
        }
        return false;
    }

    private static void invoke(Object receiver, Method method, Object message) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
