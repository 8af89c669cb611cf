package com.welvoto.app60369.NewScreens

import androidx.fragment.app.Fragment

/**
 * The social sign-in screen; the replacement activities only test `is SocialSignIn`.
 */
class SocialSignIn : Fragment()
