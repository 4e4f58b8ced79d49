/*
 * Wires LoginActivity's view fields to the views in its inflated layout and attaches its one click
 * handler. bind looks up each of the five ids through the Finder, which requires the view to
 * exist, and casts it to the field's type. unbind nulls the same five fields, so the activity
 * stops holding those views.
 */
package com.obdetor.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.digits.sdk.android.DigitsAuthButton;
import com.obdetor.R;
import com.google.android.gms.common.SignInButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.terms_link, "field 'termsText'");
    target.termsText = finder.castView(view, R.id.terms_link, "field 'termsText'");
    // This view is both stored in googleSignIn and given a click listener that forwards to
    // clickGoogleSignIn; rapid repeated taps are filtered by the debouncing listener.
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'googleSignIn' and method 'clickGoogleSignIn'");
    target.googleSignIn = finder.castView(view, R.id.sign_in_button, "field 'googleSignIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickGoogleSignIn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_with_email_container, "field 'loginWithEmailContainer'");
    target.loginWithEmailContainer = finder.castView(view, R.id.login_with_email_container, "field 'loginWithEmailContainer'");
    view = finder.findRequiredView(source, R.id.auth_button, "field 'digitsAuthButton'");
    target.digitsAuthButton = finder.castView(view, R.id.auth_button, "field 'digitsAuthButton'");
    view = finder.findRequiredView(source, R.id.emailList, "field 'emailListRadioGroup'");
    target.emailListRadioGroup = finder.castView(view, R.id.emailList, "field 'emailListRadioGroup'");
  }

  @Override public void unbind(T target) {
    target.termsText = null;
    target.googleSignIn = null;
    target.loginWithEmailContainer = null;
    target.digitsAuthButton = null;
    target.emailListRadioGroup = null;
  }
}
