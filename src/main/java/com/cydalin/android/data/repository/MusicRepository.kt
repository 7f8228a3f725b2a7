/*
 * Forwards requests for songs, genres, songs by genre, song search and single songs to ApiService,
 * and turns each outcome into a Result. A returned value becomes Success and any thrown Exception
 * becomes Error, so callers branch on the sealed type instead of catching; Loading is never
 * produced here.
 */
package com.cydalin.android.data.repository

import com.cydalin.android.data.model.Genre
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

/**
 * Repository class that works with the remote api and wraps its responses in [Result]
 *
 * @property apiService remote api
 */
class MusicRepository @Inject constructor(
    private val apiService: ApiService
) {

    suspend fun songs(page: Int): Result<List<Music>> {
        return try {
            Result.Success(apiService.songs(page))
        } catch (exception: Exception) {
            // The Error keeps the caught exception itself, so callers can inspect which failure
            // occurred.
            Result.Error(exception)
        }
    }

    suspend fun genres(page: Int): Result<List<Genre>> {
        return try {
            Result.Success(apiService.genres(page))
        } catch (exception: Exception) {
            Result.Error(exception)
        }
    }

    /**
     * The genre string and page go to the api unchanged, with no checking here.
     */
    suspend fun songsByGenre(genre: String, page: Int): Result<List<Music>> {
        return try {
            Result.Success(apiService.songsByGenre(genre, page))
        } catch (exception: Exception) {
            Result.Error(exception)
        }
    }

    /**
     * Unlike the paged calls, this wraps a single Music, so a failed lookup can only show up as
     * Error.
     */
    suspend fun songById(id: String): Result<Music> {
        return try {
            Result.Success(apiService.songById(id))
        } catch (exception: Exception) {
            Result.Error(exception)
        }
    }

    suspend fun searchSongs(query: String, page: Int): Result<List<Music>> {
        return try {
            Result.Success(apiService.searchSong(query, page))
        } catch (exception: Exception) {
            Result.Error(exception)
        }
    }
}
