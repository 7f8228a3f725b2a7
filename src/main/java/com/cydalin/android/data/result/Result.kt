package com.cydalin.android.data.result

/**
 type class that contins metadata about [Success, Error, Loading]
 used to represent the result of performing an operation such as
 a network call or reading from a database
 */

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    /**
     * Nothing as the type argument, with out variance, lets Error and Loading stand for any Result
     * type.
     */
    data class Error(val exception: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
