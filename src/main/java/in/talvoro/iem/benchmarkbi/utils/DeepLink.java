/*
 * Builds a deep link for one news item or document and shares it through the Branch SDK. Both
 * public entry points first call setBranchDetails, which fills buo, lp and shareSheetStyle; until
 * then those fields are null. linkShare shows Branch's own share sheet, while shareDocument turns
 * a local file into a content URI, waits for a short link to be created asynchronously and then
 * opens a system chooser carrying both. The context passed in is cast to Activity on both paths,
 * so it must be one.
 */
package in.talvoro.iem.benchmarkbi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.File;

public class DeepLink {
	public String news_Id;
	public String heading;
	String messageBody;
	String category;
	Context context;
	BranchUniversalObject buo;
	LinkProperties lp;
	ShareSheetStyle shareSheetStyle;
	private final static String TAG="DeepLink";
	/**
	 * Leaves category null, so links built from this instance carry no category metadata.
	 */
	public DeepLink(Context context, String news_Id, String heading, String messageBody) {
		this.news_Id = news_Id;
		this.heading = heading;
		this.messageBody = messageBody;
		this.context = context;
	}
	public DeepLink(Context context, String news_Id, String heading, String messageBody,String category) {
		this.news_Id = news_Id;
		this.heading = heading;
		this.messageBody = messageBody;
		this.category=category;
		this.context = context;
	}

	/**
	 * Each call rebuilds the link objects from the current news_Id and heading before the sheet is
	 * shown.
	 */
	public void linkShare(){
		setBranchDetails(news_Id, heading);
		buo.showShareSheet((Activity) context, lp, shareSheetStyle,
				new Branch.BranchLinkShareListener()
					{
						@Override
						public void onShareLinkDialogLaunched() {
						}
						@Override
						public void onShareLinkDialogDismissed() {
						}
						@Override
						public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
							// Only the share result is logged; the other callbacks do nothing.
							Log.i("NVPA", "shared link : "+sharedLink+" shared channel : "+sharedChannel);
						}
						@Override
						public void onChannelSelected(String channelName) {
						}
					});
	}
	/**
	 * A category that is non-null and not blank after trimming adds "category" metadata; a null,
	 * empty or whitespace-only category falls back to setBuo, which builds the same object without
	 * it.
	 */
	private void setBranchDetails(String NEWS_ID, String Heading) {
		if (category!= null) {
			if (!category.trim().isEmpty()) {
				buo = new BranchUniversalObject().setCanonicalIdentifier(NEWS_ID)
						.setTitle("IBPS Guide").setContentDescription(Filler.removeExtenstion(Heading))
						.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
						.addContentMetadata("NEWS_ID", NEWS_ID).addContentMetadata("category", category)
						.addContentMetadata("fileName", Heading);
			}else setBuo(NEWS_ID, Heading);
		}else   setBuo(NEWS_ID,Heading);
		// Stage "2" and the desktop URL are fixed here, so every link shared from this class sends
		// desktop visitors to the same store page.
		lp = new LinkProperties().setFeature("share").setStage("2")
				.addControlParameter("$desktop_url","https://play.google.com/store/apps/details?id=in.talvoro.iem.benchmarkbi&hl=en");
		shareSheetStyle = new ShareSheetStyle(context, "IBPS Guide", messageBody)
				.setCopyUrlStyle(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
				.setMoreOptionStyle(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_search), "Show more")
				.addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
				.addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER)
				.addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
				.addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL);
	}

	private void setBuo(String NEWS_ID,String Heading) {
		buo = new BranchUniversalObject().setCanonicalIdentifier(NEWS_ID)
				.setTitle("IBPS Guide").setContentDescription(Filler.removeExtenstion(Heading))
				.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
				.addContentMetadata("NEWS_ID", NEWS_ID)
				.addContentMetadata("fileName", Heading);
	}
	  /**
	   * The URI is resolved before the link exists, so an inaccessible file fails here before any
	   * network call.
	   */
	  public void shareDocument(File inFile) {
		Uri uri = FileProvider.getUriForFile(context,Constants.AUTHORITY,inFile);
		setBranchDetails(news_Id,heading);
		buo.generateShortUrl(context.getApplicationContext(), lp, new Branch.BranchLinkCreateListener() {
			@Override
			public void onLinkCreate(String url, BranchError error) {
				// Runs when Branch returns the short link; the chooser gets the link as text and
				// the file as a PNG stream, and FLAG_GRANT_READ_URI_PERMISSION lets the chosen app
				// open the content URI.
				Intent intent = (ShareCompat.IntentBuilder.from((Activity)context))
						.setText(url).setType("image/png").setStream(uri).createChooserIntent()
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent);
				Log.i(TAG, "shareDocument: URI "+String.valueOf(uri));
			}
		});
	}
}
