/*
 * A share picker dialog. It shows a grid of share channels. A tap goes through
 * ShareItemClickListener, which builds a ShareChannel for the chosen key, stores it in
 * shareHandler and passes this dialog to it as the ShareCallback. The dialog works on a clone of
 * the caller's ShareParams when cloning succeeds. Success is routed to the onShareFinished hook.
 * Failure runs the stored channel's share again.
 */
package com.zenreno.reader.lib.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.module.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener, ShareCallback {
	private GridView gridView;
	ShareChannel shareHandler;
	ShareParams shareParams;
	
	public ShareDialog(Context context, ShareParams item) {
		super(context);
		// ShareItemClickListener passes the owner activity to the factory. With a non-Activity
		// context, the owner stays null.
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(true);
		try {
			// Falls back to sharing the caller's object when clone throws.
			shareParams = (ShareParams) item.clone();
		} catch (CloneNotSupportedException e) {
			Logger.debug("Share# clone not support");
			shareParams = item;
		}
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.share_gridview);
		gridView.setAdapter(new ShareItemAdapter(getContext(), buildShareItems()));
		gridView.setOnItemClickListener(new ShareItemClickListener(this));

		findViewById(R.id.share_btn_cancel).setOnClickListener(this);
	}

	/**
	 * 分享列表
	 */
	private ArrayList buildShareItems() {
		// The array must hold at least six labels, read by index in the same order as the keys
		// below. Fewer throws ArrayIndexOutOfBoundsException.
		String[] keys = getContext().getResources().getStringArray(R.array.share_items1);
		ArrayList iconResIdList = new ArrayList();
		List<String> shareList = new ArrayList<String>();
		List<String> typeNames = new ArrayList<String>();

		iconResIdList.add(R.drawable.share_standard_icon_wechatmoments);
		shareList.add("wechat_timeline");
		typeNames.add(keys[0]);

		iconResIdList.add(R.drawable.share_standard_icon_wechatfriend);
		shareList.add("wechat");
		typeNames.add(keys[1]);

		iconResIdList.add(R.drawable.share_standard_icon_sinaweibo);
		shareList.add("sina");
		typeNames.add(keys[2]);
		
		iconResIdList.add(R.drawable.share_standard_icon_qq);
		shareList.add("qq");
		typeNames.add(keys[3]);

		iconResIdList.add(R.drawable.share_standard_icon_sms);
		shareList.add("sms");
		typeNames.add(keys[4]);

		iconResIdList.add(R.drawable.share_standard_icon_other);
		shareList.add("more");
		typeNames.add(keys[5]);

		// The three parallel lists are copied to arrays and matched by index, so entry i of each
		// array describes one cell.
		int[] iconResId = new int[iconResIdList.size()];
		String[] sharedIds = new String[shareList.size()];
		String[] typeLabels = new String[typeNames.size()];
		
		for (int i = 0; i < iconResIdList.size(); i++) {
			iconResId[i] = (Integer) iconResIdList.get(i);
		}

		sharedIds = shareList.toArray(sharedIds);
		typeLabels = typeNames.toArray(typeLabels);

		ArrayList items = new ArrayList();
		for (int i = 0; i < typeLabels.length; i++) {
			ShareItem si = new ShareItem();
			si.label = typeLabels[i];
			si.iconRes = iconResId[i];
			si.shareKey = sharedIds[i];
			// Every grid item is ARTICLE, replacing ShareItem's SCREEN_SHOT default.
			si.type = ShareContentType.ARTICLE;
			items.add(si);
		}

		return items;
	}

	/**
	 * Ignores its argument and calls the stored channel again with this dialog as the callback. It
	 * does nothing before a channel has been picked.
	 */
	public void shareAgain(ShareParams item) {
		if (shareHandler != null) {
			shareHandler.share(this);
		}
	}

	@Override
	public void onSuccess(Object extra) {
		onShareFinished((ShareParams) extra);
	}
	
	/**
	 * Empty hook for subclasses. onSuccess casts its extra to ShareParams before calling it.
	 */
	public void onShareFinished(ShareParams item) {
	}

	@Override
	public void onFailure(Object extra) {
		this.shareAgain((ShareParams) extra);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_btn_cancel:
				dismiss();
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);
		// initViews needs the inflated layout to find the grid and the cancel button.
		initViews();
	}
}
