/*
 * Builds sharing intents for email and for social apps. The email builder prefers a mailto SENDTO
 * intent and falls back to a chooser over ACTION_SEND. The chooser builder asks the package
 * manager for every ACTION_SEND handler and gives each one its own targeted intent, with text
 * chosen per package. The show and video overloads fill string and raw-resource templates and pass
 * the results down to the full chooser builder.
 */
package com.veltavo.apl.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;

import com.veltavo.apl.R;
import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.model.videoplayer.Payload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
  public static Intent createEmailIntent(final Context context, final String toAdr,
      final String subject, final String message) {
    Intent sendTo = new Intent(Intent.ACTION_SENDTO);
    // Each part is URI-encoded, so spaces, ampersands and question marks in the text do not break
    // the mailto query.
    String uriText = "mailto:" + Uri.encode(toAdr) + "?subject="
        + Uri.encode(subject) + "&body=" + Uri.encode(message);
    Uri uri = Uri.parse(uriText);

    sendTo.setData(uri);
    List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(
        sendTo, 0);
    // When nothing resolves the mailto URI, a plain send intent with the RFC 822 type is wrapped
    // in a chooser instead; otherwise the SENDTO intent is returned as it is.
    if (handlers.isEmpty()) {
      Intent send = new Intent(Intent.ACTION_SEND);
      send.setType("message/rfc822");
      send.putExtra(Intent.EXTRA_EMAIL, new String[] { toAdr });
      send.putExtra(Intent.EXTRA_SUBJECT, subject);
      send.putExtra(Intent.EXTRA_TEXT, message);
      final String title = context.getString(R.string.select_preferred_intent);
      sendTo = Intent.createChooser(send, title);
    }
    return sendTo;
  }

  public static Intent createSoMeChooser(final Context context,
      final String toAdr, final String subject, final String shortMessage,
      final String longMessage, final String uri) {
    // An empty short message is rejected with an exception, since it is the default text for most
    // targets.
    if (shortMessage.equals("")) {
      throw new RuntimeException("Nothing to send with ACTION_SEND");
    }
    final String title = context.getString(R.string.select_preferred_intent);
    Intent chooserIntent = null;

    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    List<Intent> targetIntents = new ArrayList<Intent>();
    List<ResolveInfo> handlers = context.getPackageManager()
        .queryIntentActivities(send, 0);
    if (!handlers.isEmpty()) {
      for (ResolveInfo ri : handlers) {
        // One targeted intent per package that handles ACTION_SEND
        String packageName = ri.activityInfo.packageName;
        Intent targetIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The subject is always set, and the recipient only when toAdr is non-null.
        targetIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (toAdr != null) {
          targetIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { toAdr });
        }
        // The first special-cased package gets HTML text built from longMessage when there is one;
        // the second gets only the uri and is skipped when there is none; every other package gets
        // the short message as plain text.
        if (packageName.equals("com.google.android.gm")
            && (longMessage != null)) {
          targetIntent.setType("text/html");
          targetIntent.putExtra(Intent.EXTRA_TEXT,
              Html.fromHtml(longMessage));
        }
        else if (packageName.equals("com.facebook.katana")) {
          if (uri == null)
            continue; // Facebook is left out when no uri is provided
          targetIntent.setType("text/plain");
          targetIntent.putExtra(Intent.EXTRA_TEXT, uri);

        } else {
          targetIntent.setType("text/plain");
          targetIntent.putExtra(Intent.EXTRA_TEXT, shortMessage);
        }
        // Pinning the package sends each intent to exactly that app.
        targetIntent.setPackage(packageName);
        targetIntents.add(targetIntent);
      }
      // The last targeted intent becomes the chooser's main target and the rest become initial
      // intents, so each handler appears once; with no handlers at all the method returns null.
      chooserIntent = Intent.createChooser(
          targetIntents.remove(targetIntents.size() - 1), title);
      chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
          targetIntents.toArray(new Parcelable[0]));
    }
    return chooserIntent;
  }

  public static Intent createSoMeChooser(final Context context,
      final String subject, final String shortMessage,
      final String longMessage, final String uri) {
    return createSoMeChooser(context, null, subject,
        shortMessage, longMessage, uri);
  }

  public static Intent createSoMeChooser(final Context context, Objects show) {
    final String message = String.format(context.getString(R.string.share_show), 
                                         show.getName(), 
                                         show.getShowsite_url());
    final String subject = String.format(context.getString(R.string.share_long_show_subject), 
                                         show.getName());
    // The raw template takes six positional arguments in this order: subject, show page link,
    // about text, about image link, app about page and app download page.
    final String longMessage = String.format(readRawResource(context, R.raw.share_long_content),
                                         subject, 
                                         show.getShowsite_url(), 
                                         show.getAbout(), 
                                         show.getAbout_image_url(),
                                         Constants.APP_ABOUT_PAGE, 
                                         Constants.APP_DOWNLOAD_PAGE);
    return createSoMeChooser(context, 
                                 subject, 
                                 message,
                                 longMessage,
                                 show.getShowsite_url());
  }

  public static Intent createSoMeChooser(final Context context,
      Payload video) {
    final String message = String.format(context.getString(R.string.share_video), 
                                         video.getSeries_title(), 
                                         video.getEpisode_title(), 
                                         video.getHref());
    final String subject = String.format(context.getString(R.string.share_long_video_subject),
                                         video.getSeries_title(), 
                                         video.getEpisode_title());
    // Uses the same raw template as the show overload, filled with the video link, description and
    // thumbnail in place of the show fields.
    final String longMessage = String.format(readRawResource(context, R.raw.share_long_content),
                                         subject,
                                         video.getHref(),
                                         video.getDescription(),
                                         video.getThumbnail_url(),
                                         Constants.APP_ABOUT_PAGE, 
                                         Constants.APP_DOWNLOAD_PAGE);
    return createSoMeChooser(context,
                                 subject,
                                 message,
                                 longMessage,
                                 video.getHref());
  }
  
  public static String readRawResource(final Context context, int resid) {
    InputStream is = context.getResources().openRawResource(resid);
    // Reads in 8192-byte chunks until the end of the stream, then decodes all bytes as UTF-8.
    byte[] buf = new byte[8192];
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Stays empty if reading fails, since both exceptions are swallowed; the stream is closed in
    // finally either way.
    String message = "";
    try {
      int len;
      do {
        len = is.read(buf);
        if (len > 0)
          bytes.write(buf, 0, len);
      } while (len >= 0);
      message = bytes.toString("utf-8");
    } catch (UnsupportedEncodingException e) {
    } catch (IOException e) {  
    } finally {
      try {
        is.close();
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }
    return message;
  }
}
