/*
 * Names three authentication kinds as constants: FB, MAIL and GOOGLE.
 */
package com.cydalin.android.data.model

enum class AuthenType {
  FB,
  MAIL,
  GOOGLE
}
