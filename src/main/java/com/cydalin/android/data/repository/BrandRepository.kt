/*
 * Wraps the brand calls of ApiService so that each suspend method returns a Result instead of
 * throwing. A successful call's value is wrapped in Result.Success, and any Exception becomes
 * Result.Error. The class keeps no state besides the injected service, and page numbers pass
 * straight through. Only the follow toggle changes its input: it flips the brand's isFollowing
 * flag once the server call returns.
 */
package com.cydalin.android.data.repository

import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

/**
 * The injector supplies the ApiService that every method forwards to.
 */
class BrandRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun brandsLikedPresent(presentId: String, page: Int) : Result<List<Brand>> {
        // The try is used as an expression, so whichever branch runs supplies the returned Result.
        return try {
            val result = apiService.getBrandsLikedPresent(presentId, page)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun brandsSearch(key: String, page: Int) : Result<List<Brand>> {
        return try {
            val result = apiService.brandsSearch(key, page)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }


    suspend fun brandsStarredUserSigning(page: Int) : Result<List<Brand>> {
        return try {
            val result = apiService.brandsStarredUserSigning(page)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun brandsFollowingByUserSigning(page: Int) : Result<List<Brand>> {
        return try {
            val result = apiService.brandsFollowingByUserSigning(page)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun brandsFollowingByUser(userId: String, page: Int) : Result<List<Brand>> {
        return try {
            val result = apiService.brandsFollowingByUser(userId, page)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun brandsVerifiedPresent(presentId: String, page: Int) : Result<List<Brand>> {
        return try {
            val result = apiService.brandsVerifiedPresent(presentId, page)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Unlike the list methods, this one returns a single Brand looked up by id.
     */
    suspend fun brandDetailById(brandId: String) : Result<Brand> {
        return try {
            val result = apiService.brandDetailById(brandId)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun brandDetailByTag(brandTag: String) : Result<Brand> {
        return try {
            val result = apiService.brandDetailByTag(brandTag)
            Result.Success(result)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun fanBrandToggle(brand: Brand): Result<Brand> {
        try {
            // The flag is read once before the call, so both the endpoint choice and the later
            // flip use the same starting state.
            val isFollowing = brand.isFollowing
            if (isFollowing) {
                apiService.unFollowBrand(brand.id)
            } else {
                apiService.followBrand(brand.id, brand)
            }
            // This line runs only after the call returns, so a failed call leaves the flag as it
            // was. For example, true calls unFollowBrand and then becomes false. The caller's own
            // Brand object is changed and returned.
            brand.isFollowing = (!isFollowing)
            return Result.Success(brand)
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }
}
