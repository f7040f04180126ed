/*
 * Shows app-styled modal messages in a Dialog with a custom layout instead of the platform title
 * bar. init inflates the layout, wires up the title, the plain text view and the web view, and
 * sets up the OK button. The setters fill the title and switch between plain and HTML content,
 * returning this so calls can be chained. The static displayMessage helpers build, fill and show a
 * box in one call.
 */
package com.veltavo.apl.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.veltavo.apl.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MessageBox extends Dialog {
  private	 TextView mTitle=null;
  private	 TextView mContent=null;
  private  WebView  mStyledContent=null;
	public MessageBox(Context context) {
		super(context);
		init(false, null);
	}
	public MessageBox(Context context, View.OnClickListener onOKListener) {
    super(context);
    init(false, onOKListener);
  }

	/**
	 * Both constructors pass false, so the back key does not close the box unless setCancelableX
	 * changes it.
	 */
	protected void init(boolean cancelable, View.OnClickListener onOKListener) {
		// The no-title feature must be requested before setContentView, which is why this step
		// comes first.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		LayoutInflater inflater = getLayoutInflater();
		View dlg=inflater.inflate(R.layout.message_dialog, null);
    mTitle= (TextView)dlg.findViewById(R.id.message_dialog_title_text);
    mContent= (TextView)dlg.findViewById(R.id.message_dialog_text);
    mStyledContent=(WebView) dlg.findViewById(R.id.message_dialog_styled_text);
		setContentView(dlg);
		setCancelable(cancelable);
		
		final Button okBtn=(Button)dlg.findViewById(android.R.id.button1);
		// With no listener the OK button just dismisses the box; a supplied listener replaces
		// that, so it has to dismiss the box itself if that is wanted.
		if (onOKListener==null) {
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			okBtn.setOnClickListener(onOKListener);
		}
		okBtn.setOnTouchListener(new View.OnTouchListener() {
			// Backup old color
			private int mColor=((ColorDrawable) okBtn.getBackground()).getColor();
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundColor(v.getResources().getColor(R.color.gray_square_image_button_pressed));
					}else if(event.getAction() == MotionEvent.ACTION_CANCEL ||event.getAction() == MotionEvent.ACTION_UP ) {
						v.setBackgroundColor(mColor);
					}
		    	// Not consumed, so click handling still happens
		    	return false;
		    }
		});
    
    // Lets long plain text scroll inside the text view.
    mContent.setMovementMethod(ScrollingMovementMethod.getInstance());

	}
	
	/**
	 * Routed to the layout's title view, since the window title is turned off in init.
	 */
	public void setTitle(CharSequence title) {
    mTitle.setText(title);
	}
  @Override
	public void setTitle(int title) {
    mTitle.setText(title);
	}
	public MessageBox setTitleX(int title) {
	  setTitle(title);
	  return this;
	}
	public MessageBox setMessage(CharSequence message) {
    mContent.setText(message);
    mContent.setVisibility(View.VISIBLE);
    mStyledContent.setVisibility(View.GONE);
		return this;
	}
  public MessageBox setMessageStyled(String message) {
    // The HTML is percent-encoded with Uri.encode before loadData, and the web view is shown in
    // place of the plain text view.
    mStyledContent.loadData(Uri.encode(message), "text/html", null);
    mContent.setVisibility(View.GONE);
    mStyledContent.setVisibility(View.VISIBLE);
    WebSettings ws= mStyledContent.getSettings();
    ws.setBuiltInZoomControls(true);
    ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    // setTextZoom is looked up by reflection; fall back to setTextSize where it is missing
    try 
    {
      Method m= ws.getClass().getMethod("setTextZoom", Integer.TYPE);
      // 75 is a percentage of the normal text size; any other reflection failure is only printed
      // and leaves the zoom as it was.
      m.invoke(ws, 75);
    } 
    catch (NoSuchMethodException e)
    {
      ws.setTextSize(WebSettings.TextSize.SMALLER);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return this;
  }
	
	public MessageBox setCancelableX(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}
	
	
	public static void displayMessage(Context c, String title, String message) {
		displayMessage(c, title, message, (View.OnClickListener)null);
	}
	
	public static void displayMessage(Context c, int titleRes, int messageRes) {
		displayMessage(c, titleRes, messageRes, (View.OnClickListener)null);
	}
	
	public static void displayMessage(Context c, String title, String message, View.OnClickListener onOK) {
		MessageBox mb = new MessageBox(c, onOK);
		mb.setTitle(title);
		mb.setMessage(message);
		mb.show();
	}
	
	public static void displayMessage(Context c, int titleRes, int messageRes, View.OnClickListener onOK) {
		MessageBox mb = new MessageBox(c, onOK);
		mb.setTitle(titleRes);
    // Sets the text view directly rather than through setMessage, so the visibility of the two
    // content views stays as the layout defines it.
    mb.mContent.setText(messageRes);
		mb.show();
	}
}
