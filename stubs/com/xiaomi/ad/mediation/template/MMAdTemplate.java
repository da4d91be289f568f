/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: loads one template ad for its
 * code id, to be shown in the container that its MMAdConfig names.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdStandIn;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {

	private final String codeId;

	public MMAdTemplate(Context context, String codeId) {
		this.codeId = codeId;
	}

	public void onCreate() {
	}

	public void load(final MMAdConfig config, final TemplateAdListener listener) {
		MMAdStandIn.load(codeId, new MMAdStandIn.LoadCallback() {
			@Override
			public void onLoaded() {
				List<MMTemplateAd> ads = new ArrayList<MMTemplateAd>();
				ads.add(new MMTemplateAd(codeId, config));
				listener.onTemplateAdLoaded(ads);
			}

			@Override
			public void onError(MMAdError error) {
				listener.onTemplateAdLoadError(error);
			}
		});
	}

	public interface TemplateAdListener {
		void onTemplateAdLoaded(List<MMTemplateAd> ads);

		void onTemplateAdLoadError(MMAdError error);
	}
}
