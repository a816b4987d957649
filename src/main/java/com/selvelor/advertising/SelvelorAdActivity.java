package com.selvelor.advertising;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.tasks.ImageHttpTask;
import com.selvelor.advertising.layouts.animations.AnimationFactory;
import com.selvelor.advertising.utils.Locales;
import com.selvelor.advertising.utils.Logger;

import java.lang.reflect.InvocationTargetException;

/**
 * @class SelvelorAdActivity
 * The activity which displays the content of the ad
 *
 */
public class SelvelorAdActivity extends Activity implements ImageHttpDelegate {

    /* sentinel to know if the activity is within Activity.onStart() and Activity.onStop() */
    static boolean active = false;
    /* the data returned from a transaction with Selvelor servers */
    private DataResponse data;
    /* the toast containing the text of how many seconds before the ad can be skipped/closed */
    private Toast toast;
    /* the text of the toast */
    private TextView toastText;
    /* the layout which contains the ad content */
    private FrameLayout layout;
    /* the WebView of the ad content when it's an HTML ad */
    private WebView content;
    /* the localized text */
    private Locales locales;
    /* the time in milliseconds before the "skip ad" button appears */
    private long closeButtonStartTime = 100;
    /* the time in milliseconds before the ad disappears (auto-skip) */
    private long closeStartTime = 4000;
    /* the interval in milliseconds between 2 decrements of seconds */
    private long interval = 1000;
    /* the timer that closes the ad, cancelled when the ad is closed another way */
    private CountDownTimer closeTimer;
    /* set once the ad is shown, so that a further page loaded in the WebView does not show it again */
    private boolean shown = false;


    // public methods ---------------------------------------

