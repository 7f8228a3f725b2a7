/*
 * Toggles following of an Actor by calling the unfollow or follow endpoint according to its
 * current flag, then flipping that flag on the same object and returning it.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.model.Actor
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class PostActorFollowToggleUseCase @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun fanActorToggle(actor: Actor): Result<Actor> {
        return try {
            val willBeFanning = !actor.isFollowing

            if (!willBeFanning) {
                apiService.deleteMeFollow(actor.id)
            } else {
                apiService.postMeFollow(actor.id)
            }

            // The flag changes only after the request returns, so if it throws, the caller's actor
            // keeps its old state.
            actor.isFollowing = willBeFanning

            Result.Success(actor)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
