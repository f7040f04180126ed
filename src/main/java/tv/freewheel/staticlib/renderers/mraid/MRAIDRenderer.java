/*
 * Runs an MRAID ad in the host app as inline or interstitial content, driving a four-state machine
 * (loading, default, expanded, hidden) from host commands and from bridge callbacks sent by the
 * presentation. load hops to the UI thread, where _load reads the screen size, picks the placement
 * type and presentation, and declares inline capabilities. _load then loads the creative's URL or
 * inline content, optionally creates a duration timer, and reports the ad loaded. Later public
 * calls are posted to mainLoopHandler, and every state change funnels through transferTo, which
 * dispatches renderer events, drives the presentation and mirrors the state into JavaScript
 * through window.mraid._Update. load must run first, because the handler, constants, slot and
 * presentation are all null until _load sets them.
 */
package tv.freewheel.staticlib.renderers.mraid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.staticlib.renderers.interfaces.IActivityCallbackListener;
import tv.freewheel.staticlib.renderers.interfaces.ICreativeRenditionAsset;
import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.renderers.interfaces.IRendererContext;
import tv.freewheel.staticlib.renderers.temporal.FreeWheelVersion;

public class MRAIDRenderer implements IRenderer, IMRAIDBridge, RendererTimer.IRendererTimerService {

    /**
     * Lifecycle states; getPrintableState turns each into the lowercase word sent to the
     * creative's script.
     */
    private enum MRAIDState {
        LOADING, DEFAULT, EXPANDED, HIDDEN
    }

    private static String CLASSTAG = "MRAIDRenderer";

    private static final String PLACEMENT_TYPE_INLINE = "inline";

    private static final String PLACEMENT_TYPE_INTERSTITIAL = "interstitial";

    private static final String BASE_UNIT_INTERSTITIAL = "app-interstitial";

    private Activity activity;


    /**
     * Built from the renderer context in _load; supplies the placement type and the
     * end-after-duration override, and is exposed through parameters().
     */
    private Parameters parameters = null;

    /**
     * After _load this is always "inline" or "interstitial", and it is passed verbatim into the
     * JavaScript state update.
     */
    private String placementType = null;

    private IMRAIDPresentation presentation;

    /**
     * Assigned only inside transferTo; starts in LOADING.
     */
    private MRAIDState state = MRAIDState.LOADING;

    /**
     * When true, pingBack dispatches nothing, expand requests are rejected, and the
     * expand/collapse capabilities are not declared.
     */
    private boolean isInterstitial;

    /**
     * Sent as the viewable flag in every state sync; no code in this class assigns it after
     * initialisation.
     */
    private boolean isViewable = true;

    private boolean isModalExpand = true;

    /**
     * When true the presentation's own close button is hidden; changed only through
     * _useCustomClose.
     */
    private boolean isUseCustomClose = false;

    /**
     * Set when startWebBrowser asked the host to pause content. It is cleared once the matching
     * resume is sent, either on activity resume or after a failed launch, so each pause gets at
     * most one resume.
     */
    private boolean pauseNotificationSentWhenExternalBrowserOpened = false;

    /**
     * Set once start has shown the presentation, so hiding straight from LOADING still closes a
     * presentation that is on screen.
     */
    private boolean showedPresentation = false;

    /**
     * Stays -1 unless _load creates a duration timer, in which case it holds the rendition
     * duration.
     */
    private double duration = -1;

    /**
     * Reported by getPlayheadTime; -1 means no timer exists, and it is reset to 0 when one is
     * created, then updated by playHeadTime.
     */
    private AtomicInteger headTime = new AtomicInteger(-1);

    /**
     * Null means expand in place, which sends EXPAND and later COLLAPSE. Non-null means a separate
     * URL is opened in the expanded view, which sends ACCEPT_INVITATION and later CLOSE.
     */
    private String expandURL;

    /**
     * Display size in pixels read in _load; it is both the default expand size and the upper bound
     * for creative-requested sizes.
     */
    private int fullScreenWidth;
    private int fullScreenHeight;

    /**
     * -1 means use the full-screen size; _setExpandProperties stores only positive values strictly
     * smaller than the screen.
     */
    private int creativeRequiredExpandWidth = -1;
    private int creativeRequiredExpandHeight = -1;