    /**
     * Override onStart to set the sentinel to true
     */
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    /**
     * Override onStop to set the sentinel to false
     */
    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Override onDestroy to set the sentinel to false
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        if (content != null) {
            content.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (content != null) {
            try {
                // WebView.onPause is reached by reflection so this compiles and runs where the
                // method is not exposed; every failure is only logged, and the activity still goes
                // on to hide.
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(content, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Cleared here as well as in onStop, because close() calls onPause directly while the
        // activity is still started.
        active = false;
        Animation slideAnimation = null;
        switch (data.getSlot().getAnimation()) {
            case FADE:
            case FLIP_FROM_LEFT:
            case FLIP_FROM_RIGHT: {
                slideAnimation = AnimationFactory.fadeOutAnimation(1000,1);
                break;
            }
            case CURLUP:
            case SLIDEUP: {
                slideAnimation = AnimationFactory.outToBottomAnimation(1000,null);
                break;
            }
            case CURLDOWN:
            case SLIDEDOWN: {
                slideAnimation = AnimationFactory.outToTopAnimation(1000,null);
                break;
            }
            case SLIDELEFT: {
                slideAnimation = AnimationFactory.outToLeftAnimation(1000,null);
                break;
            }
            case SLIDERIGHT: {
                slideAnimation = AnimationFactory.outToRightAnimation(1000,null);
                break;
            }
        }
        // The layout is hidden before the exit animation starts. When the slot's animation matches
        // no case, slideAnimation stays null and finish() is never called, so the activity stays
        // open with nothing visible.
        layout.setVisibility(View.INVISIBLE);
        if (slideAnimation != null) {
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // finish() runs only from this listener, so each path that closes the ad has
                    // to go through an animation that ends.
                    finish(); /* the activity is finished only once the exit animation is over */
                }
            });
            layout.startAnimation(slideAnimation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locales = new Locales();
        // The orientation is fixed so that a rotation does not recreate the activity partway
        // through the ad's timers.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the user cannot leave the ad except through the close button or the
        // timers.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // private methods ----------------------------------------

    /**
     * When the activity is created, this method is called to initialize and create all the views
     */
    private void init() {
        // Every later step reads this extra without a null check, so the launching intent must
        // carry a DataResponse under "data".
        data = (DataResponse) this.getIntent().getSerializableExtra("data");

        // The asset gives this time in seconds and it is used as is, including 0 and -1, which
        // addCountDownTimers treats specially.
        closeButtonStartTime = data.getAsset().getTimeCloseButton() * 1000;
        // Only a positive auto-close time replaces the 4000 ms default. The value is cast to int
        // before the multiplication, so fractional seconds are dropped; for example, 2.7 becomes
        // 2000 ms.
        if (data.getAsset().getTimeBeforeClosed() > 0) {
            closeStartTime = (int)data.getAsset().getTimeBeforeClosed() * 1000;
        }

        layout = new FrameLayout(this);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        layout.setLayoutParams(lp1);
        layout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(layout);

        if (data.getAsset().getFormat() == Format.HTML) {
            setHtmlLayout();
        } else {
            setImageLayout();
        }
    }

    /**
     * Creates and displays an ImageView for the ad content
     * Uses ImageHttpTask to load the image
     */
    private void setImageLayout() {
        ImageView content = new ImageView(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 17f);
        content.setLayoutParams(lp2);
        content.setScaleType(ImageView.ScaleType.FIT_XY);
        content.setClickable(true);
        layout.addView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data.getAsset().getRedirectionUrl()));
                startActivity(intent);
            }
        });
        // The image task reports back through onImageSuccess or onImageFailure. Only success
        // starts the display and the timers.
        new ImageHttpTask(content, this).execute(data.getAsset().getUrl());
    }

    /**
     * Creates and displays an HTML WebView for the ad content
     * Handles the third party implied tracker
     */
    private void setHtmlLayout() {
        content = new WebView(this);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        content.setLayoutParams(lp2);
        content.setHorizontalScrollBarEnabled(false);
        content.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        content.setWebChromeClient(new WebChromeClient());
        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.d("Error " + errorCode + " : " + description);
                // A page load error closes the ad straight away instead of leaving a blank
                // interstitial.
                close();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                // The entry animation, the toast and the timers start only after the first page
                // has loaded, so the countdown does not run against content that is not yet shown.
                if (!shown) {
                    shown = true;
                    showLayout();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri object = Uri.parse(url);
                Uri intentUri = null;

                // For an HTML asset this branch never matches, because the image path does not use
                // a WebView. Every link that carries the redirect marker or points to the tracker
                // is handed to an external browser only, and the WebView does not load it.
                if (data.getAsset().getFormat().equals(Format.IMAGE)) {
                    intentUri = Uri.parse(data.getAsset().getRedirectionUrl());
                } else if (object.getQuery() != null && object.getQuery().contains("mbsdkredirect")) {
                    intentUri = object;
                } else if (object.getFragment() != null && object.getFragment().contains("mbsdkredirect")) {
                    intentUri = object;
                } else if (object.getEncodedSchemeSpecificPart().contains("mbsdkredirect")) {
                    intentUri = object;
                } else if (object.getEncodedSchemeSpecificPart().contains("selvelor.com/tracker")) {
                    intentUri = object;
                }

                if (intentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(intentUri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component leaves the choice of the handling app to the system,
                    // among activities in the browsable category.
                    intent.setComponent(null);
                    startActivity(intent);
                } else {
                    // Any other URL is loaded inside the ad's own WebView. Returning true here
                    // marks the navigation as handled by this code.
                    view.loadUrl(url);
                }

                return true;
            }
        });
        layout.addView(content);
        // Once the HTML is loaded, onPageFinished starts the display.
        content.loadDataWithBaseURL(null, data.getAsset().getHtml(), "text/html", "UTF-8", null);
    }

    /**
     * Init the toast to notify the end user of how many seconds before an ad automatically closes
     */
    private void setToaster() {
        // The value is shown in whole seconds, so 4000 ms displays as 4.
        int time = (int)(closeStartTime / 1000);

        LinearLayout toasterLayout = new LinearLayout(this);
        android.widget.LinearLayout.LayoutParams lp3 = new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT, 80f);
        toasterLayout.setLayoutParams(lp3);
        toasterLayout.setOrientation(LinearLayout.HORIZONTAL);
        toasterLayout.setPadding(10, 0, 10, 0);
        toasterLayout.setBackgroundColor(0xff000000);
        // An alpha of 99 out of 255 gives the black background about 39% opacity.
        toasterLayout.getBackground().setAlpha(99);

        ImageView arrows = new ImageView(this);
        FrameLayout.LayoutParams lp11 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        arrows.setLayoutParams(lp11);
        arrows.setPadding(0, 5, 5, 5);
        arrows.setImageResource(android.R.drawable.ic_dialog_info);

        toastText = new TextView(this);
        FrameLayout.LayoutParams lp12 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        toastText.setLayoutParams(lp12);
        toastText.setGravity(Gravity.CENTER);
        toastText.setTextColor(0xFFFFFFFF);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The singular word is chosen for 1 second or less.
        toastText.setText(String.format(locales.closeAdToast, time, (time) <= 1 ? locales.sec : locales.secs));

        toasterLayout.addView(arrows);
        toasterLayout.addView(toastText);
        toast = new Toast(getApplicationContext());
        toast.setView(toasterLayout);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * After the delay between the toast display and the actual button appearance has expired,
     * displays the skip button
     */
    private void showCloseButton() {
        ImageView closeButton = new ImageView(this);
        FrameLayout.LayoutParams lp11 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        closeButton.setLayoutParams(lp11);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setAdjustViewBounds(true);
        layout.addView(closeButton);
        AnimationFactory.fadeIn(closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Cancels the toast object and hides the activity
     */
    public void close() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // onPause is called directly so a manual close, a timer close and an error all share one
        // exit path: hide the layout, animate out, then finish. Because the toast is set to null
        // first, the skip timer's onFinish will not add a close button after closing has begun.
        onPause();
    }

    /**
     * Displays the interstitial according to the animation defined in the slot
     */
    private void showLayout() {
        switch (data.getSlot().getAnimation()) {
            case FADE: {
                layout.startAnimation(AnimationFactory.fadeInAnimation(1000,1));
                break;
            }
            case FLIP_FROM_LEFT:
            case SLIDELEFT: {
                layout.startAnimation(AnimationFactory.inFromLeftAnimation(1000,null));
                break;
            }
            case FLIP_FROM_RIGHT:
            case SLIDERIGHT: {
                layout.startAnimation(AnimationFactory.inFromRightAnimation(1000,null));
                break;
            }
            case CURLUP:
            case SLIDEUP: {
                layout.startAnimation(AnimationFactory.inFromBottomAnimation(1000,null));
                break;
            }
            case CURLDOWN:
            case SLIDEDOWN: {
                layout.startAnimation(AnimationFactory.inFromTopAnimation(1000,null));
                break;
            }
        }
        // The toast is created only once. After close() has set it to null, this check would build
        // a new one if showLayout ran again.
        if (toast == null) {
            setToaster();
            toast.show();
        }
        // Both timers start when the content becomes visible, not when the activity is created.
        addCountDownTimers();
    }

    /**
     * Create the decrement timers to display the close/skip ad button
     */
    private void addCountDownTimers() {
        // closeButtonStartTime is the asset's seconds times 1000, so -1 second arrives as -1000
        // and means no skip button at all; 0 shows the button at once; any other value counts down
        // first. The int cast keeps the switch valid for a long.
        switch ((int) closeButtonStartTime) {
            // With no skip button the ad can only end through the close timer, an error or a
            // failed image load.
            case -1 * 1000: break;
            case 0: {
                showCloseButton();
                break;
            }
            default: {
                int time = (int) (closeButtonStartTime / 1000);
                // This replaces the auto-close text that setToaster wrote with the skip countdown
                // text.
                toastText.setText(String.format(locales.skipAdToast, time, (time) <= 1 ? locales.sec : locales.secs));
                addSkipCountDownTimer();
            }
        }
        // The close timer runs whatever the skip setting is, so the ad always closes after
        // closeStartTime.
        addCloseCountDownTimer();
    }

    /**
     * After a delay, a timer will try to close the interstitial
     */
    private void addCloseCountDownTimer() {
        closeTimer = new CountDownTimer(closeStartTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                close();
            }
        }.start();
    }


    /**
     * After a delay, this method will allow the end user to close the ad
     */
    private void addSkipCountDownTimer() {
        new CountDownTimer(closeButtonStartTime, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (toast != null) {
                    // The division rounds down, so while 1999 ms remain the toast shows 1.
                    int time = (int) (millisUntilFinished / 1000);
                    toastText.setText(String.format(locales.skipAdToast, time, (time) <= 1 ? locales.sec : locales.secs));
                    // show() is called again on each tick to keep the toast on screen for the
                    // whole countdown.
                    toast.show();
                }
            }

            @Override
            public void onFinish() {
                // A null toast means close() has already run, so no button is added to an ad that
                // is on its way out.
                if (toast != null) {
                    toastText.setText(String.format(locales.skipAdToast, 0, locales.sec));
                    showCloseButton();
                }
            }
        }.start();
    }


	@Override
	public void onImageSuccess(ImageView content) {
        showLayout();
	}


	@Override
	public void onImageFailure(Throwable error, ErrorType type) {
        if (error.getMessage() != null) {
            Logger.d(error.getMessage());
        }
        // When the image fails to load, the ad closes instead of showing an empty view.
        close();

	}
}
