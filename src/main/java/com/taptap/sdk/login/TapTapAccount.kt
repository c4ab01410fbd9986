/*
 * A signed-in TapTap account and its access token. The token is what a page asks for, encoded
 * with kotlinx.serialization.
 */
package com.taptap.sdk.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class TapTapAccount(val accessToken: AccessToken?)

@Serializable
class AccessToken(@SerialName("access_token") val token: String)
