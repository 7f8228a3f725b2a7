/*
 * Declares the one method through which a CampaignDetailActivity instance receives its injected
 * dependencies.
 */
package com.cydalin.android.activities.campaignDetail;

public interface CampaignDetailActivity_GeneratedInjector {
  void injectCampaignDetailActivity(CampaignDetailActivity campaignDetailActivity);
}
