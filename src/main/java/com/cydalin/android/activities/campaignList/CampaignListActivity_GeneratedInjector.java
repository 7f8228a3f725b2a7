/*
 * Declares the one method through which a CampaignListActivity instance receives its injected
 * dependencies.
 */
package com.cydalin.android.activities.campaignList;

public interface CampaignListActivity_GeneratedInjector {
  void injectCampaignListActivity(CampaignListActivity campaignListActivity);
}
