/*
 * Declares the members-injection method Dagger uses to fill an InviteFriendsActivity's injected
 * fields.
 */
package com.cydalin.android.activities.invite;

// Injection for com.cydalin.android.activities.invite.InviteFriendsActivity
public interface InviteFriendsActivity_GeneratedInjector {
  void injectInviteFriendsActivity(InviteFriendsActivity inviteFriendsActivity);
}
