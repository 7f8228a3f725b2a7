/*
 * Builds a list of video files by scanning folders on disk, using MediaStore only to find which
 * folders to scan. getAllVideos asks getFoldersToScan for folder paths. Those paths merge the
 * parents of the newest MediaStore files, the public DCIM and Pictures folders, fixed well-known
 * folders, and the parents of files whose path ends in a video extension. Each folder is then
 * listed one level deep by getVideoInFolder and filtered by extension through isVideoFast. The
 * combined list is sorted with the most recently modified first, and any failure is returned as
 * Result.Error.
 */
package com.cydalin.android.data.repository

import android.content.Context
import android.database.Cursor
import android.os.Environment
import android.provider.MediaStore

import com.cydalin.android.activities.isAtLeastQ
import com.cydalin.android.data.model.VideoFile
import com.cydalin.android.data.model.VideoGallery
import com.cydalin.android.data.result.Result
import com.cydalin.android.extension.getDistinctPath
import com.cydalin.android.extension.getDuration
import com.cydalin.android.extension.getParentPath

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File

import javax.inject.Inject

class GalleryRepository @Inject constructor(
    @ApplicationContext val context: Context
) {

    private val URI_VIDEO_GALLERY = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    /**
     * These column names are chosen once, at construction, by isAtLeastQ(), and both the
     * projection and SORT_ORDER use them.
     */
    private val BUCKET_ID = if (isAtLeastQ()) MediaStore.Video.VideoColumns.BUCKET_ID else MediaStore.Video.Media.BUCKET_ID
    private val BUCKET_DISPLAY_NAME = if (isAtLeastQ()) MediaStore.Video.Media.BUCKET_DISPLAY_NAME else MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
    private val DURATION = if (isAtLeastQ()) MediaStore.Video.VideoColumns.DURATION else MediaStore.Video.Media.DURATION
    private val DATE_TAKEN = if (isAtLeastQ()) MediaStore.Video.VideoColumns.DATE_TAKEN else MediaStore.Video.Media.DATE_TAKEN
    /**
     * Orders rows by date taken, newest first.
     */
    private val SORT_ORDER = "${DATE_TAKEN} DESC"

    /**
     *  QUERY HELPER REGION
     */
    private val VIDEO_PROJECTIONS = arrayOf(
        MediaStore.Video.Media._ID,
        BUCKET_ID,
        BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.VideoColumns.DATA,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.VideoColumns.SIZE,
        DURATION
    )

    /**
     * Uses the fixed primary-storage path when it exists. Otherwise it uses the external storage
     * root with any trailing slash removed, so the paths getEverShownFolders builds by appending
     * "/WhatsApp/..." get a single separator.
     */
    private var internalStoragePath: String = if (File("/storage/emulated/0").exists()) {
        "/storage/emulated/0"
    } else {
        Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')
    }

    /**
     * isVideoFast matches these suffixes without regard to case. getSelectionQuery and
     * getSelectionArgsQuery build one LIKE term per entry, so adding an extension here widens both
     * the disk filter and the media query.
     */
    private val VIDEO_EXTENSION = arrayOf(
        ".mp4",
        ".mkv",
        ".webm",
        ".avi",
        ".3gp",
        ".mov",
        ".m4v",
        ".3gpp"
    )


    /**
     *  QUERY REGION
     */
    fun getAllVideos() : Result<List<VideoFile>> {
        // Exceptions from getFoldersToScan, from the content resolver or from file access all end
        // up in the catch below.
        return try {
            val folders = getFoldersToScan()
            val allVideos = mutableListOf<VideoFile>()

            folders.forEach { folder ->
                allVideos.addAll(getVideoInFolder(folder))
            }

            // Sorts by VideoFile.modified, newest first. A list of zero or one entries is left
            // unsorted.
            if (allVideos.size > 1) {
                allVideos.sortByDescending { it.modified }
            }

            Result.Success(allVideos)
        }
        catch(ex: Exception) {
            Result.Error(ex)
        }
    }


    private fun getVideoInFolder(folder: String): MutableList<VideoFile> {
        val files = mutableListOf<VideoFile>()

        // listFiles() returns null for a missing or unreadable folder, which gives an empty
        // result. Only direct children are examined, and subfolders are not entered.
        File(folder).listFiles()?.toMutableList()?.forEach { file ->
            val filePath = file.absolutePath
            if (isVideoFast(filePath)) {
                val name = file.name
                val size = file.length()
                val lastModifiedTime = file.lastModified()
                // A null duration from getDuration is stored as 0.
                val duration = context.getDuration(filePath) ?: 0L
                val parentPath = file.parent

                files.add(VideoFile(name, filePath, parentPath, lastModifiedTime, size, duration))
            }
        }

        return files
    }

    private fun isVideoFast(path: String): Boolean {
        for (videoExtension in VIDEO_EXTENSION) {
            // Tests the suffix without regard to case, so "/DCIM/Camera/CLIP.MP4" matches ".mp4".
            // The method returns at the first match.
            if (path.endsWith(videoExtension, true))
                return true
        }
        return false
    }

    /**
     * Folder order is: parents of the latest files, then DCIM, DCIM/Camera, Pictures, then the
     * folders found by the media query. The LinkedHashSet keeps that order and drops repeats. Any
     * exception is rethrown, and getAllVideos then returns Result.Error.
     */
    private fun getFoldersToScan(): ArrayList<String> {
        try {
            val folders = getLatestFileFolders()
            folders.addAll(
                arrayListOf(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString(),
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(),
                )
            )

            val uri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
            val selection = getSelectionQuery()
            val selectionArgs = getSelectionArgsQuery().toTypedArray()

            val blockedFolderPathSet = arrayListOf("/storage/emulated/legacy")
            val scannedFolderPathSet = HashSet<String>()
            // Starts from the fixed folders of getEverShownFolders, so they are scanned even when
            // the media query finds nothing in them.
            val folderPathSet = HashSet<String>(getEverShownFolders())
            context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                        val folder = File(path).parent
                        // Drops rows whose path has no parent, along with the blocked legacy path.
                        // Repeats collapse in the set.
                        if (folder != null && !scannedFolderPathSet.contains(folder) && !blockedFolderPathSet.contains(folder)) {
                            folderPathSet.add(folder)
                        }
                    } while (cursor.moveToNext())
                }
            }

            for (path in scannedFolderPathSet) {
                addFolder(folderPathSet, path)
            }

            // filter distinct path only
            val distinctPathSet = HashSet<String>()
            val distinctFolderPathSet = mutableListOf<String>()
            folderPathSet.forEach {
                // Keeps the first path seen for each getDistinctPath key. Because folderPathSet is
                // a HashSet, it is not defined which of two paths sharing a key survives.
                if (distinctPathSet.add(it.getDistinctPath())) {
                    distinctFolderPathSet.add(it)
                }
            }
            // The query-derived folders come after the recent and public folders. Their relative
            // order follows HashSet iteration, and a path already in folders is not added a second
            // time.
            folders.addAll(distinctFolderPathSet.toMutableSet())

            return ArrayList(folders.toMutableList())
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Adds folder to curFolders, then recursively, depth first, every subdirectory beneath it.
     */
    private fun addFolder(curFolders: HashSet<String>, folder: String) {
        curFolders.add(folder)
        File(folder).listFiles()?.let {
            for (file in it) {
                if (file.isDirectory) {
                    addFolder(curFolders, file.absolutePath)
                }
            }
        }

    }

    /**
     * These fixed folders are seeded into the scan set whatever the media query returns. Each path
     * is absolute, and the WhatsApp entries hang off internalStoragePath.
     */
    private fun getEverShownFolders(): MutableSet<String> {
        val primaryDCIM  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val primaryDownload  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val primaryPictures  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val primaryScreenshots  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        return hashSetOf(
            internalStoragePath,
            primaryDCIM.absolutePath,
            primaryDownload.absolutePath,
            primaryPictures.absolutePath,
            "${primaryScreenshots.absolutePath}/Screenshots",
            "$internalStoragePath/WhatsApp/Media/WhatsApp Images",
            "$internalStoragePath/WhatsApp/Media/WhatsApp Video"
        )
    }

    /**
     * With the eight extensions this gives eight "_data LIKE ?" terms joined by OR. trim() drops
     * the trailing space and removeSuffix drops the final OR, leaving one placeholder for each
     * argument from getSelectionArgsQuery.
     */
    private fun getSelectionQuery() : String {
        val builder = StringBuilder()
        (VIDEO_EXTENSION).forEach {
            builder.append("${MediaStore.Files.FileColumns.DATA} LIKE ? OR ")
        }
        return builder.toString().trim().removeSuffix("OR")
    }

    /**
     * Each argument is "%" followed by an extension, for example "%.mp4", which matches any path
     * ending with that extension.
     */
    private fun getSelectionArgsQuery() : List<String> {
        return arrayListOf<String>().apply {
            VIDEO_EXTENSION.indices.forEach {
                add("%${VIDEO_EXTENSION[it]}")
            }
        }
    }

    private fun getLatestFileFolders(): LinkedHashSet<String> {
        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
        // Rows are sorted by _ID descending and the loop reads only the first 50 of them.
        val order = "${MediaStore.Files.FileColumns._ID} DESC"
        // Insertion order keeps the folders of the newest files first, and a folder shared by
        // several recent files is stored once.
        val folders = LinkedHashSet<String>()

        context.contentResolver.query(uri, projection, null, null, order)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    // Rows with a null path are skipped. They still count toward the 50-row limit.
                    if (path != null)
                        folders.add(path.getParentPath())
                } while (cursor.moveToNext() && cursor.position < 50)
            }
        }

        return folders
    }

    /**
     * Reads the current row of a cursor whose projection includes every column looked up here by
     * name. A missing column would give index -1. The VideoGallery constructor receives
     * modifiedDate before addedDate.
     */
    private fun mapCursorToVideoGallery(cursor: Cursor) : VideoGallery {
        val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID))
        val bucketId = cursor.getLong(cursor.getColumnIndex(BUCKET_ID))
        val bucketName = cursor.getString(cursor.getColumnIndex(BUCKET_DISPLAY_NAME))
        val displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA))
        val addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
        val modifiedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED))
        val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE))
        val duration = cursor.getLong(cursor.getColumnIndex(DURATION))

        return VideoGallery(
            id, bucketId, bucketName, displayName, path, modifiedDate, addedDate, size, duration
        )
    }
}
