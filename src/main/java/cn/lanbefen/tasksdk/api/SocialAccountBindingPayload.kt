/*
 * Plain value holder for social account details; every field is optional and defaults to null.
 */
package cn.lanbefen.tasksdk.api

data class SocialAccountBindingPayload(
    val googleId: String? = null,
    val email: String? = null,
    val displayName: String? = null,
    val idToken: String? = null,
    val givenName: String? = null,
    val familyName: String? = null,
    val avatarUrl: String? = null
)
