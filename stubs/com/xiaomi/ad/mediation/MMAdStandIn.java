/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: the part that its ads share.
 * Loads are answered on the main looper and an ad shows as a plain view, so that the agents run.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdStandIn {

	private static final int ERROR_NOT_INITED = 1;
	private static final int ERROR_EMPTY_CODE_ID = 2;

	public interface LoadCallback {
		void onLoaded();

		void onError(MMAdError error);
	}

	/**
	 * Answers a load on the main looper, posted: an error when the SDK is not set up or the code id
	 * is empty, else loaded.
	 */
	public static void load(final String codeId, final LoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!MiMoNewSdk.isInited()) {
					callback.onError(new MMAdError(ERROR_NOT_INITED, "sdk is not inited"));
				} else if (codeId == null || codeId.length() == 0) {
					callback.onError(new MMAdError(ERROR_EMPTY_CODE_ID, "code id is empty"));
				} else {
					callback.onLoaded();
				}
			}
		});
	}

	/**
	 * A plain ad: a solid colour with the word Ad and its code id, which reports a tap to onClick,
	 * and, when onClose is given, a control labelled Close that reports to it.
	 */
	public static View adView(Context context, String codeId, final Runnable onClick, final Runnable onClose) {
		FrameLayout adView = new FrameLayout(context);
		TextView text = new TextView(context);
		text.setText("Ad " + codeId);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(0xFF1565C0);
		text.setGravity(Gravity.CENTER);
		text.setPadding(48, 48, 48, 48);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.run();
			}
		});
		adView.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (onClose != null) {
			Button close = new Button(context);
			close.setText("Close");
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClose.run();
				}
			});
			adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		}
		return adView;
	}

	/**
	 * Lays a full-screen ad over the activity's content.
	 */
	public static void showOver(Activity activity, View adView) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void remove(View adView) {
		if (adView != null && adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
	}
}
