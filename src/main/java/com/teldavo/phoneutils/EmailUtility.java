package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility used to send an email from {@link Activity}.
 * @see #sendEmail(String[], String, String, MIMEType, String[], String[])
 */
public class EmailUtility
{
	/**
	 * Starts email composers for this activity, with or without attachments.
	 */
	private Activity activity;

	/**
	 * Matched against lower-cased package and activity names, so it must be lower-case to ever
	 * match.
	 */
	public static String EMAIL_INTENT_KEY = "gmail";
	
	public EmailUtility(Activity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * <p>
	 * Sends the mail from device using pre installed email clients.
	 * </p>
	 * <p>
	 * You may be passing <code>NULL</code> values for the parameters
	 * <ul>
	 * <li>Recepients: To whom you would like to send</li>
	 * <li>subject: subject of the mail</li>
	 * <li>mailBody: content of the mail</li>
	 * <li>mimeType: defines the format/type of mail data</li>
	 * <li>CCRecepients: To email addresses as cc</li>
	 * <li>BCCRecepients: To email addresses as bcc</li>
	 * </ul>
	 * </p>
	 * <p>
	 * {@link Intent} <code>mailIntent</code> is initialized with action
	 * <code>ACTION_SEND</code>.
	 * </p>
	 * <p>
	 * {@link PackageManager#queryIntentActivities(Intent, int)} method is used
	 * get {@link List} of {@link ResolveInfo}. The first one whose package or
	 * activity name contains {@link #EMAIL_INTENT_KEY} is set with
	 * {@link Intent#setPackage(String)}.
	 * </p>
	 * Finally {@link Activity#startActivity(Intent)} to launch email function
	 * from device
	 * 
	 * 
	 * @param Recepients
	 * @param subject
	 * @param mailBody
	 * @param mimeType
	 * @param CCRecepients
	 * @param BCCRecepients
	 */
	public void sendEmail(String[] Recepients, String subject, String mailBody, MIMEType mimeType,
			String[] CCRecepients, String[] BCCRecepients) throws Exception
	{
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		/*
		 * Launch in a new task.
		 */
		mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		/*
		 * Keep the mail activity out of the recents list.
		 */
		mailIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// An empty recipient array is left out rather than sent as an empty extra.
		if (Recepients != null && Recepients.length > 0)
			mailIntent.putExtra(Intent.EXTRA_EMAIL, Recepients);

		if (subject != null)
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		if (mailBody != null)
			mailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

		if (BCCRecepients != null)
			mailIntent.putExtra(Intent.EXTRA_BCC, BCCRecepients);

		if (CCRecepients != null)
			mailIntent.putExtra(Intent.EXTRA_CC, CCRecepients);


		// With no MIME type given, text/plain is used.
		mailIntent.setType(mimeType != null ? mimeType.mimeType : "text/plain");
		PackageManager pm = activity.getPackageManager();
		// Queried after the type is set so only apps handling this type and action are found.
		List<ResolveInfo> matches = pm.queryIntentActivities(mailIntent, 0);

		// With no match for the key, the package stays unset and the system chooses the handler.
		if (!matches.isEmpty())
		{

			for (ResolveInfo resolveInfo : matches)
			{
				/*
				 * Prefer the first app whose package or activity name contains the key word.
				 */
				if ((resolveInfo.activityInfo.packageName.toLowerCase().contains(EMAIL_INTENT_KEY)
						|| resolveInfo.activityInfo.name.toLowerCase().contains(EMAIL_INTENT_KEY)))
				{
					mailIntent.setPackage(resolveInfo.activityInfo.packageName);
					break;
				}
			}
			
		}

		// Throws ActivityNotFoundException if no app can handle the intent; the method declares
		// Exception.
		activity.startActivity(mailIntent);
	}
	
	/**
	 * Same as sendEmail, but it attaches the given files and launches for a result using request
	 * code 585.
	 */
	public void sendEmailWithAttachMents(String[] Recepients, String subject, String mailBody, MIMEType mimeType,
			String[] CCRecepients, String[] BCCRecepients, String[] arrayFiles) throws Exception
	{
		
		int attachment = arrayFiles != null ? arrayFiles.length : 0;
		
		Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		/*
		 * Launch in a new task.
		 */
		mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		/*
		 * Keep the mail activity out of the recents list.
		 */
		mailIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if (Recepients != null && Recepients.length > 0)
			mailIntent.putExtra(Intent.EXTRA_EMAIL, Recepients);

		if (subject != null)
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		if (mailBody != null)
			mailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

		if (BCCRecepients != null)
			mailIntent.putExtra(Intent.EXTRA_BCC, BCCRecepients);

		if (CCRecepients != null)
			mailIntent.putExtra(Intent.EXTRA_CC, CCRecepients);


		mailIntent.setType(mimeType != null ? mimeType.mimeType : "text/plain");
		
		if (attachment > 0)
		{
			ArrayList<Uri> listUris = new ArrayList<Uri>();
			
			for (String path : arrayFiles)
			{
				// Null or empty paths are skipped without stopping the loop.
				if (path != null && !TextUtils.isEmpty(path))
				{
					File file;
					Uri uri = null;
					
					try
					{
						file = new File(path);
						uri = CommonUtils.getUri(activity, file);
					}
					catch (Exception e)
					{
						// files that cannot be resolved are skipped
					}
					
					if (uri != null)
						listUris.add(uri);
					
				}
				
			}

			// EXTRA_STREAM is set only when at least one file resolved to a Uri.
			if (listUris.size() > 0)
				mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listUris);
			
		}

		activity.startActivityForResult(mailIntent, 585);
	}
}
