// Stand-in for react-native-screens' factory (not served here): androidx's own restores fragments.
package com.swmansion.rnscreens.fragment.restoration

import androidx.fragment.app.FragmentFactory

class RNScreensFragmentFactory : FragmentFactory()
