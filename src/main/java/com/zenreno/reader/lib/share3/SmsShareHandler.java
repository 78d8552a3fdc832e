/*
 * Shares by SMS: buildShareContent stores the text from buildSmsText in shareParams, and
 * performShare hands that text to a messaging app through an intent. isLocalShare and checkNetwork
 * always return true and doShare returns false, so no token or network state is consulted.
 */
package com.zenreno.reader.lib.share3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareCallback;

public class SmsShareHandler extends ShareChannel {

    public SmsShareHandler(Activity context, ShareParams shareParams) {
        super(context, shareParams);
    }

    /**
     * Joins title, content and share URL, then cuts the content and then the title to fit 70
     * characters; the URL is never cut. Example: for joined text of length 115 with 60 characters
     * of content, delta = min(60, 115 - 70) = 45, which keeps 15 characters of content.
     */
    public static String buildSmsText(ShareParams shareParams) {
        String rawTitle = shareParams.getString("title");
        String rawDownloadUrl = shareParams.getString("shareUrl");
        String rawContent = shareParams.getString("content");

        StringBuilder builder = new StringBuilder();
        appendPart(builder, rawTitle);
        appendPart(builder, rawContent);
        appendPart(builder, rawDownloadUrl);

        // Shorten the content first, then the title, to fit 70 characters
        if (builder.length() > 70) {
            String fixedContent;
            // Requires rawContent to be non-null once the text exceeds 70; rawTitle likewise in
            // the second step.
            int delta = Math.min(rawContent.length(), builder.length() - 70);
            fixedContent = rawContent.substring(0, rawContent.length() - delta);

            builder = new StringBuilder();
            appendPart(builder, rawTitle);
            appendPart(builder, fixedContent);
            appendPart(builder, rawDownloadUrl);

            if (builder.length() > 70) {
                String fixedTitle;
                delta = Math.min(rawTitle.length(), builder.length() - 70);
                // If the text is still over 70 with the title cut to empty, it is returned at that
                // length.
                fixedTitle = rawTitle.substring(0, rawTitle.length() - delta);

                builder = new StringBuilder();
                appendPart(builder, fixedTitle);
                appendPart(builder, fixedContent);
                appendPart(builder, rawDownloadUrl);
            }
        }

        return builder.toString();
    }

    @Override
    public boolean isLocalShare() {
        return true;
    }

    @Override
    protected boolean doShare(ShareParams shareParams, ShareCallback callback) {
        return false;
    }

    @Override
    public void buildShareContent(ShareParams shareParams) {
        shareParams.setText(buildSmsText(shareParams));
    }

    @Override
    public boolean checkNetwork() {
        return true;
    }

    @Override
    public void performShare(ShareParams shareParams) {
        try {
            // From KitKat on, a plain-text ACTION_SEND is aimed at the default SMS app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String defaultApplication = Telephony.Sms.getDefaultSmsPackage(getContext());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareParams.getText());
                // With no default SMS app, no package is set and the system chooses among the apps
                // that accept the intent.
                if (defaultApplication != null) {
                    intent.setPackage(defaultApplication);
                }
                // NEW_TASK allows startActivity from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                // Before KitKat, an sms: view intent carries the text in the sms_body extra.
                Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
                mmsIntent.setData(Uri.parse("sms:"));
                mmsIntent.putExtra("sms_body", shareParams.getText());
                mmsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(mmsIntent);
            }

            String eventId = "fxfsy_all_all_" + getShareSource();

            if ("self".equals(this.shareParams.getString("from"))) {
                String selfEventId = "fxfsy_all_all_" + getShareSource();
            }

            if ("activity".equals(this.shareParams.getString("from"))) {
                String activityEventId = "fxfsy_all_hd_" + getShareSource();
            }
        } catch (ActivityNotFoundException e) {
            // Thrown when no app handles the intent; the user sees a toast and the exception goes
            // no further.
            Toast.makeText(getContext(), getContext().getString(R.string.share_no_share_app), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean requiresTitle() {
        return false;
    }

    @Override
    public String getThumbUrl() {
        // No thumbnail URL is offered for SMS.
        return null;
    }
}
