// Stand-in for React Native's ReactActivity (see React.kt).
package com.facebook.react;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

/**
 * In this stub, ReactActivity extends FragmentActivity, unlike React Native's, which extends
 * AppCompatActivity.
 */
public abstract class ReactActivity extends FragmentActivity {
  private final ReactActivityDelegate delegate = createReactActivityDelegate();

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate.onCreate();
  }
}