    /**
     * Created only when the ad should end after its duration; every use is null-checked.
     */
    private RendererTimer rendererTimer;

    private boolean shouldEndAfterDuration = false;

    /**
     * True only for inline ads in display or overlay slots; makes expand and collapse pause and
     * resume the content video.
     */
    private boolean shouldPauseResumeMainVideoWhenExpand = false;

    /**
     * True for display or overlay slots of either placement; makes opening the external browser
     * pause the content video until the activity resumes.
     */
    private boolean shouldPauseResumeMainVideoOnActivityStateChange = false;

    private IRendererContext rendererContext = null;

    private IConstants constants = null;

    private ISlot slot = null;

    /**
     * Created in _load on the activity's main looper; public entry points post onto it so state
     * changes run one at a time on that thread.
     */
    private Handler mainLoopHandler = null;

    /**
     * Makes _stop run its hide sequence once, even when close, stop, dispose and timeOut all
     * arrive.
     */
    private boolean isStopped = false;

    private IActivityCallbackListener activityCallbackListener;

    /**
     * Uses activity, so it can only be called after _load has assigned it.
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    public MRAIDRenderer() {
        Log.i(CLASSTAG, FreeWheelVersion.RENDERER_VERSION);
        Log.i(CLASSTAG, "Android SDK Version: " + Build.VERSION.SDK + ", API Version: " + Build.VERSION.SDK_INT);
    }

    /**
     * Example: a creative width of 320 on a 1080-pixel screen gives 320, while -1 gives 1080.
     */
    private int expandWidth() {
        return creativeRequiredExpandWidth > 0 ? creativeRequiredExpandWidth : fullScreenWidth;
    }

    private int expandHeight() {
        return creativeRequiredExpandHeight > 0 ? creativeRequiredExpandHeight : fullScreenHeight;
    }

    private String getPrintableState() {
        return getPrintableState(state);
    }

    private String getPrintableState(MRAIDState state) {
        String s = null;
        switch (state) {
            case LOADING:
                s = "loading";
                break;
            case DEFAULT:
                s = "default";
                break;
            case EXPANDED:
                s = "expanded";
                break;
            case HIDDEN:
                s = "hidden";
                break;
        }
        return s;
    }

