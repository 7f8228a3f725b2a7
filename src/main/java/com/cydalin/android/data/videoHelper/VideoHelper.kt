/*
 * Joins MP4 files into one. Tracks are grouped by handler type, and each group is appended into
 * one track of a new movie, which is then written to the output file.
 */
package com.cydalin.android.data.videoHelper

import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import java.io.File
import java.io.FileOutputStream

/** Joins recorded MP4 segments. */
object VideoHelper {

    /** Writes [files], one after the other, into [output]: their video tracks and their sound tracks. */
    @JvmStatic
    fun appendVideos(files: List<File>, output: File) {
        // A LinkedHashMap keeps handler types in the order first seen, so the output's track order
        // follows the first file.
        val tracks = LinkedHashMap<String, MutableList<Track>>()
        val movies = mutableListOf<Movie>()
        try {
        // Each parsed movie joins movies before its tracks are read. The finally block can then
        // close the tracks of files already parsed even if a later file fails.
        files.mapTo(movies) { MovieCreator.build(it.absolutePath) }.forEach { movie ->
            movie.tracks.forEach { tracks.getOrPut(it.handler) { mutableListOf() }.add(it) }
        }
        val result = Movie()
        // Each AppendTrack plays one handler's tracks in file order; a file lacking that handler
        // adds nothing to it.
        tracks.values.forEach { result.addTrack(AppendTrack(*it.toTypedArray())) }
        FileOutputStream(output).use { DefaultMp4Builder().build(result).writeContainer(it.channel) }
        } finally {
            movies.forEach { movie -> movie.tracks.forEach { it.close() } }
        }
    }
}