    /**
     * Parallel arrays: arr[i] names the class found at arrTPC[i]. An unmatched class or a missing
     * slot yields "".
     */
    private String getPrintableTimePositionClass() {
        if (this.slot != null) {
            int tpc = this.slot.getTimePositionClass();
            String[] arr = new String[]{"display", "overlay", "preroll", "midroll", "postroll"};
            int[] arrTPC = new int[]{constants.TIME_POSITION_CLASS_DISPLAY(),
                    constants.TIME_POSITION_CLASS_OVERLAY(), constants.TIME_POSITION_CLASS_PREROLL(),
                    constants.TIME_POSITION_CLASS_MIDROLL(), constants.TIME_POSITION_CLASS_POSTROLL()};
            for (int i = 0; i < arrTPC.length; i++) {
                if (arrTPC[i] == tpc) {
                    return arr[i];
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Per-instance log tag, such as "MRAIDRenderer@<hash>-inline|overlay|", so logs from several
     * renderers can be told apart.
     */
    private String CLASSTAG() {
        return MRAIDRenderer.CLASSTAG + "@" + this.hashCode() + "-" + this.placementType + "|" + getPrintableTimePositionClass() + "|";
    }

    private String MRAIDTAG() {
        return CLASSTAG() + ":=STATE(" + getPrintableState() + ")";
    }

    private boolean isInState(MRAIDState state) {
        return this.state.equals(state);
    }

    /**
     * Interstitial ads dispatch no expand, collapse, invitation or close events, matching the
     * capabilities that _load declares only for inline ads.
     */
    private void pingBack(String type) {
        Log.d(MRAIDTAG(), "pingBack(" + type + ")");
        if (!isInterstitial)
            rendererContext.dispatchEvent(type);
    }

    /**
     * Central state machine; requesting the current state returns at once, so repeated requests
     * never send events twice.
     */
    private void transferTo(MRAIDState toState) {
        Log.d(MRAIDTAG(), "transferTo:" + getPrintableState(toState));
        if (isInState(toState)) return;

        boolean isValidTransfer = true;
        // Expanding pauses the duration timer and, where configured, the content video; the
        // DEFAULT branch below undoes both on collapse.
        if (toState.equals(MRAIDState.EXPANDED)) {
            if (rendererTimer != null)
                rendererTimer.pause();

            if (this.shouldPauseResumeMainVideoWhenExpand)
                rendererContext.dispatchEvent(constants.EVENT_REQUEST_CONTENT_VIDEO_PAUSE());

            if (this.expandURL == null) {
                pingBack(constants.EVENT_AD_EXPAND());
            } else {
                pingBack(constants.EVENT_AD_ACCEPT_INVITATION());
            }
            // A relative expand URL is resolved by the presentation before the expanded view loads
            // it.
            String absoluteExpandURL = (this.expandURL == null) ? null : presentation.getAbsoluteURL(this.expandURL);
            presentation.expand(absoluteExpandURL, this.expandWidth(), this.expandHeight());
        // Currently, only LOADING ==> DEFAULT && EXPANDED ==> DEFAULT is
        // allowed
        } else if (toState.equals(MRAIDState.DEFAULT)) {
            // Leaving LOADING starts the duration timer. Interstitials set and sync their state
            // here, because the common assignment at the end skips them.
            if (state.equals(MRAIDState.LOADING)) {
                if (rendererTimer != null) { // Start renderer timer on default state
                    rendererTimer.start();
                }
                if (this.isInterstitial) {
                    state = toState;
                    synchStateToPresentation();
                    return;
                }
            } else if (state.equals(MRAIDState.EXPANDED)) {
                if (this.shouldPauseResumeMainVideoWhenExpand) {
                    rendererContext.dispatchEvent(constants.EVENT_REQUEST_CONTENT_VIDEO_RESUME());
                }

                if (rendererTimer != null) {
                    rendererTimer.resume();
                }

                if (this.expandURL == null) {
                    pingBack(constants.EVENT_AD_COLLAPSE());
                    presentation.collapse();
                } else {
                    pingBack(constants.EVENT_AD_CLOSE());
                    presentation.close();
                }
            } else {
                // Any other move to DEFAULT, such as from HIDDEN, leaves the state unchanged.
                isValidTransfer = false;
                Log.d(MRAIDTAG(), "Invalid transfer");
            }
        } else if (toState.equals(MRAIDState.HIDDEN)) {
            // Hiding stops the timer. It closes the presentation only if it was shown or has left
            // LOADING, but always disposes it.
            if (rendererTimer != null)
                rendererTimer.stop();

            if (!state.equals(MRAIDState.LOADING) || showedPresentation)
                presentation.close();

            presentation.dispose();

            // Dispatched directly rather than through pingBack, so interstitial ads also report
            // that they stopped.
            rendererContext.dispatchEvent(constants.EVENT_AD_STOPPED());

            if (state.equals(MRAIDState.LOADING) && isInterstitial) {
                state = toState;
                return;
            }
        } else {
            // LOADING, the only state left, is never a valid target.
            isValidTransfer = false;
            Log.d(MRAIDTAG(), "Invalid transfer");
        }
        // For inline ads only; interstitial state is set solely by the early returns above. HIDDEN
        // is not synced to script because the presentation was just disposed.
        if (isValidTransfer && !this.isInterstitial) {
            state = toState;
            if (!toState.equals(MRAIDState.HIDDEN)) {
                synchStateToPresentation();
            }
        }
    }

    /**
     * The presentation's error code and description are only logged; the host always receives
     * ERROR_IO.
     */
    private void _loadFail(int errorCode, String description) {
        Log.d(MRAIDTAG(), "errorCode:" + errorCode + ",description:" + description);
        failWithError(constants.ERROR_IO(), "Load failed");
    }

    /**
     * The first load completes LOADING into DEFAULT; a later load while in DEFAULT is only logged.
     */
    private void _loaded() {
        Log.i(MRAIDTAG(), "_loaded()");
        if (isInState(MRAIDState.LOADING))
            this.transferTo(MRAIDState.DEFAULT);
        else if (isInState(MRAIDState.DEFAULT)) {
            Log.i(MRAIDTAG(), "expanded view loaded.");
        } else {
            Log.e(MRAIDTAG(), "Invalid state to have been loaded");
        }
    }

    /**
     * A relative link is resolved by the presentation before being handed to the browser.
     */
    private void _open(String url) {
        Log.i(MRAIDTAG(), "_open(" + url + ")");
        if (url == null || url.length() == 0) {
            Log.e(MRAIDTAG(), "url is required");
        } else
            startWebBrowser(presentation.getAbsoluteURL(url));
    }

    /**
     * A close from the creative collapses an expanded ad, but stops the whole ad when it is in
     * DEFAULT or LOADING.
     */
    private void _close() {
        Log.i(MRAIDTAG(), "_close()");
        if (isInState(MRAIDState.EXPANDED)) {
            this.transferTo(MRAIDState.DEFAULT);
        } else if (isInState(MRAIDState.DEFAULT) || isInState(MRAIDState.LOADING)) {
            // Stop expects close implicitly
            _stop();
        } else {
            Log.e(MRAIDTAG(), "Invalid state to close");
        }
    }

    private void _expand() {
        Log.i(MRAIDTAG(), "_expand()");
        _expand(null);
    }

    /**
     * Expansion is allowed only from DEFAULT and never for interstitials. An empty URL is turned
     * into null, so "" expands in place.
     */
    private void _expand(String url) {
        Log.i(MRAIDTAG(), "_expand(" + url + ")");
        if (isInterstitial) {
            Log.e(MRAIDTAG(), "The expand operation of interstitial ad is not supported");
            return;
        }
        if (isInState(MRAIDState.DEFAULT)) {
            this.expandURL = (url != null && url.length() == 0) ? null : url;
            transferTo(MRAIDState.EXPANDED);
        } else {
            Log.e(MRAIDTAG(), "Invalid state to expand");
        }
    }

    /**
     * Null or empty values are ignored. The XOR updates the close button only when the parsed
     * value actually changes, and any text other than true/false parses to false.
     */
    private void _useCustomClose(String isUseCustomClose) {
        Log.i(MRAIDTAG(), "_useCustomClose(" + isUseCustomClose + ")");
        if (isUseCustomClose == null || isUseCustomClose.length() == 0) {
            Log.e(MRAIDTAG(), "Empty parameter, ignored");
            return;
        }
        boolean bParsed = fromJSBool(isUseCustomClose);
        if (this.isUseCustomClose ^ bParsed) {
            this.isUseCustomClose = bParsed;
            presentation.setCloseButtonVisibility(!this.isUseCustomClose);
        }
    }

    /*
     * Parses "width:height:useCustomClose" and applies the expand size,
     * falling back to the fullscreen size where needed.
     */
    private void _setExpandProperties(String propValListWithSepColon) {
        Log.i(MRAIDTAG(), "_setExpandProperties(" + propValListWithSepColon + ")");
        if (propValListWithSepColon == null || propValListWithSepColon.length() == 0) {
            Log.e(MRAIDTAG(), "Empty parameter, ignored");
            return;
        }

        // Fields past the third are ignored, so "320:50:true:x" behaves like "320:50:true".
        String[] props = propValListWithSepColon.split(":");
        if (props.length < 3) {
            Log.e(MRAIDTAG(), "The property count is less than 3, ignored");
            return;
        }
        int w, h;
        try {
            w = Integer.parseInt(props[0].trim());
            h = Integer.parseInt(props[1].trim());
        } catch (NumberFormatException e) {
            Log.e(MRAIDTAG(), "The first 2 parameters are not valid integers, ignored");
            return;
        }
        // Applied before the sizes are validated, so "-5:50:true" still switches to a custom close
        // while leaving the sizes untouched.
        _useCustomClose(props[2]);

        // Example on a 1080x1920 screen: "320:50:true" stores 320 and 50, while "2000:50:false"
        // stores -1 for width (full screen) and 50 for height.
        if (w > 0 && h > 0) {
            if (w < fullScreenWidth) {
                creativeRequiredExpandWidth = w;
            } else if (w >= fullScreenWidth) {
                creativeRequiredExpandWidth = -1;
                Log.w(MRAIDTAG(),
                        "The first parameter is equal or greater than width of fullscreen, using width of fullscreen instead");
            }

            if (h < fullScreenHeight) {
                creativeRequiredExpandHeight = h;
            } else if (h >= fullScreenHeight) {
                creativeRequiredExpandHeight = -1;
                Log.w(MRAIDTAG(),
                        "The second parameter is equal or greater than height of fullscreen, using height of fullscreen instead");
            }
        } else if (w == 0 || h == 0) {
            creativeRequiredExpandWidth = -1;
            creativeRequiredExpandHeight = -1;
            Log.w(MRAIDTAG(), "There are zero value in the first 2 parameters, using width and height of fullscreen instead");
        } else {
            Log.e(MRAIDTAG(), "There are negative value in the first 2 parameters, ignored");
        }
    }

    private String toJSBool(boolean b) {
        return b ? "true" : "false";
    }

    /**
     * Case-insensitive, so "TRUE" parses to true; anything that is not true or false falls back to
     * false.
     */
    private boolean fromJSBool(String v) {
        boolean bParsed = false;
        if ("true".equalsIgnoreCase(v))
            bParsed = true;
        else if ("false".equalsIgnoreCase(v))
            bParsed = false;
        else {
            Log.w(MRAIDTAG(), "The parameter does not equal to 'true', parsed to false as default");
        }
        return bParsed;
    }

    /**
     * Example output: window.mraid._Update('default', true, 'inline', 320, 50, false, true); the
     * creative's script must define _Update to receive it.
     */
    private void synchStateToPresentation() {
        String jsupdate = String.format("window.mraid._Update('%s', %s, '%s', %d, %d, %s, %s);", getPrintableState(),
                toJSBool(isViewable), placementType, expandWidth(), expandHeight(), toJSBool(isUseCustomClose),
                toJSBool(isModalExpand));

        Log.d(MRAIDTAG(), "synchStateToPresentation(script='" + jsupdate + "'");

        presentation.runJavaScript(jsupdate);
    }

    /**
     * The code and message travel in a Bundle stored under the extra-info key of the error event's
     * map.
     */
    private void failWithError(String errorCode, String errorMessage) {
        Log.e(CLASSTAG(), "failWithError errorCode:" + errorCode + ", errorMessage:" + errorMessage);
        Bundle info = new Bundle();
        info.putString(constants.INFO_KEY_ERROR_CODE(), errorCode);
        info.putString(constants.INFO_KEY_ERROR_INFO(), errorMessage);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(constants.INFO_KEY_EXTRA_INFO(), info);
        rendererContext.dispatchEvent(constants.EVENT_ERROR(), map);
    }

    /**
     * Returns before loading happens; the real work runs later on the UI thread.
     */
    public void load(final IRendererContext rendererContext) {
        rendererContext.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                MRAIDRenderer.this._load(rendererContext);
            }
        });
    }

    /**
     * Order matters: constants and slot must be set before the tags and state code use them, and
     * the display size must be read before any expand sizes are checked.
     */
    private void _load(IRendererContext rendererContext) {
        Log.i(CLASSTAG, "load");
        this.rendererContext = rendererContext;
        this.constants = rendererContext.getConstants();
        this.slot = rendererContext.getAdInstance().getSlot();

        activity = rendererContext.getActivity();
        mainLoopHandler = new Handler(activity.getMainLooper());

        DisplayMetrics dm = getDisplayMetrics();
        fullScreenWidth = dm.widthPixels;
        fullScreenHeight = dm.heightPixels;
        Log.d(CLASSTAG, "Display width:" + fullScreenWidth + "px, height =" + fullScreenHeight + "px");

        this.parameters = new Parameters(rendererContext);

        this.placementType = parameters.placementType;

        // If placement-type not set, and the base-unit is app-interstitial, then set it as interstitial
        if (placementType == null) {
            String baseUnit = rendererContext.getAdInstance().getActiveCreativeRendition().getBaseUnit();
            if (BASE_UNIT_INTERSTITIAL.equalsIgnoreCase(baseUnit)) {
                placementType = PLACEMENT_TYPE_INTERSTITIAL;
            } else {
                placementType = PLACEMENT_TYPE_INLINE;
            }
        }

        // Any other value, for example "banner", is logged and treated as inline.
        if (PLACEMENT_TYPE_INTERSTITIAL.equalsIgnoreCase(placementType)) {
            isInterstitial = true;
        } else if (PLACEMENT_TYPE_INLINE.equalsIgnoreCase(placementType)) {
            isInterstitial = false;
        } else {
            Log.d(CLASSTAG, "Invalid placement type:" + placementType + ", use inline type as default");
            isInterstitial = false;
            placementType = PLACEMENT_TYPE_INLINE;
        }

        if (isInterstitial) {
            presentation = new MRAIDPresentationInterstitial(activity, this);
        } else {
            presentation = new MRAIDPresentationInLine(activity, this, this.rendererContext);
        }
        final int tpc = this.slot.getTimePositionClass();
        if (!isInterstitial) {
            // Inline ads tell the context they handle accept-invitation, close, expand and
            // collapse, matching the events pingBack sends.
            rendererContext.setRendererCapability(constants.EVENT_AD_ACCEPT_INVITATION(), constants.CAPABILITY_STATUS_ON());
            rendererContext.setRendererCapability(constants.EVENT_AD_CLOSE(), constants.CAPABILITY_STATUS_ON());
            rendererContext.setRendererCapability(constants.EVENT_AD_EXPAND(), constants.CAPABILITY_STATUS_ON());
            rendererContext.setRendererCapability(constants.EVENT_AD_COLLAPSE(), constants.CAPABILITY_STATUS_ON());

            if (tpc == constants.TIME_POSITION_CLASS_DISPLAY()
                    || tpc == constants.TIME_POSITION_CLASS_OVERLAY()) {
                this.shouldPauseResumeMainVideoWhenExpand = true;
            }
        } else {
            // The interstitial ad does not support in overlay slot now
            if (tpc == constants.TIME_POSITION_CLASS_OVERLAY()) {
                failWithError(constants.ERROR_INVALID_SLOT(), "The interstitial ad is not supported in overlay slot");
                return;
            }
        }

        if (tpc == constants.TIME_POSITION_CLASS_DISPLAY()
                || tpc == constants.TIME_POSITION_CLASS_OVERLAY()) {
            this.shouldPauseResumeMainVideoOnActivityStateChange = true;
        }

        // A non-empty asset URL takes precedence; inline content is used only when the URL is null
        // or empty.
        ICreativeRenditionAsset creativeRenditionAsset = rendererContext.getAdInstance().getActiveCreativeRendition()
                .getPrimaryCreativRenditionAsset();
        String url = creativeRenditionAsset.getURL();
        if (url == null || url.length() == 0) {
            String content = creativeRenditionAsset.getContent();
            if (content != null && content.length() != 0) {
                presentation.loadContent(content);
            } else {
                failWithError(constants.ERROR_NULL_ASSET(), "No creative asset");
                return;
            }
        } else
            presentation.loadURL(url);

        // The parameter overrides the default; without it every slot except display ends after its
        // duration.
        Boolean pval = this.parameters.shouldEndAfterDuration;
        if (pval != null) {
            shouldEndAfterDuration = pval.booleanValue();
        } else {
            shouldEndAfterDuration = constants.TIME_POSITION_CLASS_DISPLAY() ==  tpc ? false : true;
        }
        // Display ads do not have default duration to end by default
        if (shouldEndAfterDuration) {
            // The timer takes whole units, so a duration of 15.7 is cast to 15.
            duration = rendererContext.getAdInstance().getActiveCreativeRendition().getDuration();
            headTime = new AtomicInteger(0);
            rendererTimer = new RendererTimer((int)duration, this);
        }
        // Sent only after every setup step succeeded; the failure paths above return before it.
        rendererContext.dispatchEvent(constants.EVENT_AD_LOADED());
    }

    public void start() {
        Log.i(CLASSTAG(), "start");
        // Runs on the main looper, so load must already have completed.
        mainLoopHandler.post(new Runnable() {
            public void run() {
                activityCallbackListener = new IActivityCallbackListener() {
                    public void onActivityCallback(int activityCallback) {
                        Log.d(CLASSTAG, "onActivityStateChange " + activityCallback);
                        // An activity pause only pauses the timer. The content video was already
                        // paused when the browser opened, if that applies.
                        if (activityCallback == constants.ACTIVITY_CALLBACK_PAUSE()) {
                            Log.i(CLASSTAG, "context activity paused");
                            if (rendererTimer != null)
                                rendererTimer.pause();
                        } else if (activityCallback == constants.ACTIVITY_CALLBACK_RESUME()) {
                            Log.i(CLASSTAG, "context activity resumed");

                            if (rendererTimer != null)
                                rendererTimer.resume();

                            // Resume should be notified at first if pause has been notified before
                            if (shouldPauseResumeMainVideoOnActivityStateChange && pauseNotificationSentWhenExternalBrowserOpened) {
                                Log.d(CLASSTAG, "Sent EVENT_REQUEST_CONTENT_VIDEO_RESUME");
                                rendererContext.dispatchEvent(constants.EVENT_REQUEST_CONTENT_VIDEO_RESUME());
                                pauseNotificationSentWhenExternalBrowserOpened = false;
                            }

                            // Refresh the overlay presentation in default state when the application resumes
                            if (presentation != null &&
                                slot.getTimePositionClass() == constants.TIME_POSITION_CLASS_OVERLAY() &&
                                isInState(MRAIDState.DEFAULT)) {
                               presentation.refresh();
                            }
                        }
                    }
                };

                // Registered before showing, so activity callbacks arriving right after show are
                // handled.
                rendererContext.addOnActivityCallbackListener(activityCallbackListener);

                presentation.show();
                showedPresentation = true;

                rendererContext.dispatchEvent(constants.EVENT_AD_STARTED());
            }
        });
    }

    /**
     * Host pause and resume affect only the duration timer, not the presentation.
     */
    public void pause() {
        Log.i(CLASSTAG(), "pause");
        if (rendererTimer != null)
            rendererTimer.pause();
    }

    public void resume() {
        Log.i(CLASSTAG(), "resume");
        if (rendererTimer != null)
            rendererTimer.resume();
    }


    /**
     * The isStopped flag makes repeated close, stop, dispose and timeOut calls hide the ad only
     * once.
     */
    private void _stop() {
        Log.i(CLASSTAG(), "_stop, isStopped=" + isStopped);
        if (!isStopped) {
            this.isStopped = true;
            transferTo(MRAIDState.HIDDEN);
        }
    }

    public void stop() {
        Log.i(CLASSTAG(), "stop");
        mainLoopHandler.post(new Runnable() {
            public void run() {
                // Collapsing first sends the content resume and collapse/close events that pair
                // with the earlier expand, before the ad is hidden.
                if (isInState(MRAIDState.EXPANDED)) {
                    transferTo(MRAIDState.DEFAULT);
                }
                _stop();
            }
        });
    }

    /**
     * Delegates to stop, which posts the hide sequence to the main looper.
     */
    public void dispose() {
        Log.i(CLASSTAG(), "dispose");
        // Do not own any renderer-specified resources.

        stop();
    }


    // IMRAIDBridge &
    // IRendererTimerService implementation

    public void loaded() {
        // Bridge calls are posted so they run in order on the main looper, alongside the other
        // state changes.
        mainLoopHandler.post(new Runnable() {
            public void run() {
                _loaded();
            }
        });
    }

    public void open(final String url) {
        mainLoopHandler.post(new Runnable() {
            public void run() {
                _open(url);
            }
        });
    }

    public void close() {
        mainLoopHandler.post(new Runnable() {
            public void run() {
                _close();
            }
        });
    }

    /**
     * Applies the colon-separated properties first, then expands in place with no URL.
     */
    public void expand(final String propValListWithSepColon) {
        Log.d(CLASSTAG, "expand()");
        mainLoopHandler.post(new Runnable() {
            public void run() {
                _setExpandProperties(propValListWithSepColon);
                _expand();
            }
        });
    }

    /**
     * Same as the in-place expand, but an empty url also expands in place, while a non-empty one
     * is loaded in the expanded view.
     */
    public void expand(final String url,final String propValListWithSepColon) {
        Log.d(CLASSTAG, "expand(url)");
        mainLoopHandler.post(new Runnable() {
            public void run() {
                _setExpandProperties(propValListWithSepColon);
                _expand(url);

            }
        });
    }
    public void useCustomClose(final String isUseCustomClose) {
        Log.d(CLASSTAG, "useCustomClose");
        mainLoopHandler.post(new Runnable() {
            public void run() {
                // Only interstitials honour this call; inline ads take their custom-close setting
                // from the expand properties.
                if (isInterstitial) {
                    _useCustomClose(isUseCustomClose);
                }
            }
        });
    }

    public void setExpandProperties(final String propValListWithSepColon) {
        Log.d(CLASSTAG, "setExpandProperties");
        mainLoopHandler.post(new Runnable() {
            public void run() {
                _setExpandProperties(propValListWithSepColon);
            }
        });
    }

    public void loadFail(final int errorCode, final String description) {
        mainLoopHandler.post(new Runnable() {
            public void run() {
                _loadFail(errorCode, description);
            }
        });
    }


    /**
     * Null until _load has run.
     */
    public Parameters parameters() {
        return parameters;
    }

    public double getDuration() {
        return this.duration;
    }

    /**
     * Returns -1 when no duration timer exists.
     */
    public double getPlayheadTime() {
        return this.headTime.get();
    }

    public HashMap<String, String> getModuleInfo() {
        HashMap<String, String> ret = new HashMap<String, String>();
        ret.put("moduleType", "renderer");
        ret.put("requiredAPIVersion", FreeWheelVersion.FW_RDK_INTERFACE_VERSION);
        return ret;
    }

    /**
     * Called by the renderer timer to record the current play head.
     */
    public void playHeadTime(int headTime) {
        this.headTime.set(headTime);
    }

    /**
     * Timer expiry ends the ad through the same path as a host stop.
     */
    public void timeOut() {
        stop();
    }



    /**
     * Open the target URL by default Activity
     */
    private void startWebBrowser(String url) {
        Log.d(CLASSTAG(), "startWebBrowser(" + url + ")");
        if (url != null && url.length() != 0) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // A click resets the duration timer before the browser opens.
            if (rendererTimer != null)
                rendererTimer.reset();

            HashMap<String, Object> info = new HashMap<String, Object>();
            Bundle extra = new Bundle();
            // The click event's extra info carries the show-browser flag as false, since this
            // method launches the viewer itself.
            extra.putBoolean(constants.INFO_KEY_SHOW_BROWSER(), false);
            info.put(constants.INFO_KEY_EXTRA_INFO(), extra);
            // Request pause main video
            if (this.shouldPauseResumeMainVideoOnActivityStateChange) {
                Log.d(CLASSTAG, "Sent EVENT_REQUEST_CONTENT_VIDEO_PAUSE");
                rendererContext.dispatchEvent(constants.EVENT_REQUEST_CONTENT_VIDEO_PAUSE());
                this.pauseNotificationSentWhenExternalBrowserOpened = true;
            }
            rendererContext.dispatchEvent(constants.EVENT_AD_CLICK(), info);
            boolean failed = false;
            // Any launch failure, including no activity able to handle the URL, is logged only.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                failed = true;
                Log.d(MRAIDTAG(), e.toString());
            } catch (Throwable e) {
                failed = true;
                Log.d(MRAIDTAG(), e.toString());
            }
            // Resume if open failed
            if (failed && this.shouldPauseResumeMainVideoOnActivityStateChange &&
                this.pauseNotificationSentWhenExternalBrowserOpened) {
                Log.d(CLASSTAG, "Sent EVENT_REQUEST_CONTENT_VIDEO_RESUME");
                rendererContext.dispatchEvent(constants.EVENT_REQUEST_CONTENT_VIDEO_RESUME());
                this.pauseNotificationSentWhenExternalBrowserOpened = false;
            }


        }
    }

}
